/*
 * Decides whether to offer a dialog that turns on WLAN auto update, and shows it. The public
 * showOpenAutoInstallDialog runs its gates in order: the static guide flag and primary-user check,
 * the button type and state, whether PackageManager can install silently or canUseHsf while auto
 * update is still off, and a frequency limit kept in UpdateManagerSp. Showing the dialog writes
 * the show time and count back to those preferences, which the frequency check reads on the next
 * call.
 */
package com.huawei.appgallery.updatemanager.impl.autoupdate;

import android.content.Context;
import android.content.DialogInterface;

import com.tortetia.litegames.AnalyticsUtils;
import com.huawei.appgallery.foundation.pm.PackageManager;
import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonState;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.updatemanager.R;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.api.IUpdateController;
import com.huawei.appgallery.updatemanager.api.UpdateButtonType;
import com.huawei.appgallery.updatemanager.api.OpenAutoUpdateSwitch;
import com.huawei.appgallery.updatemanager.impl.bi.BiReportHelper;
import com.huawei.appgallery.updatemanager.impl.storage.UpdateManagerSp;
import com.huawei.appgallery.updatemanager.ui.fragment.control.refresh.PreDownloadChooseStateCardRefresher;
import com.huawei.appgallery.updatemanager.utils.HMFUtils;
import com.huawei.appgallery.updatemanager.utils.TimeUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.emui.MultiUserSupport;
import com.huawei.appmarket.support.util.AppSettingUtil;

import java.util.LinkedHashMap;

public final class PreDownloadUtils {
    
    private static final String TAG = "PreDownloadUtils";
    
    /**
     * Starts false, so no dialog appears until setGuideOpenAutoInstall(true) is called.
     */
    private static boolean guideOpenAutoInstall;
    
    private static boolean canTurnOn(Context context) {
        return (PackageManager.canSilentInstall() || PackageManager.canUseHsf()) &&
                !HMFUtils.createService(IUpdateController.class).isAutoUpdateTurnOn(context);
    }

    public static boolean isGuideOpenAutoInstall() {
        return guideOpenAutoInstall;
    }

    /**
     * A never-shown dialog always qualifies. Otherwise, with the defaults of a 7-day interval and
     * an unlimited count, it returns true once TimeUtils.differentDays exceeds 7; with a max of 3,
     * two earlier shows and a value of 8 it is true, but after three shows it is false.
     */
    public static boolean isShowOpenAutoInstallDialog(Context context) {
        UpdateManagerSp spUtil = new UpdateManagerSp(context);
        int guideIntervalTime = spUtil.getInt("pre_download_dialog_guide_interval", 7);
        int maxDialogTimes = spUtil.getInt("pre_download_max_dialog_times", 0);
        long lastShowTime = spUtil.getLong("pre_download_last_show_time", 0);
        int showTimes = spUtil.getInt("pre_download_showed_times", 0);
        if(lastShowTime <= 0) {
            return true;
        }else {
            // a non-positive max means the number of times is not limited
            if(maxDialogTimes <= 0 || showTimes < maxDialogTimes) {
                // Strictly greater, so a difference equal to the interval does not yet qualify.
                return TimeUtils.differentDays(lastShowTime) > guideIntervalTime;
            }
            return false;
        }
    }

    /**
     * Only the install button in a state other than PRE_DOWNLAD_APP (or with no state) is filtered
     * out; every other button type passes this gate.
     */
    private static boolean noNeedGuideButton(UpdateButtonType dialogType, ButtonState buttonStatus) {
        if(dialogType== UpdateButtonType.TYPE_INSTALL_BUTTON) {
            if(null == buttonStatus || ButtonState.PRE_DOWNLAD_APP != buttonStatus) {
                return true;
            }
        }
        return false;
    }
    
    public static void setGuideOpenAutoInstall(boolean guideOpenAutoInstall) {
        PreDownloadUtils.guideOpenAutoInstall = guideOpenAutoInstall;
    }

    /**
     * Uses the application context, not a caller's one, to switch auto update through
     * IUpdateController.
     */
    public static void setOpenPreUpdate(boolean isOpen) {
        UpdateManagerLog.LOG.i(TAG, "setOpenPreUpdate : " + isOpen);
        HMFUtils.createService(IUpdateController.class)
                .setAutoUpdate(ApplicationWrapper.getInstance().getContext(), isOpen);
    }
    
    public static void showOpenAutoInstallDialog(Context context,UpdateButtonType dialogType, ButtonState buttonStatus) {
        if(skipGuide()) {
            return;
        }

        if(noNeedGuideButton(dialogType, buttonStatus)){
            return;
        }

        // The frequency check reads preferences only after the cheaper service check has passed.
        if(canTurnOn(context) && isShowOpenAutoInstallDialog(context)) {
            showOpenAutoInstallDialog(context);
        }
    }

    private static boolean skipGuide() {
        return !isGuideOpenAutoInstall() || !MultiUserSupport.getInstance().isPrimaryUser();
    }

    private static void showOpenAutoInstallDialog(final Context context) {
        UpdateManagerSp spUtil = new UpdateManagerSp(context);
        // Time and count are written before the dialog is shown, so a dialog the user dismisses
        // still counts against the limit.
        spUtil.putLong("pre_download_last_show_time", System.currentTimeMillis());
        spUtil.putInt("pre_download_showed_times",spUtil.getInt("pre_download_showed_times",0)+1);
        // Title and message text pass through AppSettingUtil.wlanWifiChoose before display.
        BaseAlertDialogEx dialog = BaseAlertDialogEx.createInstance(
                context, BaseAlertDialogEx.class, 
                AppSettingUtil.wlanWifiChoose(context.getString(R.string.updatemanager_open_wlan_autoupdate_title)), 
                AppSettingUtil.wlanWifiChoose(context.getString(R.string.updatemanager_wlan_autoupdate_text_new_modify)));
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, 
                context.getString(R.string.updatemanager_open_wlan_autoupdate_dialog_confirm));
        dialog.setOnclickListener(new BaseAlertDialogClickListener() {
            @Override
            public void performCancel() {
                // The cancel button both switches auto update off and reports the cancel event,
                // while dismissing by back or outside touch only reports it.
                setOpenPreUpdate(false);
                AnalyticsUtils.onEventWithMap("1010900306", new LinkedHashMap<String, String>());
            }

            @Override
            public void performConfirm() {
                // Switches auto update on through OpenAutoUpdateSwitch, then refreshes the
                // pre-download card and sends a BI report with the package name.
                new OpenAutoUpdateSwitch(context, null).setCheck(true);
                PreDownloadChooseStateCardRefresher.notifyWLANAutoUpdate();
                BiReportHelper.reportOnAutoUpdateOpen(4, context.getPackageName());
            }

            @Override
            public void performNeutral() {

            }
        });
        dialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AnalyticsUtils.onEventWithMap("1010900306", new LinkedHashMap<String, String>());
            }
        });
        dialog.showInActivity(context);
        // The show event is reported after showInActivity is called.
        AnalyticsUtils.onEventWithMap("1010900305", new LinkedHashMap<String, String>());
    }
}
