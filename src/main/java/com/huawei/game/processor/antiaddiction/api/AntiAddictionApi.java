/*
 * Static entry point for anti-addiction features. Each method hands its arguments to
 * AntiAddictionManager.instance and returns what it creates: a verification session for an app and
 * channel, or a login session built from LoginParams.
 */
package com.huawei.game.processor.antiaddiction.api;

import android.app.Activity;

import com.tortetia.litegames.AntiAddictionManager;

/**
 * 防沉迷的入口
 */
public class AntiAddictionApi {
    /**
     * 防沉迷入口
     *
     * @param appId       应用ID
     * @param channelId   渠道ID
     * @return AntiAddictionVerifier
     */
    public static AntiAddictionVerifier createVerifier(Activity activity, String appId, String channelId, AntiAddictionVerifier.Stoppable stoppable) {
        return AntiAddictionManager.instance.createSession(activity, appId, channelId, stoppable);
    }

    /**
     * The activity and LoginParams go to the manager as they are. The returned source reports the
     * outcome through its ResultListener.
     */
    public static LoginResultSource createLoginSource(Activity activity, LoginParams loginParams) {
        return AntiAddictionManager.instance.createLoginSession(activity, loginParams);
    }

}
