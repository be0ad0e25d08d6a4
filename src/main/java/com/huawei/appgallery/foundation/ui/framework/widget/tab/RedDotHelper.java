package com.huawei.appgallery.foundation.ui.framework.widget.tab;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Stores the time each red dot was last clicked, keyed by the dot's key.
 */
public class RedDotHelper implements IRedDotHelper {
    private static final String PREF_NAME = "tab_red_dot";

    private SharedPreferences getPreferences() {
        return ApplicationWrapper.getInstance().getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public boolean queryStatus(String key, long showTimeBegin, long showTimeEnd) {
        long now = System.currentTimeMillis();
        if (now < showTimeBegin || now > showTimeEnd) {
            return false;
        }
        // A click from an earlier window does not hide the dot of a later one.
        return getPreferences().getLong(key, 0L) < showTimeBegin;
    }

    @Override
    public void onClick(String key, long showTimeBegin, long showTimeEnd) {
        getPreferences().edit().putLong(key, System.currentTimeMillis()).apply();
    }
}
