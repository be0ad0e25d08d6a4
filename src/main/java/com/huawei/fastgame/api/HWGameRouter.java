/*
 * Bridges a native-app launch request from the game engine to the "game.router" module and reports
 * the outcome through JNI.onLaunchNativeAppComplete, either from the module's callback or from
 * onFail.
 */
package com.huawei.fastgame.api;

import android.text.TextUtils;

import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * HW game router
 */
public class HWGameRouter {
    private static final String TAG = "HWGameRouter";
    /**
     * 拉起原生应用
     *
     * @param param launch parameters
     */
    public void launchNativeApp(String param) {
        FastLogUtils.i(TAG, "launchNativeApp to app begin.");
        String message = "param is null.";
        // A null or empty param skips the module call and reports "param is null." at once.
        if (!TextUtils.isEmpty(param)) {
            try {
                GameModuleManager.getInstance()
                        .callMethod(GameModuleName.router,
                                "launchNativeApp",
                                param,
                                new GameJsCallback() {
                                    @Override
                                    public void invokeMethod(final String method, Object[] args) {
                                        // Whatever method and args the module reports are wrapped
                                        // by result and passed back unchanged.
                                        JNI.onLaunchNativeAppComplete(result(method, args));
                                    }
                                });
            } catch (Exception err) {
                // Any exception from the lookup or the reflective call becomes a failure report,
                // so a thrown call still reaches the engine.
                onFail("launchNativeApp Exception");
            }
        } else {
            onFail(message);
        }
    }

    /**
     * 拉起原生应用失败
     *
     * @param message fail message
     */
    public void onFail(final String message) {
        FastLogUtils.i(TAG, "launchNativeApp fail.");
        // Every failure from this class carries error code 200.
        JNI.onLaunchNativeAppComplete(GameJsCallback.fail(message, 200));
    }
}
