package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.LoginOptions;
import com.huawei.quickgame.api.ActivityActionHandler;
import com.huawei.quickgame.api.QuickGameLoader;
import com.huawei.quickgame.module.shortcut.ShortcutCommonUtils;

/**
 * What the host does for a running game's exit grid: open another game that the grid shows
 * (through the game launcher provider, carrying the ad's thirdId and gepInfo), tell whether the
 * running game can still get a desktop shortcut, and add that shortcut.
 */
public class HostAbilityAdapter implements ActivityActionHandler {
    private static final String TAG = "HostAbilityAdapter";

    @Override
    public void startAction(Context context, String sourceTag, String packageName, String thirdId, String gepInfo) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            FastLogUtils.eF(TAG, "startAction without context or package");
            return;
        }
        FastLogUtils.iF(TAG, "open game " + packageName + " from " + sourceTag);
        LoginOptions loginOptions = new LoginOptions();
        loginOptions.setThirdId(thirdId);
        loginOptions.setGepInfo(gepInfo);
        QuickGameLauncherProvider.launchGame(context, packageName, JSON.toJSONString(loginOptions));
    }

    /**
     * True while a game runs and the launcher has no shortcut for it yet.
     */
    @Override
    public boolean canHandle(Activity activity) {
        GameInfo gameInfo = QuickGameLoader.getInstance().getGameInfo();
        if (activity == null || gameInfo == null || TextUtils.isEmpty(gameInfo.getPackageName())) {
            return false;
        }
        return !ShortcutCommonUtils.isRPKShortcutExist(activity, gameInfo.getPackageName());
    }

    /**
     * Adds the running game's shortcut when it may still get one.
     */
    @Override
    public void onActivityResume(Activity activity) {
        if (!canHandle(activity)) {
            FastLogUtils.iF(TAG, "no shortcut to add");
            return;
        }
        boolean added = ShortcutCommonUtils.addShortcut();
        FastLogUtils.iF(TAG, "add shortcut: " + added);
    }
}
