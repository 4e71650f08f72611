/*
 * Reads the device description from system properties, fakes it through ShadowBuild and an
 * optional stub service, then launches MainActivity and prints its status and rows. It can then
 * change the device, tap update and print again before destroying the activity.
 */
package com.bratevik.fakecheckerforsamsung;

import static org.robolectric.Shadows.shadowOf;

import android.app.enterprise.EnterpriseDeviceManager;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches MainActivity on the device that -Dmanufacturer, -Dtags and -Dknox (the
 * enterprise SDK level; absent, no enterprise service) describe, and prints the screen. With
 * -Dtap.manufacturer or -Dtap.tags the device then changes, the update button is tapped and the
 * screen printed again. Surefire's default run skips it: run it with -Dtest=ShowScreen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowScreen {

    @Test
    public void show() {
        // Robolectric's log output goes to standard output, mixed in with the printed screen.
        ShadowLog.stream = System.out;
        // With no property given, Robolectric's own Build values stay in place.
        ShadowBuild.setManufacturer(System.getProperty("manufacturer", Build.MANUFACTURER));
        ShadowBuild.setTags(System.getProperty("tags", Build.TAGS));
        String knox = System.getProperty("knox");
        if (knox != null) {
            shadowOf(RuntimeEnvironment.getApplication()).setSystemService("enterprise_policy",
                    new EnterpriseDeviceManager(RuntimeEnvironment.getApplication(),
                            EnterpriseDeviceManager.EnterpriseSdkVersion.valueOf(knox)));
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        print(controller.get());
        String manufacturer = System.getProperty("tap.manufacturer");
        String tags = System.getProperty("tap.tags");
        // Either property alone is enough to trigger the tap; the one not given keeps its current
        // value.
        if (manufacturer != null || tags != null) {
            if (manufacturer != null) ShadowBuild.setManufacturer(manufacturer);
            if (tags != null) ShadowBuild.setTags(tags);
            TextView update = controller.get().findViewById(R.id.button_update);
            update.performClick();
            // Prints the button's own label.
            System.out.println("-- tapped " + update.getText());
            print(controller.get());
        }
        // Destroying the activity runs its teardown, ending subscriptions and releasing bindings.
        controller.destroy();
    }

    private static void print(MainActivity activity) {
        // Idling first lets queued main-looper work finish before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = activity.findViewById(R.id.text_status);
        // %08X prints the ARGB colour as eight hex digits; opaque red, 0xFFFF0000, prints as
        // FFFF0000.
        System.out.printf("status: %s (colour #%08X)%n", status.getText(), status.getCurrentTextColor());
        ViewGroup rows = activity.findViewById(R.id.layout_device_info);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name);
            TextView value = rows.getChildAt(i).findViewById(R.id.value);
            System.out.println(name.getText() + ": " + value.getText());
        }
    }
}
