/*
 * Decides from the current network and the stored DownloadNetworkSettings whether a download may
 * start without asking. It also builds the mobile data and metered Wi-Fi dialogs that ask.
 * getTotalSize gives the remaining bytes used in the dialog text. The two show methods inflate a
 * custom view and show it through DialogActivity with the caller's listeners, recording the dialog
 * kind in the static dialogType. saveDialogChoice reads the checkbox from such a view and writes
 * the choice back to DownloadNetworkSettings, which the check methods read on later calls.
 */
package com.huawei.appmarket.service.deamon.download;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogActivity;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogButtonListener;
import com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity.DialogLifecycleListener;
import com.huawei.appmarket.framework.widget.downloadbutton.DownloadHelper;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.wisedist.WiseDistConstants;
import com.huawei.appmarket.wisedist.WiseDistResIds;
import com.huawei.appmarket.wisedist.WiseDistStrings;
import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.foundation.storage.StorageHelper;
import com.tortetia.litegames.DownloadNetworkSettings;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.DownloadTaskHolder;
import com.tortetia.litegames.WifiNameUtil;

import java.util.List;
import java.util.Locale;

/**
 * 下载弹框相关的工具方法
 */
public abstract class DownloadDialogUtils {

    // 当前弹框类型：1 流量下载弹框，2 热点下载弹框
    private static int dialogType;

    /**
     * 判断是否可以执行下载操作
     */
    public static boolean isDownloadAllowed(Context context, boolean printlog) {
        // Download is allowed unless a blocking case holds: metered Wi-Fi with hotspot download
        // off, or a mobile connection whose stored status is not 0.
        boolean isAllowDownlaod = false;
        boolean isWifiConnection = NetworkUtil.isWifiConntection(context);
        // The metered check runs only while Wi-Fi is connected, so without Wi-Fi this is false.
        boolean isMeteredWifi = isWifiConnection && NetworkUtil.isMeteredWifi(context);
        boolean isMobileConnection = NetworkUtil.isMobileConntection(context);

        int result = DownloadNetworkSettings.getInstance().getMobileDataDownloadStatus();
        boolean isWifiHotspotDownloadEnable = DownloadNetworkSettings.getInstance().isWifiHotspotDownloadEnable();

        // The current network type is fetched only for this log line.
        if (printlog) {
            StringBuilder builder = new StringBuilder(256)
                    .append("isWifiConnection=")
                    .append(isWifiConnection)
                    .append(", isMeteredWifi=")
                    .append(isMeteredWifi)
                    .append(", isMobileConnection=")
                    .append(isMobileConnection)
                    .append(", MobileDataDownloadStatus=")
                    .append(result)
                    .append(", isWifiHotspotDownloadEnable=")
                    .append(isWifiHotspotDownloadEnable)
                    .append(", NetworkType=")
                    .append(NetworkUtil.getCurrNetType(context));
            AppLogger2.logInfo("DownloadDialogUtils", builder.toString());
        }

        // For example, a mobile connection with status 2 gives false and with status 0 gives true.
        // Metered Wi-Fi with hotspot download enabled and no mobile connection gives true.
        if ((!isMeteredWifi || isWifiHotspotDownloadEnable) && (!isMobileConnection || result == 0)) {
            isAllowDownlaod = true;
        }
        return isAllowDownlaod;
    }

    // 构建流量下载提示语
    private static String buildSizeTip(Context mContext, long totalSize) {
        // Mobile is tested before metered Wi-Fi, so a mobile connection always gets the mobile
        // data text.
        boolean isWifiConnection = NetworkUtil.isWifiConntection(mContext);
        boolean isMeteredWifi = isWifiConnection && NetworkUtil.isMeteredWifi(mContext);

        String message = null;
        if (NetworkUtil.isMobileConntection(mContext)) {
            // The size text from StorageHelper.getStorageUnit fills the tip's format argument,
            // formatted with Locale.ENGLISH rather than the device locale.
            message = String.format(Locale.ENGLISH,
                mContext.getString(WiseDistStrings.mobile_data_download_size_tip),
                StorageHelper.getStorageUnit(totalSize));
        } else if (isMeteredWifi) {
            // The hotspot tip is also passed through WifiNameUtil.normalizeWifiName after
            // formatting.
            message =
                WifiNameUtil.normalizeWifiName(String.format(Locale.ENGLISH,
                    mContext.getString(WiseDistStrings.hotspot_download_size_tip),
                    StorageHelper.getStorageUnit(totalSize)));
        } else {
            // On neither a mobile nor a metered Wi-Fi connection, message stays null and that null
            // is returned.
            AppLogger2.logError("DownloadDialogUtils", "It will not be here");
        }
        return message;
    }

