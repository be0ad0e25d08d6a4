package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;

import org.json.JSONObject;

/**
 * Reads the user session that UserSessionCacheUtil cached, as a new UserSession, without
 * touching the process-wide session. Engine processes use it to learn the store's account state.
 */
public class SessionLoader {
    private static final String TAG = "SessionLoader";

    /**
     * Returns null when nothing is cached, the cache has another version or it cannot be parsed.
     */
    public UserSession loadSession(Context context) {
        UserCacheStorage storage = UserCacheStorage.getInstance();
        if (!storage.contains("us_value") || storage.getInt("us_version", -1) != 2) {
            AppLogger2.logInfo(TAG, "no user cache");
            return null;
        }
        String userValue = storage.getString("us_value", "");
        if (TextUtils.isEmpty(userValue)) {
            return null;
        }
        try {
            UserSession userSession = new UserSession();
            userSession.fromJson(new JSONObject(userValue));
            return userSession;
        } catch (Exception e) {
            AppLogger2.logError(TAG, "load user session failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
