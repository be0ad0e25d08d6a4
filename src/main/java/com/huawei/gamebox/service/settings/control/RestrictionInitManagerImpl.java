/*
 * Runs the content-restriction initialisation step behind IRestrictionInitManager. init calls the
 * caller's end() at once when AppRestrictionsManager is already initialised. Otherwise it runs
 * RestrictionPreCheckManager.initContentRestriction, and RestrictionCallBack forwards that call's
 * completion to end().
 */
package com.huawei.gamebox.service.settings.control;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.AppRestrictionsManager;
import com.huawei.appmarket.service.settings.grade.IRestrictionInitManager;

public class RestrictionInitManagerImpl implements IRestrictionInitManager {
    private static final String TAG = "RestrictionInitManagerImpl";

    private void queryContentRestriction(InitCallBack initCallBack) {
        RestrictionPreCheckManager.initContentRestriction(new RestrictionCallBack(initCallBack));
    }

    /**
     * Adapter between the two callback interfaces: initContentRestrictionEnd is translated into
     * the caller's end().
     */
    private static class RestrictionCallBack implements RestrictionPreCheckManager.InitCallBack {

        private InitCallBack initCallBack;

        public RestrictionCallBack(InitCallBack initCallBack) {
            this.initCallBack = initCallBack;
        }

        @Override
        public void initContentRestrictionEnd() {
            initCallBack.end();
        }
    }

    @Override
    public void init(InitCallBack initCallBack) {
        HiAppLog.d(TAG, "init");
        if (AppRestrictionsManager.getInstance().isInitialized()) {
            initCallBack.end();
        } else {
            queryContentRestriction(initCallBack);
        }
    }
}