    /**
     * 创建流量下载弹框自定义View
     */
    private static View createMobileDataView(Context mContext, String message, boolean showDownloadButton) {
        // Inflated with a null parent; the dialog attaches it later as its custom view.
        View downloadDialogView =
            LayoutInflater.from(mContext).inflate(WiseDistConstants.mobile_data_download_dialog, null);
        TextView mDownloadTips =
            (TextView) downloadDialogView.findViewById(WiseDistResIds.mobile_data_download_tips);

        mDownloadTips.setText(message);

        CheckBox mDownloadAllNet =
            (CheckBox) downloadDialogView.findViewById(WiseDistResIds.mobile_data_download_checkbox);

        // With the checkbox hidden, the net label is hidden too; the hotspot view has no such
        // label.
        if (showDownloadButton) {
            mDownloadAllNet.setVisibility(View.VISIBLE);
            mDownloadAllNet.setText(WiseDistStrings.download_checkbox_text);
        } else {
            // Both show methods pass false, so on those paths the checkbox and net label are gone.
            mDownloadAllNet.setVisibility(View.GONE);

            TextView mDownloadNet =
                (TextView) downloadDialogView.findViewById(WiseDistResIds.mobile_data_download_net);
            mDownloadNet.setVisibility(View.GONE);
        }
        return downloadDialogView;
    }

    /**
     * 创建WiFi热点下载网络弹框自定义View
     */
    private static View createHotspotView(Context mContext, String message, boolean showDownloadButton) {
        View hotspotDownloadDialogView =
            LayoutInflater.from(mContext).inflate(WiseDistConstants.hotspot_download_dialog, null);
        TextView mHotspotDownloadTips =
            (TextView) hotspotDownloadDialogView.findViewById(WiseDistResIds.hotspot_download_tips);
        CheckBox hotspotDownloadButton =
            (CheckBox) hotspotDownloadDialogView.findViewById(WiseDistResIds.hotspot_download_checkbox);

        mHotspotDownloadTips.setText(message);
        // Only the checkbox toggles here; both show methods pass false, so it is hidden.
        if (showDownloadButton) {
            hotspotDownloadButton.setVisibility(View.VISIBLE);
            hotspotDownloadButton.setText(WiseDistStrings.download_checkbox_text);
        } else {
            hotspotDownloadButton.setVisibility(View.GONE);
        }
        return hotspotDownloadDialogView;
    }

    /**
     * 获取任务和其子任务的待下载总大小
     */
    public static long getTotalSize(DownloadTaskHolder placeHolderTask) {
        // Each task contributes its size minus what is already downloaded. For example, a parent
        // of 100 with 40 done and one child of 20 with 0 done gives 60 + 20 = 80.
        long totalSize =
            DownloadHelper.getTaskSize(placeHolderTask.getDownloadTask())
                - placeHolderTask.getDownloadTask().getAlreadyDownloadSize();
        List<SessionDownloadTask> childTasks = placeHolderTask.getDownloadTask().getChildTasks();
        // A null child list means only the parent counts.
        if (childTasks != null) {
            for (SessionDownloadTask downLoadTask : childTasks) {
                totalSize += DownloadHelper.getTaskSize(downLoadTask) - downLoadTask.getAlreadyDownloadSize();
            }
        }
        return totalSize;
    }

    /**
     * 流量下载默认开关处于打开状态
     */
    public static boolean isMobileDownloadEnabled(Context context) {
        // True only on a mobile connection with stored status 2. isDownloadAllowed needs status 0
        // on mobile, so status 2 still returns false there.
        boolean isEnableMobileDownload = false;
        int MobileDataDownloadStatus = DownloadNetworkSettings.getInstance().getMobileDataDownloadStatus();
        if (NetworkUtil.isMobileConntection(context) && MobileDataDownloadStatus == 2) {
            isEnableMobileDownload = true;
        }
        return isEnableMobileDownload;
    }

