/*
 * Wraps a LoginResultCallback so its result is always delivered on the main thread: directly when
 * already there, posted otherwise.
 */
package com.huawei.appgallery.accountkit.impl;

import android.os.Handler;
import android.os.Looper;

import com.huawei.appmarket.support.account.LoginResultCallback;

public class CheckLoginCallbackOnMainThread implements LoginResultCallback {
    private final LoginResultCallback mCallback;

    public CheckLoginCallbackOnMainThread(LoginResultCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onResult(final int code) {
        // On the main thread the result is delivered synchronously; from any other thread it
        // arrives later through the main looper.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            mCallback.onResult(code);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onResult(code);
                }
            });
        }
    }
}
