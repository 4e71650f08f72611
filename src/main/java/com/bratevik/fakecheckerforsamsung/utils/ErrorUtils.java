/*
 * Logs Rx stream errors at error level, with an empty message and the stack trace.
 */
package com.bratevik.fakecheckerforsamsung.utils;

import android.util.Log;

import rx.functions.Action1;

public class ErrorUtils {

    public static Action1<Throwable> onError() {
        return throwable -> log("ErrorUtils", throwable);
    }

    public static void log(String tag, Throwable e){
        Log.e(tag, "", e);
    }
}
