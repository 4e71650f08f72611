/*
 * Wraps the platform device policy service and the Samsung enterprise service to report whether
 * Knox exists, whether this app's admin and MDM permission are active, and the device's enterprise
 * SDK version and inventory. The constructor resolves both services and the admin component once.
 * isKnoxSupported reports whether the enterprise service exists, and the other enterprise queries
 * need it to. enableAdmin asks the user to activate the admin, and enableEdm requests license
 * activation, with the result delivered once through a broadcast receiver to the stored listener.
 */
package com.bratevik.fakecheckerforsamsung.knox;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.bratevik.fakecheckerforsamsung.model.DeviceInfo;

public class Checker {

    /**
     * Request code for the admin-activation screen, so the launching activity can match the result
     * in its activity-result callback.
     */
    public static final int REQUEST_CODE = 1001;
    private final Context context;
    private final ComponentName mDeviceAdmin;
    private final DevicePolicyManager mDPM;
    private final EnterpriseDeviceManager mEDM;
    /**
     * Holds the last listener passed to enableEdm; the receiver calls it without a null check.
     */
    private OnKnoxActivateListener onKnoxActivateListener;
    /**
     * Handles one license status broadcast: error code 0 goes to onSuccess, and any non-zero code
     * goes to onFailed together with the status text.
     */
    private BroadcastReceiver onLicenseActivateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("edm.intent.action.license.status")) {
                    Bundle extras = intent.getExtras();
                    String errStr = extras.getString("edm.intent.extra.license.status");
                    int errCode = extras.getInt("edm.intent.extra.license.errorcode");
                    if (errCode == 0) {
                        onKnoxActivateListener.onSuccess();
                    } else {
                        onKnoxActivateListener.onFailed(errStr, errCode);
                    }
                    // Unregisters after the first status, so each registration by enableEdm
                    // handles exactly one result.
                    context.unregisterReceiver(this);
                }
        }
    };

    public Checker(Context context) {
        this.context = context;
        mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Looked up by the literal service name; a null result means there is no enterprise
        // service, which is what isKnoxSupported checks.
        mEDM = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        mDeviceAdmin = new ComponentName(context, MdmAdmin.class);
    }


    /**
     * Opens the system screen asking the user to activate the admin, with the outcome coming back
     * under REQUEST_CODE. Exceptions are only logged, so a failed launch shows up only through
     * isAdminEnabled staying false.
     */
    public void enableAdmin(Activity activity) {
        try {
            Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mDeviceAdmin);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "");
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            Log.w("", "Exception: " + e);
        }
    }


    /**
     * Queries the enterprise service, so it needs isKnoxSupported() to be true; a null mEDM would
     * throw here.
     */
    public boolean isAdminEnabled() {
        return mEDM.isAdminActive(mDeviceAdmin);
    }

    /**
     * The listener is stored and the receiver registered before activation starts, so the status
     * broadcast cannot arrive unheard. Activation is skipped when the MDM permission is already
     * held, and no receiver is then registered.
     */
    public void enableEdm(String licenseKey, OnKnoxActivateListener onKnoxActivateListener) {
        this.onKnoxActivateListener = onKnoxActivateListener;
        EnterpriseLicenseManager licenseManager = EnterpriseLicenseManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("edm.intent.action.license.status");
        if (!isEdmEnabled()) {
            context.registerReceiver(onLicenseActivateReceiver, filter);
            licenseManager.activateLicense(licenseKey, mDeviceAdmin.getPackageName());
        }
    }

    public boolean isKnoxSupported() {
        return mEDM != null;
    }


    /**
     * A granted MDM restriction permission is taken as the sign that the license is active.
     */
    public boolean isEdmEnabled() {
        String permission = "android.permission.sec.MDM_RESTRICTION";
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Exact, case-sensitive match against the lowercase manufacturer string.
     */
    public static boolean isSamsung() {
        return Build.MANUFACTURER.equals("samsung");
    }


    /**
     * Maps the SDK version enum to a number, for example ENTERPRISE_SDK_VERSION_4_0_1 gives 4.0,
     * so every result lies between 2 and 5.5.
     */
    public double getKnoxVersion() {
        // Unlisted SDK versions are reported as 4.0
        double version = 4.0;

        // Fetches the service again rather than using mEDM; it must be non-null, so call this only
        // when isKnoxSupported() is true.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        switch (edm.getEnterpriseSdkVer()) {
            case ENTERPRISE_SDK_VERSION_2:
                version = 2;
                break;
            case ENTERPRISE_SDK_VERSION_2_1:
                version = 2.1;
                break;
            case ENTERPRISE_SDK_VERSION_2_2:
                version = 2.2;
                break;
            case ENTERPRISE_SDK_VERSION_3:
                version = 3;
                break;
            case ENTERPRISE_SDK_VERSION_4_0_1:
                version = 4.0;
                break;
            case ENTERPRISE_SDK_VERSION_4_1:
                version = 4.1;
                break;
            case ENTERPRISE_SDK_VERSION_5:
                version = 5;
                break;
            case ENTERPRISE_SDK_VERSION_5_1:
                version = 5.1;
                break;
            case ENTERPRISE_SDK_VERSION_5_2:
                version = 5.2;
                break;
            case ENTERPRISE_SDK_VERSION_5_3:
                version = 5.3;
                break;
            case ENTERPRISE_SDK_VERSION_5_4:
                version = 5.4;
                break;
            // One decimal cannot hold the patch level, so 5.4.1 reports the same 5.4 as 5_4.
            case ENTERPRISE_SDK_VERSION_5_4_1:
                version = 5.4;
                break;
            case ENTERPRISE_SDK_VERSION_5_5:
                version = 5.5;
                break;
            default:
                break;
        }
        return version;
    }

    /**
     * Always returns a new object, never null, but throws if the enterprise service is absent.
     */
    public DeviceInfo getDeviceInfo() {
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setKnoxVersion(getKnoxVersion());
        deviceInfo.setDeviceInventory(edm.getDeviceInventory());
        return deviceInfo;
    }
}
