/*
 * Keeps process-wide registries of anti-addiction sessions so that a session made in one place can
 * be found again later. Login sessions are stored under the sub package name of their LoginParams,
 * and verifier sessions under the caller's session key. The create methods build, register and
 * return a new object, and the get methods look one up. The single instance is built eagerly in
 * the static block, and both maps are static, so every caller shares them.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.huawei.game.processor.antiaddiction.api.AntiAddictionVerifier;
import com.huawei.game.processor.antiaddiction.api.LoginParams;

import java.util.HashMap;
import java.util.Map;

public class AntiAddictionManager {
    public static final AntiAddictionManager instance;
    private static final HashMap<String, BaseAntiAddictionService> keyedSessions;
    private static final Map<String, GameLoginService> loginSessions;

    static {
        instance = new AntiAddictionManager();
        keyedSessions = new HashMap<>();
        loginSessions = new ArrayMap<>();
    }

    private AntiAddictionManager() {
    }

    public GameLoginService createLoginSession(Activity activity, LoginParams params) {
        GameLoginService service = new GameLoginService(activity, params);
        // A login session created with null params is still returned but is never registered, so
        // getLoginSession cannot find it later.
        if (params != null) {
            loginSessions.put(params.getSubPackageName(), service);
        }
        return service;
    }

    public AntiAddictionVerifier createSession(Activity activity,
                                               String sessionKey,
                                               String sessionToken,
                                               AntiAddictionVerifier.Stoppable stoppable) {
        AntiAddictionService sup = new AntiAddictionService(activity, sessionKey, sessionToken, stoppable);
        // A second session with the same key replaces the first in the map, so the earlier object
        // stays reachable only through references the caller kept.
        keyedSessions.put(sessionKey, sup);
        return sup;
    }

    @Nullable
    public GameLoginService getLoginSession(LoginParams params) {
        if (params == null) {
            return null;
        }

        return loginSessions.get(params.getSubPackageName());
    }

    @Nullable
    public BaseAntiAddictionService getSession(String sessionKey) {
        return keyedSessions.get(sessionKey);
    }
}
