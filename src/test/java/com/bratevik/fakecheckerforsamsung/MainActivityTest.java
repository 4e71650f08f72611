/*
 * Robolectric tests of MainActivity on simulated devices. ShadowBuild sets the maker and build
 * tags, and an optional stub Knox service is registered as "enterprise_policy". Each test launches
 * the screen and checks the status text and colour, the device info rows, the re-check on tapping
 * update, and that destroying the activity ends every subscription and clears the bound views.
 */
package com.bratevik.fakecheckerforsamsung;

import static android.app.enterprise.EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_5_3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevik.fakecheckerforsamsung.view.MainViewHolder;
import com.bratevik.fakecheckerforsamsung.vvm.RxViewBinder;
import com.bratevik.fakecheckerforsamsung.vvm.RxViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Sets the maker and tags, which are the Build values the verdict and RootUtils' test-keys
     * check read.
     */
    private static void device(String manufacturer, String tags) {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setTags(tags);
    }

    /**
     * Registers a Knox stub at SDK level 5.3, which the original-device test expects to show as
     * "Knox version=5.3".
     */
    private static void enterpriseService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setSystemService("enterprise_policy", new EnterpriseDeviceManager(app, ENTERPRISE_SDK_VERSION_5_3));
    }

    /**
     * setup takes the activity through create, start and resume. Idling the main looper then runs
     * any tasks queued there, so the assertions see the screen after them.
     */
    private static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Clicks the update button, then idles the main looper for the same reason as launch.
     */
    private static void tap(MainActivity activity) {
        activity.findViewById(R.id.button_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both text and colour are read from resources, so the test follows changes to the strings and
     * colour values.
     */
    private static void assertStatus(MainActivity activity, int text, int colour) {
        TextView status = activity.findViewById(R.id.text_status);
        assertEquals(activity.getString(text), status.getText().toString());
        assertEquals(activity.getColor(colour), status.getCurrentTextColor());
    }

    /**
     * Turns each info row into "name=value", for example "Maker=samsung". Every child must hold
     * TextViews with ids name and value.
     */
    private static List<String> rows(MainActivity activity) {
        ViewGroup layout = activity.findViewById(R.id.layout_device_info);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            rows.add(((TextView) layout.getChildAt(i).findViewById(R.id.name)).getText() + "="
                    + ((TextView) layout.getChildAt(i).findViewById(R.id.value)).getText());
        }
        return rows;
    }

    /**
     * getDeclaredField does not search superclasses, so owner must be the class that declares the
     * field. That is why the subscriptions fields are read through RxViewBinder and RxViewModel.
     */
    private static Object field(Object target, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    @Test
    public void startShowsStatusUpdateButtonAndInfoList() {
        device("samsung", "release-keys");
        MainActivity activity = launch().get();
        assertFalse(((TextView) activity.findViewById(R.id.text_status)).getText().toString().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_update).getVisibility());
        // With no enterprise service the verdict is fake, so the info list stays empty.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.layout_device_info)).getChildCount());
    }

    @Test
    public void notExactlySamsungIsNotSamsungEvenWhenRooted() {
        // "Samsung" with a capital letter gives not_samsung, even with test-keys. The maker check
        // is case-sensitive and wins over the root check.
        device("Samsung", "test-keys");
        assertStatus(launch().get(), R.string.not_samsung, R.color.red);
    }

    @Test
    public void rootedSamsungIsRootedBeforeKnoxIsAsked() {
        // A rooted Samsung is rooted even when a Knox service is present.
        device("samsung", "test-keys");
        enterpriseService();
        assertStatus(launch().get(), R.string.rooted, R.color.red);
    }

    @Test
    public void samsungWithoutEnterpriseServiceIsFake() {
        device("samsung", "release-keys");
        MainActivity activity = launch().get();
        assertStatus(activity, R.string.fake, R.color.red);
        assertTrue(rows(activity).isEmpty());
    }

    @Test
    public void originalShowsSetInventoryValuesAndKnoxVersion() {
        device("samsung", "release-keys");
        // Sets a known radio version and 4096 bytes of total memory, which the DeviceInventory
        // stub reads from Build and ActivityManager.
        ShadowBuild.setRadioVersion("G960FXXU1");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        enterpriseService();
        MainActivity activity = launch().get();
        assertStatus(activity, R.string.original, R.color.yellow);
        List<String> rows = rows(activity);
        assertTrue(rows.toString(), rows.contains("Maker=samsung"));
        assertTrue(rows.toString(), rows.contains("Modem firmware=G960FXXU1"));
        assertTrue(rows.toString(), rows.contains("RAM (bytes)=4096"));
        // The Knox version comes after every inventory row.
        assertEquals("Knox version=5.3", rows.get(rows.size() - 1));
        // No device name is set and the storage figures are 0: they get no row.
        assertFalse(rows.toString().contains("Device name"));
        assertFalse(rows.toString().contains("storage"));
    }

    @Test
    public void tapChecksTheDeviceAsItIsThen() {
        // Each tap re-reads the device: first Xiaomi gives not_samsung, then samsung with
        // release-keys gives fake, then samsung with test-keys gives rooted.
        device("Xiaomi", "release-keys");
        MainActivity activity = launch().get();
        assertStatus(activity, R.string.not_samsung, R.color.red);
        device("samsung", "release-keys");
        tap(activity);
        assertStatus(activity, R.string.fake, R.color.red);
        device("samsung", "test-keys");
        tap(activity);
        assertStatus(activity, R.string.rooted, R.color.red);
    }

    @Test
    public void tapOnOriginalListsTheRowsOnce() {
        device("samsung", "release-keys");
        enterpriseService();
        MainActivity activity = launch().get();
        List<String> first = rows(activity);
        tap(activity);
        // A second check on the same original device must give the same list, not a doubled one.
        assertEquals(first, rows(activity));
    }

    @Test
    public void closingEndsSubscriptionsAndReleasesBindings() throws Exception {
        device("samsung", "release-keys");
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        View button = activity.findViewById(R.id.button_update);
        // Read before destroy so their state can be inspected afterwards.
        MainViewHolder holder = (MainViewHolder) field(activity, MainActivity.class, "viewHolder");
        Object viewModel = field(activity, MainActivity.class, "viewModel");
        Object binder = field(activity, MainActivity.class, "viewBinder");
        // Runs MainActivity.onDestroy.
        controller.destroy();
        assertTrue(((Subscription) field(binder, RxViewBinder.class, "subscriptions")).isUnsubscribed());
        assertTrue(((Subscription) field(viewModel, RxViewModel.class, "subscriptions")).isUnsubscribed());
        // The button's click listener is gone after destroy.
        assertFalse(button.hasOnClickListeners());
        // These names must match MainViewHolder's bound fields, which the holder's unbind sets to
        // null.
        for (String name : new String[] {"status", "deviceInfoLayout", "updateButton"}) {
            assertNull(name, field(holder, MainViewHolder.class, name));
        }
    }
}
