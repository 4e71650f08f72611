/*
 * Receives the license activation result: onSuccess for code 0, otherwise onFailed.
 */
package com.bratevik.fakecheckerforsamsung.knox;

public interface OnKnoxActivateListener {
    void onSuccess();
    void onFailed(String status, int errCode);
}
