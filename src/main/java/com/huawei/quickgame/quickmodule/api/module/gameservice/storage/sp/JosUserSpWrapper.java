/*
 * Hands out a preferences wrapper bound to a per-user file whose name is the jos_user_ prefix plus
 * the hex SHA-256 of the user id.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.storage.sp;

import com.huawei.quickgame.quickmodule.api.module.gameservice.storage.Profile;

public class JosUserSpWrapper extends SharedPreferencesWrapper {
    private static JosUserSpWrapper josUserSpHelper = null;
    private static String preUserId = null;

    public static synchronized JosUserSpWrapper get(String userId) {
        JosUserSpWrapper wrapper;
        synchronized (JosUserSpWrapper.class) {
            // Only the last user's wrapper is cached: get("a") twice reuses one instance, while a
            // following get("b") or any null id builds a new one.
            if (josUserSpHelper == null || preUserId == null || !preUserId.equals(userId)) {
                preUserId = userId;
                josUserSpHelper = new JosUserSpWrapper(userId);
            }
            wrapper = josUserSpHelper;
        }
        return wrapper;
    }

    private JosUserSpWrapper(String userId) {
        super(SharedPreferencesWrapper.getEncryptFileName(Profile.SpFileName.SP_JOS_USER, userId));
    }
}
