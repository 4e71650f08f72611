/*
 * Stand-in for EnterpriseDeviceManager of Samsung's Knox SDK, which no registry serves: the
 * "enterprise_policy" service of a Samsung device. A run makes the stand-in device by registering
 * one under that name, with the enterprise SDK level that the device reports.
 */
package android.app.enterprise;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

public class EnterpriseDeviceManager {

    /**
     * The enterprise SDK levels a device can report.
     */
    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_2, ENTERPRISE_SDK_VERSION_2_1, ENTERPRISE_SDK_VERSION_2_2,
        ENTERPRISE_SDK_VERSION_3, ENTERPRISE_SDK_VERSION_4_0_1, ENTERPRISE_SDK_VERSION_4_1,
        ENTERPRISE_SDK_VERSION_5, ENTERPRISE_SDK_VERSION_5_1, ENTERPRISE_SDK_VERSION_5_2,
        ENTERPRISE_SDK_VERSION_5_3, ENTERPRISE_SDK_VERSION_5_4, ENTERPRISE_SDK_VERSION_5_4_1,
        ENTERPRISE_SDK_VERSION_5_5
    }

    private final Context context;
    private final EnterpriseSdkVersion sdkVersion;

    public EnterpriseDeviceManager(Context context, EnterpriseSdkVersion sdkVersion) {
        this.context = context;
        this.sdkVersion = sdkVersion;
    }

    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        return sdkVersion;
    }

    public DeviceInventory getDeviceInventory() {
        return new DeviceInventory(context);
    }

    /**
     * Whether the admin is active, as Android's device policy says.
     */
    public boolean isAdminActive(ComponentName admin) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm.isAdminActive(admin);
    }
}
