/*
 * Reads an integer result from the surface view when run, logs it, and reports it to the callback
 * as two flags.
 */
package com.tortetia.litegames;

import com.huawei.fastapp.utils.FastLogUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public final class SurfaceResultRunnable implements Runnable {
    public final Cocos2dxGLSurfaceView view;
    public final com.cocos.game.AuthApi.ResultCallback2 callback;

    public SurfaceResultRunnable(Cocos2dxGLSurfaceView view, com.cocos.game.AuthApi.ResultCallback2 callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int result = view.a.f();
        FastLogUtils.d("Cocos2dxGLSurfaceView", "result " + result);
        // A result of 1 gives (false, true), -1 gives (true, false), and any other value gives
        // (true, true).
        callback.onResult(result != 1, result != -1);
    }
}
