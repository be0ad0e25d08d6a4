package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.litegames.service.guidepage.storage.MulProcessDataManager;

/**
 * Remembers which float window and guide pages the user has already been shown. Each state is a
 * string under its own key; "show" means shown.
 */
public final class GuideStateStore {
    private static final String KEY_GUIDE_PAGE = "petal_guide_page_activity";

    private static final String STATE_SHOWN = "show";

    private static final String PREFS_NAME = "petal_guide_state";

    private static final GuideStateStore INSTANCE = new GuideStateStore();

    private GuideStateStore() {
    }

    public static GuideStateStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveValue(Context context, String value, String key) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /**
     * The stored value, or "" when none was saved.
     */
    public String getValue(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    /**
     * The state of the guide page; "show" once it was shown.
     */
    public String getGuidePageState(Context context) {
        return getValue(context, KEY_GUIDE_PAGE);
    }

    /**
     * True once the new user guide page (PetalGuidePageActivity) was shown: it keeps its flag
     * through the internal-process provider.
     */
    public boolean isNewbieGuideDone(Context context) {
        return STATE_SHOWN.equals(MulProcessDataManager.getInstance().getIsShowGuide(context, "com.tortetia.litegames"));
    }

    /**
     * True once the guide layer that shows the float button for switching games or going back
     * (PetalGuidePageLayer) was confirmed.
     */
    public boolean isSwitchBackGuideDone(Context context) {
        return STATE_SHOWN.equals(getGuidePageState(context));
    }
}
