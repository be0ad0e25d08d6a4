/*
 * Forwards two subscription calls to the game.subscribe module through GameModuleManager and
 * reports each result to the JNI proxy. Each public method passes its own callback, whose
 * invokeMethod wraps the completion method and arguments with GameJsCallback.result and hands them
 * to the matching proxy method. If callMethod throws, that same proxy method receives a
 * GameJsCallback.fail result with code -1 instead. A thrown call therefore still produces a
 * completion.
 */
package com.huawei.quickgame.module;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.GameJsCallback;
import com.huawei.quickgame.quickmodule.api.GameModuleManager;
import com.huawei.quickgame.quickmodule.api.JNI;

public class HwPushMsgSubscribe {
    private static final String TAG = "HwPushMsgSubscribe";

    private static class QuerySubscribeSettingCallback extends GameJsCallback {
        private QuerySubscribeSettingCallback() {
        }

        @Override // com.huawei.quickgame.quickmodule.api.GameJsCallback
        public void invokeMethod(String completeMethod, Object[] args) {
            // Reports to the query-setting completion on the proxy; the request callback below
            // uses the other completion method.
            JNI.getProxy().onQuerySubscribeSettingComplete(GameJsCallback.result(completeMethod, args));
        }
    }

    private static class RequestSubscribeMessageCallback extends GameJsCallback {
        private RequestSubscribeMessageCallback() {
        }

        @Override // com.huawei.quickgame.quickmodule.api.GameJsCallback
        public void invokeMethod(String completeMethod, Object[] args) {
            JNI.getProxy().onRequestSubscribeMessageComplete(GameJsCallback.result(completeMethod, args));
        }
    }

    public void querySubscribeSetting() {
        FastLogUtils.iF(TAG, "querySubscribeSetting start.");
        try {
            GameModuleManager.getInstance().callMethod("game.subscribe", "querySubscribeSetting", new QuerySubscribeSettingCallback());
        } catch (Exception unused) {
            JNI.getProxy().onQuerySubscribeSettingComplete(GameJsCallback.fail("call query subscribe setting failed.", -1));
        }
    }

    public void requestSubscribeMessage(String params) {
        FastLogUtils.iF(TAG, "requestSubscribeMessage start.");
        try {
            // params is passed through as given, before the callback.
            GameModuleManager.getInstance().callMethod("game.subscribe", "requestSubscribeMessage", params, new RequestSubscribeMessageCallback());
        } catch (Exception unused) {
            JNI.getProxy().onRequestSubscribeMessageComplete(GameJsCallback.fail("call request subscribe msg failed.", -1));
        }
    }
}
