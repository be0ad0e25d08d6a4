package com.tortetia.litegames;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which float window and guide pages the user has already been shown. Each state is a
 * string under its own key; "show" means shown.
 */
public final class GuideStateStore {
    /**
     * Key of the newbie guide of the float window.
     */
    public static final String KEY_NEWBIE_GUIDE = "petal_newbie_guide";

    /**
     * Key of the guide that shows how to switch back to the game.
     */
    public static final String KEY_SWITCH_BACK_GUIDE = "petal_switch_back_guide";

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

    public boolean isNewbieGuideDone(Context context) {
        return STATE_SHOWN.equals(getValue(context, KEY_NEWBIE_GUIDE));
    }

    public boolean isSwitchBackGuideDone(Context context) {
        return STATE_SHOWN.equals(getValue(context, KEY_SWITCH_BACK_GUIDE));
    }
}
