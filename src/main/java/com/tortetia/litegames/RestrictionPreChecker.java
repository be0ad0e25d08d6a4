/*
 * Resets the grade-level setting, reloads it from refresh, the healthy-phone source or the local
 * cache, and then signals completion through a callback.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

public class RestrictionPreChecker {
    public static void initRestriction(final Callback2 callback) {
        AppLogger2.logInfo("RestrictionPreCheckManager", "initContentRestriction");
        GradeSettings gradeSettings = GradeSettings.getInstance();
        // Clearing the level first means the cached fallback below applies unless refresh() or the
        // healthy-phone branch supplies a value.
        gradeSettings.setGradeLevel(null);
        if (gradeSettings instanceof GradeSettingsImpl) {
            ((GradeSettingsImpl) gradeSettings).refresh();
            gradeSettings.setInitialized(true);
        }
        if (gradeSettings.isFromHealthyPhone()) {
            AppLogger2.logInfo("RestrictionPreCheckManager", "initContentRestriction from healthyPhone");
            gradeSettings.loadFromHealthyPhone();
            gradeSettings.setInitialized(true);
        } else if (TextUtils.isEmpty(gradeSettings.getGradeLevel())) {
            gradeSettings.setGradeLevel(LocalCacheManager.getInstance().getCachedGradeLevel());
        }
        // Runs synchronously on the caller's thread after every branch, so callback must be
        // non-null.
        callback.onComplete();
    }

    public interface Callback2 {
        void onComplete();
    }
}
