/*
 * Mutable pair of the enterprise device inventory and the mapped Knox version.
 * Checker.getDeviceInfo fills it, and MainViewHolder reads it to build rows.
 */
package com.bratevik.fakecheckerforsamsung.model;

import android.app.enterprise.DeviceInventory;

public class DeviceInfo {

    private DeviceInventory deviceInventory;
    /**
     * Defaults to 0 until set; the screen shows the version row only above 0.
     */
    private double knoxVersion;

    public void setDeviceInventory(DeviceInventory deviceInventory) {
        this.deviceInventory = deviceInventory;
    }

    public void setKnoxVersion(double knoxVersion) {
        this.knoxVersion = knoxVersion;
    }

    public DeviceInventory getDeviceInventory() {
        return deviceInventory;
    }

    public double getKnoxVersion() {
        return knoxVersion;
    }
}
