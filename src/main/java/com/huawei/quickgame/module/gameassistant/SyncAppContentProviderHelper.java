/*
 * Notifies a separate assistant app whether a mini game is in the foreground or background, and
 * can launch that app's recovery screen from an activity. The status is sent by inserting a row
 * through a ContentProvider. Callers reach the single, lazily created instance through
 * getInstance. The two notify methods fix the status code and delegate to insertAppStatus, which
 * sends nothing in lite mode or when the context is null. The recovery launch picks an intent
 * action from the caller's package name and targets the assistant's package explicitly. Failures
 * on both paths are only logged, so callers never get an error back.
 */
package com.huawei.quickgame.module.gameassistant;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;

/**
 * 帮助类，用于将小游戏状态推送给游戏助手或在小游戏页面唤起游戏助手
 */
public class SyncAppContentProviderHelper {
    private static final String TAG = "SyncAppContentProviderHelper";

    private static final String PACKAGE_GAME_ASSISTANT = "com.huawei.gameassistant";

    /**
     * Provider URI that insertAppStatus writes to; any exception from the insert, for example when
     * nothing serves this authority, is caught and logged below.
     */
    private static final Uri SYNC_APP_URI = Uri.parse("content://com.huawei.android.gameassistant.gamedata.provider/quickGameSwitch");

    private static final String RECOVERY_PETALLITEGAMES = "com.huawei.gameassistant.restoreminigame";

    private static final String RECOVERY_GAMECENTER = "com.huawei.gameassistant.restoregamecenter";

    /**
     * 小游戏转到后台
     */
    public static final int STATUS_BACKGROUND = 1;

    /**
     * 小游戏转到前台
     */
    public static final int STATUS_FOREGROUND = 0;

    /**
     * 获取实例
     *
     * @return {@link SyncAppContentProviderHelper}
     */
    public static SyncAppContentProviderHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 将小游戏状态信息通过ContentProvider推送给游戏助手
     *
     * @param context 上下文对象，用于插入数据。
     * @param packageName 当前应用的包名，用于标识具体的应用。
     * @param status 当前应用的状态，表示应用的具体状态。
     * @param delayTime 延迟时间。
     */
    public void insertAppStatus(Context context, String packageName, int status, String delayTime) {
        // The lite-mode check runs before the context check, so in lite mode nothing is sent even
        // when a valid context is passed.
        if (DirectPlayParamManager.getInstance().isLiteMode()) {
            FastLogUtils.iF(TAG, "Lite mode, skip app status notify.");
            return;
        }
        if (context == null) {
            FastLogUtils.wF(TAG, "Context is null. Cannot insert app status.");
            return;
        }
        // 创建ContentValues对象
        ContentValues values = new ContentValues();
        // 设置包名
        values.put("packageName", packageName);
        // 设置状态
        values.put("status", status);
        // 设置延迟时间
        values.put("delayTime", delayTime);
        // 插入数据
        try {
            FastLogUtils.iF(TAG, "ready to insert app status: " + packageName + ", Status: " + status + ", delayTime: " + delayTime);
            // The row URI returned by insert is ignored, so a caller cannot tell whether the
            // assistant stored the status; any exception here is only logged.
            context.getContentResolver().insert(SYNC_APP_URI, values);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "Error inserting app status for package: " + packageName + ", Status: " + status);
        }
    }

    /**
     * 小游戏转到后台
     *
     * @param context 上下文对象，用于插入数据。
     * @param packageName 当前应用的包名，用于标识具体的应用。
     */
    public void notifyAppAssistantInBackground(Context context, String packageName) {
        // Background notifications always carry delay "0", so the provider receives status 1 with
        // a zero delay string.
        insertAppStatus(context, packageName, STATUS_BACKGROUND, "0");
    }

    /**
     * 小游戏转到前台
     *
     * @param context 上下文对象，用于插入数据。
     * @param packageName 当前应用的包名，用于标识具体的应用。
     * @param delayTime 延迟时间。
     */
    public void notifyAppAssistantInForeground(Context context, String packageName, String delayTime) {
        insertAppStatus(context, packageName, STATUS_FOREGROUND, delayTime);
    }

    /**
     * 唤起游戏助手
     *
     * @param activity        当前Activity
     * @param packageName     包名
     * @param resultCode      请求码
     */
    public void startAssistantRecovery(Activity activity, String packageName, int resultCode) {
        if (activity == null) {
            FastLogUtils.wF(TAG, "startAssistantRecovery activity is null.");
            return;
        }
        if (packageName == null || packageName.isEmpty()) {
            FastLogUtils.wF(TAG, "startAssistantRecovery packageName is null or empty.");
            return;
        }
        Intent intent;
        try {
            intent = new Intent();
            // Only this exact package name selects the restore-mini-game action; every other
            // non-empty name falls through to the game-center action.
            if (packageName.equals("com.tortetia.litegames")) {
                intent.setAction(RECOVERY_PETALLITEGAMES);
            } else {
                intent.setAction(RECOVERY_GAMECENTER);
            }
            intent.setPackage(PACKAGE_GAME_ASSISTANT);
            // resultCode is used as the request code, so the caller's onActivityResult sees it as
            // requestCode; if no activity handles the intent, the broad catch below logs it.
            activity.startActivityForResult(intent, resultCode);
        } catch (Exception e) {
            FastLogUtils.wF(TAG, "startAssistantRecovery ActivityNotFoundException for package: " + packageName);
        }

    }


    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization creates INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final SyncAppContentProviderHelper INSTANCE = new SyncAppContentProviderHelper();
    }

    private SyncAppContentProviderHelper() {
    }
}
