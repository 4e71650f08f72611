/*
 * Tests Checker against the Knox stubs: the Knox version for each SDK level, the device admin
 * request and its detection, and licence activation. The stub licence manager always broadcasts a
 * refusal, so one run checks the refusal path and, once the MDM permission is granted, the path
 * where nothing is asked.
 */
package com.bratevik.fakecheckerforsamsung.knox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.EnterpriseDeviceManager.EnterpriseSdkVersion;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.bratevik.fakecheckerforsamsung.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckerTest {

    /**
     * Every Checker and stub service here uses this same application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void enterpriseService(EnterpriseSdkVersion version) {
        shadowOf(app).setSystemService("enterprise_policy", new EnterpriseDeviceManager(app, version));
    }

    @Test
    public void knoxVersionOfEachSdkLevel() {
        // Must follow the enum's declaration order, which values() returns. Index 4,
        // ENTERPRISE_SDK_VERSION_4_0_1, expects 4.0, and index 11, ENTERPRISE_SDK_VERSION_5_4_1,
        // expects 5.4, the same as 5_4.
        double[] expected = {2, 2.1, 2.2, 3, 4.0, 4.1, 5, 5.1, 5.2, 5.3, 5.4, 5.4, 5.5};
        EnterpriseSdkVersion[] levels = EnterpriseSdkVersion.values();
        for (int i = 0; i < levels.length; i++) {
            // The service is replaced on each pass, and a new Checker is built after it.
            enterpriseService(levels[i]);
            // A delta of 0 demands exact double equality.
            assertEquals(levels[i].name(), expected[i], new Checker(app).getKnoxVersion(), 0);
        }
    }

    @Test
    public void enableAdminAsksAndroidToAddMdmAdmin() {
        enterpriseService(EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5_3);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Checker checker = new Checker(app);
        checker.enableAdmin(activity);
        // Takes the request that enableAdmin started with startActivityForResult.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ComponentName admin = new ComponentName(app, MdmAdmin.class);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.intent.getAction());
        assertEquals(admin, request.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(Checker.REQUEST_CODE, request.requestCode);

        // isAdminEnabled stays false until MdmAdmin is set active on the DevicePolicyManager
        // shadow.
        assertFalse(checker.isAdminEnabled());
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        assertTrue(checker.isAdminEnabled());
    }

    @Test
    public void enableEdmReportsTheRefusalOnceOrAsksNothingWhenPermitted() {
        List<String> failures = new ArrayList<>();
        // Records each outcome. A success would add "success", so the list shows which callbacks
        // ran.
        OnKnoxActivateListener listener = new OnKnoxActivateListener() {
            @Override
            public void onSuccess() {
                failures.add("success");
            }

            @Override
            public void onFailed(String status, int errCode) {
                // The stub sends error code 1 with every refusal.
                assertNotEquals(0, errCode);
                failures.add(status);
            }
        };
        Checker checker = new Checker(app);
        checker.enableEdm("key", listener);
        // Idling delivers the stub's licence status broadcast.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one refusal, with status "fail", is reported, and the status receiver is
        // unregistered afterwards.
        assertEquals(List.of("fail"), failures);
        assertFalse(statusReceiverRegistered());

        // Once MDM_RESTRICTION is granted, isEdmEnabled is true. A second enableEdm then reports
        // nothing, so the list keeps one entry, and it leaves no receiver behind.
        shadowOf(app).grantPermissions("android.permission.sec.MDM_RESTRICTION");
        assertTrue(checker.isEdmEnabled());
        checker.enableEdm("key", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failures.size());
        assertFalse(statusReceiverRegistered());
    }

    /**
     * Looks for a receiver by the licence status action that the stub broadcasts.
     */
    private boolean statusReceiverRegistered() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(receiver -> receiver.intentFilter.hasAction("edm.intent.action.license.status"));
    }
}
