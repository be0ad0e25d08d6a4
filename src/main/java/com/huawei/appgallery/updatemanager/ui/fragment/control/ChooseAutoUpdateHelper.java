/*
 * Holds process-wide static state and the decision logic for the banner that asks the user to turn
 * on automatic updates over WLAN. The banner is offered only when auto update is currently off,
 * the user is the primary user, silent install is possible, the decline option has not been tapped
 * in this process, and at least the configured number of days have passed since the last stored
 * decline. Choosing auto update sets the controller status to WIFI, while declining records the
 * click through UpdateManagerSp and sets an in-memory flag until resetNotUseAutoUpdateStatus
 * clears it.
 */
package com.huawei.appgallery.updatemanager.ui.fragment.control;

import android.content.Context;

import com.huawei.appgallery.foundation.pm.PackageManager;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appgallery.updatemanager.utils.TimeUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.emui.MultiUserSupport;

/**
 * 自动升级工具类
 */
public class ChooseAutoUpdateHelper {
    /**
     * 自动升级引导页显示状态
     */
    private static boolean isChooseAutoUpdateBannerShow = false;

    /**
     * 用户点击“不使用自动更新”切换按钮的状态
     */
    private static boolean isClickNotUseAutoUpdate = false;

    /**
     * 改变自动升级开关状态
     * @param autoUpdate boolean型，表示开关状态
     */
    public static void executeOnAutoUpdateModeChanges(boolean autoUpdate) {
        if (autoUpdate) {
            IUpdateController controller = HMFUtils.createService(IUpdateController.class);
            controller.setAutoUpdateStatus(
                ApplicationWrapper.getInstance().getContext(), IUpdateController.AutoUpdateStatus.WIFI);
        } else {
            UpdateManagerSp.getInstance().recordNotAutoUpdateClick();
            // This flag blocks isShowUpdateView for the rest of the process, without waiting for
            // the stored decline to be read back.
            isClickNotUseAutoUpdate = true;
        }
    }

    /**
     * 判断自动升级开关是否打开
     * @param context Context型，上下文环境
     * @return boolean型，表示自动升级开关是否打开
     */
    private static boolean isAutoUpdateTurnOn(Context context) {
        IUpdateController controller = HMFUtils.createService(IUpdateController.class);
        // Any status other than SHUT_DOWN, WIFI included, counts as turned on.
        return !(controller.getAutoUpdateStatus(context) == IUpdateController.AutoUpdateStatus.SHUT_DOWN);
    }

    /**
     * 自动升级引导页是否显示
     * @return boolean型，表示引导页是否显示
     */
    public static boolean isChooseAutoUpdateBannerShow() {
        return isChooseAutoUpdateBannerShow;
    }

    /**
     * WLAN下自动升级选择按钮是否处于可用状态
     * @return boolean型，表示是否可用
     */
    public static boolean isEnabledWlanAutoUpdateBtn() {
        return !isAutoUpdateTurnOn(ApplicationWrapper.getInstance().getContext())
            && MultiUserSupport.getInstance().isPrimaryUser()
            && PackageManager.canSilentInstall();
    }

    /**
     * 是否显示升级界面
     * @return boolean型，表示是否显示升级界面
     */
    public static boolean isShowUpdateView() {
        long lastClickTime = UpdateManagerSp.getInstance().getLastNotAutoUpdateTime();
        int gapDays = UpdateManagerSp.getInstance().getBannerGuideInterval();

        // Example: if gapDays is 7 and differentDays returns 6, the banner stays hidden; at 7 it
        // can show if the other checks pass.
        return isEnabledWlanAutoUpdateBtn()
            && !isClickNotUseAutoUpdate
            && TimeUtils.differentDays(lastClickTime) >= gapDays;
    }

    /**
     * 重置用户点击“不使用自动更新”切换按钮的状态
     */
    public static void resetNotUseAutoUpdateStatus() {
        isClickNotUseAutoUpdate = false;
    }

    /**
     * 设置自动更新引导栏是否显示
     * @param chooseAutoUpdateBannerShow boolean型，表示更新引导栏是否显示
     */
    public static void setChooseAutoUpdateBannerShow(boolean chooseAutoUpdateBannerShow) {
        isChooseAutoUpdateBannerShow = chooseAutoUpdateBannerShow;
    }
}
