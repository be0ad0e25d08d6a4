/*
 * Process-wide singleton that relays screen-on, screen-off and user-present broadcasts to the
 * currently active quick app. register builds a receiver that maps each action to its constant
 * name and passes it with the active app's package name to FastBridgeManager.callScreenChange.
 */
package com.huawei.fastapp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.core.FastBridgeManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;

/**
 * 监听屏幕解锁广播
 */
public class ScreenChangeManager {
    private static final String TAG = "ScreenChangeManager";

    private static final ScreenChangeManager INSTANCE = new ScreenChangeManager();

    /**
     * Holds the most recently registered receiver; each register call replaces it.
     */
    private BroadcastReceiver receiver;

    private ScreenChangeManager() {
    }

    /**
     * 获取实例
     *
     * @return ScreenChangeManager
     */
    public static ScreenChangeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 注册监听屏幕变化广播
     *
     * @param context 上下文
     */
    public void register(Context context) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FastLogUtils.i(TAG, "screen change broadcast.");
                // Intents that CommonUtils reports as having parse errors are ignored.
                if (intent == null || CommonUtils.hasIntentParseError(intent)) {
                    return;
                }
                String action = intent.getAction();
                // Stays empty only for an unexpected action; the filter below admits just the
                // three listed actions.
                String methodName = "";
                if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    methodName = "ACTION_SCREEN_ON";
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    methodName = "ACTION_SCREEN_OFF";
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    methodName = "ACTION_USER_PRESENT";
                }

                // Broadcasts arriving while no app is active are dropped.
                AppInfo appInfo = AppManager.getInstance().getActiveApp();
                if (appInfo != null) {
                    FastBridgeManager.getInstance().callScreenChange(appInfo.getPackageName(), methodName);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);

        // The receiver is registered on the caller's context, so it lives as long as that
        // registration.
        context.registerReceiver(receiver, intentFilter);
    }
}
