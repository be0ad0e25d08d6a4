package com.cocos.game;

import android.app.Activity;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Ends the running game. It runs on the GL thread: it tells native code to exit, then, on the UI
 * thread, clears the handle's pending exit and reports success to the caller of the exit.
 */
final class ExitGameTask implements Runnable {
    @Override
    public void run() {
        if (JNI.nativeReady) {
            JNI.nativeExit();
        }
        GameHandle handle;
        try {
            handle = GameHandle.getInstance();
        } catch (IllegalStateException e) {
            FastLogUtils.w("ExitGameTask", "no game handle");
            return;
        }
        if (handle == null) {
            return;
        }
        Runnable finish = () -> {
            PermissionApi.ActionCallback callback = handle.exitCallback;
            handle.exitCallback = null;
            if (callback != null) {
                callback.onSuccess();
            }
        };
        Activity activity = handle.getActivity();
        if (activity != null) {
            activity.runOnUiThread(finish);
        } else {
            finish.run();
        }
    }
}