    /**
     * 流量下载默认开关处于关闭状态
     */
    public static boolean isMobileDownloadDisabled(Context context) {
        // Same test with status 1, the value saveMobileChoice writes when the box is unchecked.
        boolean isDisableMobileDownload = false;
        int MobileDataDownloadStatus = DownloadNetworkSettings.getInstance().getMobileDataDownloadStatus();
        if (NetworkUtil.isMobileConntection(context) && MobileDataDownloadStatus == 1) {
            isDisableMobileDownload = true;
        }
        return isDisableMobileDownload;
    }

    /**
     * <B>功能：</B>是否需要显示热点下载提示弹框<BR>
     *
     * @return <BR>
     */
    public static boolean shouldShowHotspotDialog(Context context) {
        // Requires Wi-Fi to be connected before the metered check, unlike the metered branch in
        // saveDialogChoice.
        boolean isMeteredWifi = NetworkUtil.isWifiConntection(context)
            && NetworkUtil.isMeteredWifi(context);
        boolean isWifiHotspotDownloadEnable = DownloadNetworkSettings.getInstance().isWifiHotspotDownloadEnable();
        // This is the hotspot half of the blocking condition in isDownloadAllowed, so when it
        // returns true, isDownloadAllowed returns false.
        if (isMeteredWifi && !isWifiHotspotDownloadEnable) {
            return true;
        }
        return false;
    }

    /**
     * 保存弹框中checkBox的状态
     *
     */
    public static void saveDialogChoice(View downloadDialogView, boolean isCheckedWithOutRemind) {
        // isCheckedWithOutRemind comes from the caller and decides how a checked box is stored.
        boolean isCheckBoxChecked = false;
        CheckBox checkboxWithOutRemind = null;
        Context context = ApplicationWrapper.getInstance().getContext();

        // A null view logs a warning and leaves all settings unchanged.
        if (downloadDialogView == null) {
            AppLogger2.logWarning("DownloadDialogUtils", "downloadDialogView is null");
            return;
        }

        // The current network, not dialogType, picks which checkbox id is looked up; if that
        // checkbox is absent, the method returns without saving.
        if (NetworkUtil.isMobileConntection(context)) {
            checkboxWithOutRemind =
                (CheckBox) downloadDialogView.findViewById(WiseDistResIds.mobile_data_download_checkbox);
            if (checkboxWithOutRemind != null) {
                isCheckBoxChecked = checkboxWithOutRemind.isChecked();
            } else {
                return;
            }
            saveMobileChoice(isCheckBoxChecked, isCheckedWithOutRemind);
        } else if (NetworkUtil.isMeteredWifi(context)) {
            checkboxWithOutRemind =
                (CheckBox) downloadDialogView.findViewById(WiseDistResIds.hotspot_download_checkbox);
            if (checkboxWithOutRemind != null) {
                isCheckBoxChecked = checkboxWithOutRemind.isChecked();
            } else {
                return;
            }
            saveHotspotChoice(isCheckBoxChecked, isCheckedWithOutRemind);
        } else {
            AppLogger2.logError("DownloadDialogUtils", "It will not be here forever");
        }
    }

    /**
     * <B>功能：</B>保存流量下载的选择<BR>
     *
     * @param isCheckBoxChecked               checkBox的状态
     * @param isCheckedWithOutRemind checkBox是否支持下次不再提示
     */
    private static void saveMobileChoice(boolean isCheckBoxChecked,
                                         boolean isCheckedWithOutRemind) {
        // Checked with isCheckedWithOutRemind stores 0, the only status isDownloadAllowed accepts
        // on mobile. Checked alone stores 2, and unchecked stores 1.
        if (isCheckBoxChecked && isCheckedWithOutRemind) {
            DownloadNetworkSettings.getInstance().setMobileDataDownloadStatus(0);
        } else if (isCheckBoxChecked && !isCheckedWithOutRemind) {
            DownloadNetworkSettings.getInstance().setMobileDataDownloadStatus(2);
        } else {
            DownloadNetworkSettings.getInstance().setMobileDataDownloadStatus(1);
        }
    }

