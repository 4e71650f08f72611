package com.bratevik.fakecheckerforsamsung.knox;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that Checker asks the user to enable.
 */
public class MdmAdmin extends DeviceAdminReceiver {
}
