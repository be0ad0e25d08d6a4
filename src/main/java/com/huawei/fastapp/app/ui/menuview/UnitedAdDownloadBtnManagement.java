/*
 * Shows a united ad through the menu view of a loader activity after a short delay, and keeps the
 * shown ad and an animation flag in one shared instance. showUnitedAd posts the work to the UI
 * handler 200 ms later. The posted task stores the ad, asks UnitedAdPopViewManager for the
 * activity to show in, and passes the ad to that activity's menu-view callback.
 */
package com.huawei.fastapp.app.ui.menuview;

import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.app.management.helper.UiHandler;
import com.huawei.fastapp.app.unitedad.UnitedAdPopViewManager;

public class UnitedAdDownloadBtnManagement {

    private static final String TAG = "UnitedAdDownloadBtnManagement";;

    private static final int ANIMATION_DELAY_MS = 200;

    /**
     * Created when the class loads, and every caller shares this instance and its fields.
     */
    private static UnitedAdDownloadBtnManagement INSTANCE = new UnitedAdDownloadBtnManagement();

    /**
     * If the animation is already started, set flag to true.
     */
    private boolean animationStarted = false;

    public static UnitedAdDownloadBtnManagement getInstance() {
        return INSTANCE;
    }

    private static void showUnitedAdPopView(UnitedAdInfo unitedAdInfo, BaseLoaderActivity activity) {
        // The ad is stored before the activity lookup, so getUnitedAdInfo returns it even when
        // nothing is shown.
        UnitedAdDownloadBtnManagement.getInstance().setUnitedAdInfo(unitedAdInfo);
        // Show PopView in activity
        BaseLoaderActivity showingActivity = UnitedAdPopViewManager.findActivityToShow(activity);
        if (showingActivity == null) {
            return;
        }

        // Without a menu view or its callback, the ad stays stored but is not shown.
        if (showingActivity.getMenuView() != null
                && showingActivity.getMenuView().getMenuViewCallback() != null) {
            showingActivity.getMenuView().getMenuViewCallback().onAdShow(showingActivity, unitedAdInfo);
        }
    }

    public static void showUnitedAd(BaseLoaderActivity baseLoaderActivity, final UnitedAdInfo adInfo) {
        // The lambda captures the activity and ad, and the delay counts from the post.
        UiHandler.postDelayed(() -> showUnitedAdPopView(adInfo, baseLoaderActivity), ANIMATION_DELAY_MS);
    }

    public boolean isAlreadyStartAnimation() {
        return animationStarted;
    }

    public void setAlreadyStartAnimation(boolean alreadyStartAnimation) {
        this.animationStarted = alreadyStartAnimation;
    }

    public UnitedAdInfo getUnitedAdInfo() {
        return unitedAdInfo;
    }

    public void setUnitedAdInfo(UnitedAdInfo unitedAdInfo) {
        this.unitedAdInfo = unitedAdInfo;
    }

    protected UnitedAdInfo unitedAdInfo;
}
