/*
 * Drives the "game.push" module for the game. on, subscribe and unsubscribe each pass a callback
 * whose marks and results go, without filtering, to a matching JNI hook. If callMethod throws, a
 * fail payload with code -1 goes to that same hook instead. None of these calls sends params. off
 * passes no callback, so this class reports nothing to JNI for it, and an exception there is only
 * logged.
 */
package com.huawei.fastgame.api;

import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * HwGamePush logic process
 *
 */
public class HwGamePush {
    private static final String TAG = "GamePush";

    public void on() {
        try {
            GameModuleManager.getInstance().callMethod("game.push", "on",new OnCallback());
        } catch (Exception e) {
            JNI.onPushOnComplete(GameJsCallback.fail("push unsubscribe failed", -1));
        }
    }

    public void off() {
        try {
            GameModuleManager.getInstance().callMethod("game.push", "off");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "push off exception.", e);
        }
    }

    public void subscribe() {
        try {
            GameModuleManager.getInstance().callMethod("game.push", "subscribe", new SubScribeCallback());
        } catch (Exception e) {
            JNI.onPushSubscribeComplete(GameJsCallback.fail("push subscribe failed", -1));
        }
    }

    public void unsubscribe() {
        try {
            GameModuleManager.getInstance().callMethod("game.push", "unsubscribe", new UnsubscribeCallback());
        } catch (Exception e) {
            JNI.onPushUnsubscribeComplete(GameJsCallback.fail("push unsubscribe failed", -1));
        }
    }

    /**
     * Forwards the results of "on" to JNI.onPushOnComplete, the same hook that the catch block in
     * on uses.
     */
    static class OnCallback extends GameJsCallback {
        private OnCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onPushOnComplete(GameJsCallback.result(mark, result));
        }
    }

    static class SubScribeCallback extends GameJsCallback {
        private SubScribeCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onPushSubscribeComplete(GameJsCallback.result(mark, result));
        }
    }

    static class UnsubscribeCallback extends GameJsCallback {
        private UnsubscribeCallback() {
        }

        @Override
        public void invokeMethod(String mark, Object[] result) {
            JNI.onPushUnsubscribeComplete(GameJsCallback.result(mark, result));
        }
    }
}
