/*
 * Stand-in for DeviceInventory of Samsung's Knox SDK, which no registry serves. Each value is the
 * device's own, read from Android; a value that Android does not have is null, a figure 0.
 */
package android.app.enterprise;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

/**
 * Reads each inventory value from Android on every call: Build fields, global settings, the
 * activity manager for RAM and StatFs for storage, through the Context given at construction;
 * processor speed is always null.
 */
public class DeviceInventory {

    private final Context context;

    DeviceInventory(Context context) {
        this.context = context;
    }

    public String getDeviceName() {
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    public String getDeviceMaker() {
        return Build.MANUFACTURER;
    }

    public String getModelName() {
        return Build.PRODUCT;
    }

    public String getModelNumber() {
        return Build.MODEL;
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }

    public String getDeviceOS() {
        return System.getProperty("os.name");
    }

    public String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDevicePlatform() {
        return Build.BOARD;
    }

    public int getPlatformSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Android does not tell the processor's speed.
     */
    public String getDeviceProcessorSpeed() {
        return null;
    }

    public String getDeviceProcessorType() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    public long getTotalRamMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public long getTotalCapacityInternal() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    public long getTotalCapacityExternal() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    public String getModemFirmware() {
        return Build.getRadioVersion();
    }
}
