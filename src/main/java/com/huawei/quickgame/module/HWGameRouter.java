/*
 * Asks the "game.router" module, through GameModuleManager.callMethod, to open a native app with
 * the game's JSON parameter string. The outcome always returns to native code through
 * JNI.getProxy().onLaunchNativeAppComplete: a GameJsCallback result on completion, or a failure
 * with code 200 for empty input or a thrown exception.
 */
package com.huawei.quickgame.module;

import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

/**
 * 游戏跳转原生app
 */
public class HWGameRouter {
    private static final String TAG = "HWGameRouter";

    private static class GameLaunchNativeAppCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String methodId, Object[] args) {
            // The callback's method id and arguments are packed by GameJsCallback.result before
            // going to native code.
            JNI.getProxy().onLaunchNativeAppComplete(GameJsCallback.result(methodId, args));
        }
    }

    /**
     * 游戏跳转原生app
     *
     * @param inputParams 客户端传入的参数
     */
    public void launchNativeApp(String inputParams) {
        FastLogUtils.i(TAG, "launchNativeApp to app begin.");
        // Null or empty input never reaches the module and is reported at once as a failure with
        // code 200.
        if (TextUtils.isEmpty(inputParams)) {
            onFail("param is null.");
            return;
        }
        try {
            GameModuleManager.getInstance().callMethod("game.router", "launchNativeApp", inputParams, new GameLaunchNativeAppCallback());
        } catch (Exception e) {
            onFail("launchNativeApp Exception");
        }
    }

    public void onFail(String errMsg) {
        FastLogUtils.i(TAG, "launchNativeApp fail.");
        JNI.getProxy().onLaunchNativeAppComplete(GameJsCallback.fail(errMsg, 200));
    }
}
