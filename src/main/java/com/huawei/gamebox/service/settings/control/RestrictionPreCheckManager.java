/*
 * Prepares the restriction state in AppRestrictionsManager and then reports completion. It first
 * clears the grade info. It sets up parent control when the manager is a GameRestrictionsManager.
 * If the manager reports a restriction, it initialises it without birthday-based calculation.
 * Otherwise it restores a missing grade string from the provider's cache. The callback runs
 * synchronously at the end.
 */
package com.huawei.gamebox.service.settings.control;

import android.text.TextUtils;

import com.tortetia.litegames.ContentRestrictProvider;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppRestrictionsManager;
import com.huawei.gamebox.service.externalapi.control.GameRestrictionsManager;

public class RestrictionPreCheckManager {
    private static final String TAG = "RestrictionPreCheckManager";

    public interface InitCallBack {
        /**
         * 家长控制初始化完成
         */
        void initContentRestrictionEnd();
    }

    public static void initContentRestriction(InitCallBack initCallBack) {
        HiAppLog.i(TAG, "initContentRestriction");
        AppRestrictionsManager restrictionsManager = AppRestrictionsManager.getInstance();
        // Clearing first means the later empty check sees only what initParentControl may have
        // set, not a stale value.
        restrictionsManager.setGradeInfo(null);
        if (restrictionsManager instanceof GameRestrictionsManager) {
            ((GameRestrictionsManager) restrictionsManager).initParentControl();
            restrictionsManager.setInitialized(true);
        }
        if (restrictionsManager.isRestricted()) {
            //家长控制来自健康应用
            HiAppLog.i(TAG, "initContentRestriction from healthyPhone");
            restrictionsManager.init(ApplicationWrapper.getInstance().getContext(), null);
            // With birthday calculation off, MiniGameContentRestrictProvider.onGradeChanged skips
            // its grade comparison.
            restrictionsManager.setCalculateByBirthday(false);
            restrictionsManager.setInitialized(true);
        } else if (TextUtils.isEmpty(restrictionsManager.getGradeInfo())) {
            restrictionsManager
                .setGradeInfo(ContentRestrictProvider.getInstance().getCachedGradeInfo());
        }

        // Reached on every path, so the callback fires exactly once per call.
        initCallBack.initContentRestrictionEnd();
    }
}
