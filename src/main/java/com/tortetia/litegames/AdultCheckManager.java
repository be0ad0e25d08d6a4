package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Remembers, per signed-in account, whether the game service allows it to keep playing without
 * the minors' time limits, that is whether the player counts as an adult. The answer is kept in
 * preferences under the account's union id, so it survives restarts until it is updated.
 */
public class AdultCheckManager {
    private static final String TAG = "AdultCheckManager";

    private static final String PREFS_NAME = "anti_addiction_adult_state";

    private static final AdultCheckManager INSTANCE = new AdultCheckManager();

    private volatile String accountKey;

    private AdultCheckManager() {
    }

    public static AdultCheckManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the account the one that isAdult and updateAdultState refer to. A null account, or one
     * without an id, clears the current account.
     */
    public void recordAccount(AuthAccount account) {
        String key = null;
        if (account != null) {
            key = TextUtils.isEmpty(account.getUnionId()) ? account.getOpenId() : account.getUnionId();
        }
        accountKey = TextUtils.isEmpty(key) ? null : key;
    }

    /**
     * False without a recorded account, and until an adult state was stored for it.
     */
    public boolean isAdult(Context context) {
        String key = accountKey;
        if (context == null || key == null) {
            return false;
        }
        return getPreferences(context).getBoolean(key, false);
    }

    /**
     * Stores the game service's answer for the recorded account; a null answer counts as not
     * adult. Without a recorded account nothing is stored.
     */
    public void updateAdultState(Context context, Boolean allowContinuePlay) {
        String key = accountKey;
        if (context == null || key == null) {
            AntiAddictionLog.LOG.w(TAG, "updateAdultState without account");
            return;
        }
        getPreferences(context).edit().putBoolean(key, Boolean.TRUE.equals(allowContinuePlay)).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
