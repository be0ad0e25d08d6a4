/*
 * Stores secret strings per user in the preference file "mini_game_user_config". Each key gets the
 * SHA-256 of the current UserSession user id as a suffix, so the same key holds a separate value
 * for each user. When that hash is empty, reads return the default and writes do nothing.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.huawei.appgallery.foundation.security.encrypt.EncryptUtil;

public class UserConfigStore {
    private static final UserConfigStore INSTANCE = new UserConfigStore();
    /**
     * Each constructor call wraps the same preference file name, so every instance sees the same
     * entries.
     */
    private SharedPreferencesWrapper2 storage = null;

    public UserConfigStore() {
        storage = new SharedPreferencesWrapper2("mini_game_user_config");
    }

    public static UserConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * Removes the entries of all users in the file, not just the current one.
     */
    public void clear() {
        storage.clear();
    }

    public String getUserString(@NonNull String key, @NonNull String defaultValue) {
        // 检查 key 是否有效
        if (null == key) {
            return defaultValue;
        }
        // Example: key "level" for the current user is stored under "level" followed by the hash
        // of that user's id.
        String userId = EncryptUtil.sha256(UserSession.getInstance().getUserId());

        // An empty hash gives defaultValue instead of reading an entry with a bare key.
        if (TextUtils.isEmpty(userId)) {
            return defaultValue;
        }

        return storage.getSecretString(key + userId, defaultValue);
    }

    public void putUserString(@NonNull String key, @NonNull String value) {
        // 检查 key 和 value 是否有效
        if ((null == key) || null == value) {
            return;
        }
        String userId = EncryptUtil.sha256(UserSession.getInstance().getUserId());

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // Writes are skipped under the same empty-hash rule as reads, so reads and writes always
        // use the same keys.
        storage.putSecretString(key + userId, value);
    }
}
