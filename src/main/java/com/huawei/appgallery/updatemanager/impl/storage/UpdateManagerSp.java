/*
 * Wraps the private UpdateManager preferences file and keeps three values in it: the time of the
 * last not-auto-update click, the banner guide interval, and a flag recording that all installed
 * apps have been read. The shared instance is built when the class initializes, using the context
 * from ApplicationWrapper, so that context must be ready before the class is first used.
 */
package com.huawei.appgallery.updatemanager.impl.storage;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.SharedPreferencesWrapper2;
import com.tortetia.litegames.PreferencesHelper;

public class UpdateManagerSp extends SharedPreferencesWrapper2 {

    private static final String LAST_CLICK_NOT_AUTO_UPDATE_TIME = "last_click_not_auto_update_time";

    private static final String KEY_BANNER_GUIDE_INTERVAL = "bannerGuideInterval";

    private static final String KEY_INIT_ALL_INSTALLED_APPS = "initAllInstalledApps";

    public UpdateManagerSp(Context context) {
        super(PreferencesHelper.getPreferences(context, "UpdateManager", Context.MODE_PRIVATE));
    }

    public static UpdateManagerSp getInstance() {
        return instance;
    }

    public void recordNotAutoUpdateClick() {
        // Stores wall-clock milliseconds; getLastNotAutoUpdateTime returns 0 before any click and
        // after clearLastNotAutoUpdateTime.
        putLong(LAST_CLICK_NOT_AUTO_UPDATE_TIME, System.currentTimeMillis());
    }

    public int getBannerGuideInterval() {
        return getInt(KEY_BANNER_GUIDE_INTERVAL, 3);
    }

    public long getLastNotAutoUpdateTime() {
        return getLong(LAST_CLICK_NOT_AUTO_UPDATE_TIME, 0L);
    }

    public void clearLastNotAutoUpdateTime() {
        remove2(LAST_CLICK_NOT_AUTO_UPDATE_TIME);
    }

    /**
     * True once every installed app has been read into the update records.
     */
    public boolean isInitAllInstalledApps() {
        return getBoolean(KEY_INIT_ALL_INSTALLED_APPS, false);
    }

    /**
     * Records that the full read of installed apps is done, so later runs only add new ones.
     */
    public void initAllInstalledApps() {
        putBoolean(KEY_INIT_ALL_INSTALLED_APPS, true);
    }

    public void setBannerGuideInterval(int interval) {
        // Writes only a changed, non-negative value. With the default 3 stored, 5 is saved, while
        // 3 or -1 leaves storage untouched.
        if (getBannerGuideInterval() != interval && interval >= 0) {
            putInt(KEY_BANNER_GUIDE_INTERVAL, interval);
        }
    }

    /**
     * Initialized at class load; the keys above are compile-time constants, so the fact that this
     * field is declared after them has no effect on its setup.
     */
    private static UpdateManagerSp instance = new UpdateManagerSp(ApplicationWrapper.getInstance().getContext());
}
