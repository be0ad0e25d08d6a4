/*
 * Receives the play-event broadcast and passes it on to every callback registered under an
 * adUnitId. onReceive reads four string extras and folds the error code and message into a map. It
 * then calls each callback in turn with the event type, the game package and that map. Callbacks
 * live in a concurrent map, so other threads can register and remove them while a broadcast is
 * being dispatched. DirectlyPlayBroadcastHelper registers this receiver and clears its callbacks
 * on unregister.
 */
package com.huawei.quickgame.quickmodule.api.module.directplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hms.ui.SafeIntent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 秒玩事件广播接收器
 * 用于接收秒玩回调的广播事件并转发给游戏层
 */
public class DirectlyPlayBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "DirectlyPlayBroadcastReceiver";

    /**
     * 广播Action后缀
     */
    public static final String ACTION_SUFFIX = ".action.DIRECTLY_PLAY_EVENT";

    /**
     * 事件类型字段名
     */
    public static final String EXTRA_EVENT_TYPE = "event_type";

    /**
     * 游戏包名字段名
     */
    public static final String EXTRA_GAME_PACKAGE_NAME = "game_package_name";

    /**
     * 错误码字段名
     */
    public static final String EXTRA_ERROR_CODE = "error_code";

    /**
     * 错误信息字段名
     */
    public static final String EXTRA_ERROR_MESSAGE = "error_message";

    /**
     * 秒玩回调接口
     */
    public interface DirectlyPlayCallback {
        /**
         * 秒玩事件回调
         *
         * @param eventType 事件类型
         * @param gamePackageName 游戏包名
         * @param errorParams 错误信息Map
         */
        void onDirectlyPlayEvent(String eventType, String gamePackageName, Map<String, String> errorParams);
    }

    // 回调列表：key为 adUnitId
    private final Map<String, DirectlyPlayCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * 构建广播Action
     *
     * @param packageName 应用包名
     * @return 完整的广播Action
     */
    public static String buildAction(String packageName) {
        // A null or empty package name yields an empty action rather than the bare suffix. The
        // helper passes the app's package name, so its filter matches the package name followed by
        // ACTION_SUFFIX.
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        return packageName + ACTION_SUFFIX;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FastLogUtils.iF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] onReceive start, callbacks count: " + callbacks.size());

        if (intent == null) {
            FastLogUtils.wF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] intent is null");
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        // 解析事件类型
        String eventType = safeIntent.getStringExtra(EXTRA_EVENT_TYPE);
        String gamePackage = safeIntent.getStringExtra(EXTRA_GAME_PACKAGE_NAME);
        String errorCode = safeIntent.getStringExtra(EXTRA_ERROR_CODE);
        String errorMessage = safeIntent.getStringExtra(EXTRA_ERROR_MESSAGE);

        FastLogUtils.iF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] received, eventType: " + eventType
                + ", gamePackage: " + gamePackage
                + ", errorCode: " + errorCode
                + ", errorMessage: " + errorMessage);


        // Only non-empty values go in, so the map is empty when the broadcast carries no error.
        // The code goes under errorCode and the message under extra, and the same map instance is
        // passed to every callback.
        Map<String, String> errorParams = new ConcurrentHashMap<>();
        if (!TextUtils.isEmpty(errorCode)) {
            errorParams.put("errorCode", errorCode);
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            errorParams.put("extra", errorMessage);
        }

        // 遍历所有回调，执行回调方法
        for (ConcurrentHashMap.Entry<String, DirectlyPlayCallback> entry : callbacks.entrySet()) {
            String adUnitId = entry.getKey();
            DirectlyPlayCallback callback = entry.getValue();
            // Each call is wrapped separately, so an exception in one callback is logged and the
            // rest still run. Iterating the ConcurrentHashMap does not throw if a callback
            // registers or removes entries meanwhile.
            try {
                FastLogUtils.iF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] dispatching to adUnitId: " + adUnitId);
                callback.onDirectlyPlayEvent(eventType, gamePackage, errorParams);
            } catch (Exception e) {
                FastLogUtils.eF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] callback invoke failed for adUnitId: "
                        + adUnitId + ", error: " + e.getMessage());
            }
        }

        FastLogUtils.iF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] dispatch completed, callbacks count: " + callbacks.size());
    }

    /**
     * 注册秒玩广告回调
     *
     * @param adUnitId 广告单元ID，用于标识回调来源
     * @param callback 回调接口
     */
    public void registerCallback(String adUnitId, DirectlyPlayCallback callback) {
        // Registering an adUnitId that already exists replaces its callback, so each id holds at
        // most one.
        if (TextUtils.isEmpty(adUnitId) || callback == null) {
            FastLogUtils.eF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] registerCallback params invalid");
            return;
        }
        callbacks.put(adUnitId, callback);
        FastLogUtils.iF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] registerCallback success, adUnitId: " + adUnitId + ", total callbacks: " + callbacks.size());
    }

    /**
     * 取消注册所有回调
     */
    public void unregisterAllCallbacks() {
        // DirectlyPlayBroadcastHelper calls this from its unregisterReceiver.
        callbacks.clear();
        FastLogUtils.iF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] unregisterAllCallbacks");
    }

    /**
     * 取消注册秒玩广告回调
     *
     * @param adUnitId 广告单元ID
     */
    public void unregisterCallback(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        // An unknown id is a no-op with no log; only a real removal is logged.
        DirectlyPlayCallback removed = callbacks.remove(adUnitId);
        if (removed != null) {
            FastLogUtils.iF(TAG, "[DirectlyPlayEvent-6-BroadcastReceive] unregisterCallback success, adUnitId: " + adUnitId + ", remaining callbacks: " + callbacks.size());
        }
    }

}
