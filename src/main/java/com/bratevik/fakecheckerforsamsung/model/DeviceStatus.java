/*
 * Outcome of the device check; the screen shows ORIGINAL in yellow and the rest in red.
 */
package com.bratevik.fakecheckerforsamsung.model;

public enum DeviceStatus {
    ORIGINAL, FAKE, NOT_SAMSUNG, ROOTED
}