    /**
     * 保存热点下载弹框的选择
     *
     * @param isCheckBoxChecked               checkBox的状态
     * @param isCheckedWithOutRemind checkBox是否支持下次不再提示
     */
    private static void saveHotspotChoice(boolean isCheckBoxChecked,
                                          boolean isCheckedWithOutRemind) {
        // Hotspot download is enabled only when both flags are true; any other combination turns
        // it off, even if it was on.
        if (isCheckBoxChecked && isCheckedWithOutRemind) {
            DownloadNetworkSettings.getInstance().setWifiHotspotDownloadEnable(true);
        } else {
            DownloadNetworkSettings.getInstance().setWifiHotspotDownloadEnable(false);
        }
    }

    /**
     * <B>功能：</B>显示流量下载弹框<BR>
     */
    public static void showMobileDataDialog(Context mContext,
                                            long totalSize,
                                            DialogButtonListener buttonListener,
                                            DialogInterface.OnDismissListener dismissListener,
                                            DialogLifecycleListener dialogLifecycleListener,
                                            DialogInterface.OnKeyListener keyListener) {
        // dialogType is static and written only by the show methods, so the last dialog shown
        // overwrites it.
        dialogType = 1;

        // The size tip depends on the connection at show time; on neither mobile nor metered
        // Wi-Fi, it is null.
        View downloadDialogView = createMobileDataView(mContext, buildSizeTip(mContext, totalSize), false);
        // The negative button text comes from WifiNameUtil.getLocalizedWifiName, while the
        // positive button uses a string resource id.
        String ignore = WifiNameUtil.getLocalizedWifiName(mContext, WiseDistStrings.download_dialog_negative);

        // The tag names this dialog for DialogActivity; the caller's listeners receive button
        // clicks, dismissal, lifecycle and key events.
        new DialogActivity.Builder(mContext, "MobileDataDownloadDialog")
                .setCustomView(downloadDialogView, null)
                .setButtonTextRes(DialogInterface.BUTTON_POSITIVE, WiseDistStrings.download_dialog_positive)
                .setButtonText(DialogInterface.BUTTON_NEGATIVE, ignore)
                .setButtonListener(buttonListener)
                .setDismissListener(dismissListener)
                .setLifecycleListener(dialogLifecycleListener)
                .setKeyListener(keyListener)
                .show();
    }

    /**
     * 显示热点下载弹框
     */
    public static void showHotspotDialog(Context mContext,
                                        long downloadSize,
                                        DialogButtonListener buttonListener,
                                        DialogInterface.OnDismissListener dismissListener,
                                        DialogLifecycleListener dialogLifecycleListener,
                                        DialogInterface.OnKeyListener keyListener) {
        // Marks the hotspot kind before building, as the mobile dialog does with 1.
        dialogType = 2;

        String sizeTip = buildSizeTip(mContext, downloadSize);
        View hotspotDownloadDialogView = createHotspotView(mContext, sizeTip, false);

        String ignore = WifiNameUtil.getLocalizedWifiName(mContext, WiseDistStrings.download_dialog_negative);
        // Touching outside cancels the dialog unless WifiNameUtil.isOptbFlagSet is true; the
        // mobile data dialog does not set this option.
        boolean canceledOnTouchOutside = !WifiNameUtil.isOptbFlagSet();
        new DialogActivity.Builder(mContext, "WiFiHotspotDownloadDialog")
                .setCustomView(hotspotDownloadDialogView, null)
                .setButtonTextRes(DialogInterface.BUTTON_POSITIVE, WiseDistStrings.download_dialog_positive)
                .setButtonText(DialogInterface.BUTTON_NEGATIVE, ignore)
                .setCanceledOnTouchOutside(canceledOnTouchOutside)
                .setButtonListener(buttonListener)
                .setDismissListener(dismissListener)
                .setLifecycleListener(dialogLifecycleListener)
                .setKeyListener(keyListener)
                .show();
    }
}
