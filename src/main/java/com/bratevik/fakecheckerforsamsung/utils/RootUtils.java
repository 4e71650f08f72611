package com.bratevik.fakecheckerforsamsung.utils;

import android.os.Build;

import java.io.File;

public class RootUtils {

    /**
     * Android's usual places of an su binary or a root manager.
     */
    static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su",
            "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    /**
     * True when the build is signed with test keys or an su binary stands at a usual path.
     */
    public static boolean isDeviceRooted() {
        if (Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
