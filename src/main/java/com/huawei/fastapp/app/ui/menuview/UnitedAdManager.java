/*
 * Process-wide holder of the current ad info and an animation-started flag. showUnitedAd waits 200
 * ms on the UI handler, stores the info, asks UnitedAdPopViewManager which activity to use and
 * passes the ad to that activity's menu-view callback if both exist.
 */
package com.huawei.fastapp.app.ui.menuview;

import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.app.unitedad.UnitedAdPopViewManager;

public class UnitedAdManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static UnitedAdManager instance = new UnitedAdManager();

    protected UnitedAdInfo unitedAdInfo;

    /**
     * Only changed through setAnimationStarted; nothing in this class sets it itself.
     */
    private boolean animationStarted = false;

    public static UnitedAdManager getInstance() {
        return instance;
    }

    public static void showUnitedAd(BaseLoaderActivity activity, UnitedAdInfo adInfo) {
        UiHandler.postDelayed(() -> {
            // The info is stored before the activity lookup, so it is kept even when no activity
            // is found.
            getInstance().setUnitedAdInfo(adInfo);
            BaseLoaderActivity baseActivity = UnitedAdPopViewManager.findActivityToShow(activity);
            if (baseActivity == null) {
                return;
            }
            if (baseActivity.getMenuView() != null
                    && baseActivity.getMenuView()
                            .getMenuViewCallback() != null) {
                baseActivity.getMenuView()
                        .getMenuViewCallback()
                        .onAdShow(baseActivity, adInfo);
            }
        }, 200L);

    }

    public UnitedAdInfo getUnitedAdInfo() {
        return unitedAdInfo;
    }

    public boolean isAnimationStarted() {
        return animationStarted;
    }

    public void setAnimationStarted(boolean alreadyStartAnimation) {
        this.animationStarted = alreadyStartAnimation;
    }

    public void setUnitedAdInfo(UnitedAdInfo unitedAdInfo) {
        this.unitedAdInfo = unitedAdInfo;
    }
}
