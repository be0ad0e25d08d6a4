/*
 * Bridges push subscription controls to the "game.push" module. on, subscribe and unsubscribe pass
 * a callback whose reply, converted by result(method, args), goes to the matching completion
 * method on the JNI proxy. When dispatch throws for those three, a -1 failure result goes to the
 * same proxy method instead. off passes no callback and only logs if dispatch throws. Only
 * subscription is reported through GameBiReportUtil.reportGamePush, for module replies and
 * dispatch failures alike, and only while a QASDK instance is present.
 */
package com.huawei.quickgame.module;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;

public class HwGamePush {
    private static final String TAG = "GamePush";

    /**
     * No callback is passed, so the game gets no completion for off. A thrown exception is only
     * logged under TAG.
     */
    public void off() {
        try {
            GameModuleManager.getInstance().callMethod("game.push", "off");
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "push off exception.", exception);
        }
    }

    public void on() {
        try {
            GameModuleManager.getInstance().callMethod("game.push", "on",
                    new OnCallback());
        } catch (Exception exception) {
            // The failure result, with code -1, goes to onPushOnComplete, the same target that
            // OnCallback uses.
            JNI.getProxy().onPushOnComplete(GameJsCallback.fail("push unsubscribe failed", -1));
        }
    }

    public void subscribe() {
        try {
            GameModuleManager.getInstance().callMethod("game.push", "subscribe",
                    new SubScribeCallback());
        } catch (Exception exception) {
            JNI.getProxy().onPushSubscribeComplete(GameJsCallback.fail("push subscribe failed", -1));
            // The report needs the SDK instance's context. Without it, only the game is told of
            // the failure.
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            GameBiReportUtil.reportGamePush(GameModuleManager.getInstance().getQASDKInstance()
                    .getContext(), -1, "call push subscribe failed");
        }
    }

    public void unsubscribe() {
        try {
            GameModuleManager.getInstance().callMethod("game.push", "unsubscribe",
                    new UnsubscribeCallback());
        } catch (Exception exception) {
            JNI.getProxy().onPushUnsubscribeComplete(GameJsCallback.fail("push unsubscribe failed", -1));
        }
    }

    private static class OnCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onPushOnComplete(result(method, args));
        }
    }

    private static class UnsubscribeCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            JNI.getProxy().onPushUnsubscribeComplete(result(method, args));
        }
    }

    private static class SubScribeCallback extends GameJsCallback {
        @Override
        public void invokeMethod(String method, Object[] args) {
            // The game is notified first, so a missing SDK instance below skips only the report.
            JNI.getProxy().onPushSubscribeComplete(result(method, args));
            if (GameModuleManager.getInstance().getQASDKInstance() == null) {
                return;
            }
            String info = "";
            int code = 0;
            // For a non-success reply, the code comes from args[1] if it is an Integer, else -1,
            // and the message from args[0] if it is a String, else a generic text. A success
            // leaves code 0 and empty info.
            if (!method.equals(Result.builder().success().getMethod())) {
                if (args != null && args[1] != null && args[1] instanceof Integer) {
                    code = (int) args[1];
                } else {
                    code = -1;
                }
                if (args != null && args[0] != null && args[0] instanceof String) {
                    info = args[0].toString();
                } else {
                    info = "call result fail";
                }
            }
            GameBiReportUtil.reportGamePush(GameModuleManager.getInstance().getQASDKInstance().getContext(),
                    code, info);
        }
    }
}
