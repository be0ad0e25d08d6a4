/*
 * Shows a bottom-sheet reward dialog for one of four in-game tasks (share, shortcut, browse,
 * recover) and reports the outcome through an IAdCallBack. The callback gets "0" when the player
 * chooses to watch an ad, "1" when the task is rewarded and "2" when it is closed without reward.
 * showAwardDialog stores the request in singleton fields, then fetchCloudStrings loads optional
 * text overrides before initBottomDialog builds the dialog. Building goes updateConfiguration,
 * setupDialog (style, then layout), listeners, setContentView, show. The host must then forward
 * resume, activity-result, configuration and destroy events to onBrowseResume, onRecoveryResult,
 * onConfigurationChanged and dismissForContext, which read the same fields.
 */
package com.huawei.quickgame.ad;

import com.tortetia.litegames.ScreenUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.quickapp.framework.utils.QAViewUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.module.gameassistant.SyncAppContentProviderHelper;
import com.huawei.quickgame.module.shortcut.ShortcutCommonUtils;
import com.huawei.quickgame.quickmodule.api.module.ad.AdAwardBiUtil;
import com.huawei.quickgame.quickmodule.api.module.ad.IAdCallBack;
import com.huawei.quickgame.quickmodule.api.module.directplay.DirectPlayParamManager;
import com.huawei.quickgame.quickmodule.api.module.property.ClientPropertyDbManager;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.tortetia.litegames.ResourceIds;
import com.tortetia.litegames.DisplayUtils;
import com.tortetia.litegames.DeviceUtils;
import com.huawei.quickgame.api.QuickGameLoader;
import com.tortetia.litegames.ShareStatistics;
import com.huawei.quickgame.welfare.WelfareEntranceUtil;
import com.tortetia.litegames.AdManager;
import com.tortetia.litegames.LiteGamesResources;
import com.tortetia.litegames.GameInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AwardDialogManager {
    private static final String TAG = "AwardDialogManager";

    // 奖励事件，为下列值其一，需要修改奖励页面展示不同文字之用
    // 指定页面浏览
    private static final String AWARD_EVENT_BROWSE = "browse";

    // 创建桌面图标
    private static final String AWARD_EVENT_SHORTCUT = "shortcut";

    // 分享游戏
    private static final String AWARD_EVENT_SHARE = "share";

    // 恢复应用
    private static final String AWARD_EVENT_RECOVER = "recover";

    // 弹窗按钮点击上报的功能ID
    private static final String REPORT_FUNCTION_SHOW_AD = "0";

    /**
     * Function ID reported when the primary button runs the shortcut task.
     */
    private static final String REPORT_FUNCTION_ADD_SHORTCUT = "1";

    /**
     * Function ID reported when the primary button runs the browse task.
     */
    private static final String REPORT_FUNCTION_BROWSE = "2";

    /**
     * Function ID reported when the primary button runs the share task.
     */
    private static final String REPORT_FUNCTION_SHARE = "3";

    // 取消广告功能
    private static final String REPORT_FUNCTION_CANCEL_AD = "4";

    // 关闭弹窗
    private static final String REPORT_FUNCTION_CANCEL = "5";

    // 应用恢复功能
    private static final String REPORT_FUNCTION_RECOVER = "6";

    /**
     * Created eagerly, so one set of fields is shared by every caller, and each showAwardDialog
     * call overwrites the previous request.
     */
    private static final AwardDialogManager INSTANCE = new AwardDialogManager();

    /**
     * The activity from the last showAwardDialog call. It resolves default strings, and
     * dismissForContext compares against it by identity.
     */
    private Context context;

    private String awardEvent;

    private String shareUrl;

    /**
     * Seconds the browse task requires. It drives both the plural text and the threshold checked
     * in onBrowseResume.
     */
    private int browseSeconds;

    /**
     * Chooses between the "ads" and "noads" text variants and between the report IDs of the left
     * and close buttons.
     */
    private boolean hasAds;

    private IAdCallBack callback;

    /**
     * Holds -1 until updateConfiguration or onConfigurationChanged copies the current orientation.
     */
    private int orientation = -1;

    /**
     * Holds -1 until a configuration is read, like orientation.
     */
    private int smallestScreenWidthDp = -1;

    // 全面屏标记
    private boolean isFullScreen;

    /**
     * View fields are rebound by setDetail each time a layout is inflated. A view missing from a
     * layout leaves its field null.
     */
    private ImageView headerImage;

    private TextView titleText;

    private TextView headlineText;

    private TextView descText;

    private ImageView awardIcon;

    private Button leftButton;

    private Button primaryButton;

    private View dialogView;

    /**
     * Replaced on every showAwardDialog and refreshDialog call. After handleAward it is kept
     * (dismissed, not nulled), so onBrowseResume can show it again.
     */
    private BottomSheetDialog bottomDialog;

    /**
     * Set by handleRecover to the package being recovered and read by onRecoveryResult to pick the
     * report type.
     */
    private String packageName;

    /**
     * Zero means no browse is pending. handleBrowse sets it to the launch time, and onBrowseResume
     * resets it.
     */
    private long browseStartTime;

    /**
     * Pairs with request code 10001, so onRecoveryResult acts only once per recovery started by
     * handleRecover.
     */
    private boolean recovering = false;

    /**
     * Parsed cloud text keyed by string name. It stays null when nothing was fetched, and
     * getCloudString then falls back to resources.
     */
    private JSONObject cloudStrings;

    /**
     * get instance
     *
     * @return AwardDialogManager's instance
     */
    public static AwardDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Any activity that is null, finishing or destroyed is rejected. Showing a dialog on such an
     * activity would fail.
     */
    protected boolean isActivityValid(Activity activity) {
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            FastLogUtils.eF(TAG, "invalid activity.");
            return false;
        }
        return true;
    }

    /**
     * Called right after each inflate, because the show*Layout methods set text on the fields
     * bound here. Full-screen devices on Android 10 or lower get bottom padding equal to the
     * navigation bar height.
     */
    private void setDetail(Activity activity) {
        if (isFullScreen && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            // Android 10及以下：底部加导航栏高度的边距
            FastLogUtils.iF(TAG, "set mDialogView padding");
            dialogView.setPadding(0, 0, 0, ScreenUtils.getNavigationBarHeight(activity));
        }
        headerImage = dialogView.findViewById(LiteGamesResources.id.award_header_image);
        titleText = (TextView) dialogView.findViewById(LiteGamesResources.id.award_title_text);
        awardIcon = dialogView.findViewById(LiteGamesResources.id.award_icon);
        headlineText = (TextView) dialogView.findViewById(LiteGamesResources.id.award_headline_text);
        descText = (TextView) dialogView.findViewById(LiteGamesResources.id.award_desc_text);
        leftButton = (Button) dialogView.findViewById(LiteGamesResources.id.award_left_button);
        primaryButton = (Button) dialogView.findViewById(LiteGamesResources.id.award_primary_button);

        // 用户放大显示时修改标题、按钮字体大小
        if (titleText != null) {
            // Every text view is limited with its current size. The title gets 1.0f and the other
            // texts and buttons get 1.75f.
            TextSizeUtils.limitTextSize(activity, titleText, titleText.getTextSize(), 1.0f);
        }
        if (headlineText != null) {
            TextSizeUtils.limitTextSize(activity, headlineText, headlineText.getTextSize(), 1.75f);
        }
        if (descText != null) {
            TextSizeUtils.limitTextSize(activity, descText, descText.getTextSize(), 1.75f);
        }
        if (leftButton != null) {
            TextSizeUtils.limitTextSize(activity, leftButton, leftButton.getTextSize(), 1.75f);
        }
        if (primaryButton != null) {
            TextSizeUtils.limitTextSize(activity, primaryButton, primaryButton.getTextSize(), 1.75f);
        }
    }

    /**
     * Copies orientation and smallest width from the activity, then returns setupDialog's result,
     * so false means style or layout failed.
     */
    private boolean updateConfiguration(Activity activity) {
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration != null) {
            orientation = configuration.orientation;
            smallestScreenWidthDp = configuration.smallestScreenWidthDp;
        }
        return setupDialog(activity);
    }

    /**
     * The left button dismisses the dialog and always reports "0" (watch ad) to the callback. Only
     * the BI function ID depends on hasAds: "0" with ads, "4" without.
     */
    private void setShowAdListener(Activity activity) {
        if (leftButton == null) {
            FastLogUtils.eF(TAG, "null button showAd");
            return;
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastLogUtils.iF(TAG, "click showAd button.");
                bottomDialog.dismiss();

                onAdStart();

                if (hasAds) {
                    AdAwardBiUtil.reportCustomAwardButtonClick(activity, REPORT_FUNCTION_SHOW_AD);
                } else {
                    AdAwardBiUtil.reportCustomAwardButtonClick(activity, REPORT_FUNCTION_CANCEL_AD);
                }
            }
        });
    }

    /**
     * Browse and recover treat closing like the left button and report "0" (start ad). Share and
     * shortcut report "2" (closed). The close-specific BI value is "0" with ads and "1" without.
     */
    private void onCloseClicked(Activity activity, View v) {
        FastLogUtils.iF(TAG, "click close award dialog.");
        bottomDialog.dismiss();
        AdAwardBiUtil.reportCustomAwardButtonClick(activity, REPORT_FUNCTION_CANCEL);

        // 浏览指定页面和恢复应用这两种任务关闭时回调开始看广告
        if (AWARD_EVENT_BROWSE.equals(awardEvent) || AWARD_EVENT_RECOVER.equals(awardEvent)) {
            onAdStart();
            if (hasAds) {
                AdAwardBiUtil.reportCustomAwardCloseButtonClick(activity, "0");
            } else {
                AdAwardBiUtil.reportCustomAwardCloseButtonClick(activity, "1");
            }
        } else {
            onAdClosed();
        }
    }

    /**
     * The close icon gets a content description so screen readers can announce it. The listener
     * closes over the given activity for its reports.
     */
    private void setCloseListener(Activity activity) {
        if (dialogView == null) {
            FastLogUtils.eF(TAG, "null closeMenu");
            return;
        }

        ImageView closeMenu = dialogView.findViewById(LiteGamesResources.id.award_close_menu);
        closeMenu.setContentDescription(activity.getString(LiteGamesResources.string.award_close_description));

        closeMenu.setOnClickListener(v -> {
            onCloseClicked(activity, v);
        });
    }

    /**
     * The target package and deeplink depend on the service country. If that package is missing,
     * the task ends at once with "2".
     */
    private void handleBrowse(Activity activity) {
        String pkgName;
        String uri;
        if (AgreementStateManager.getInstance().isServiceCountryChina()) {
            pkgName = "com.tortetia.litegames";
            uri =
                "petallitegames://com.tortetia.litegames?activityName=activityUri|litegamemain"
                    + ".activity&params="
                    + "{\"params\":[{\"name\":\"defaultPageNum\", \"type\":\"int\"," + "\"value\":\"0\"}]}&providerToken=" + "selfAwardBrowse";
        } else {
            pkgName = "com.huawei.gamebox";
            uri =
                "higame://com.huawei.gamebox?activityName=activityUri|market"
                    + ".activity&params="
                    + "{\"params\":[{\"name\":\"defaultPageNum\",\"type\":\"int\","
                    + "\"value\":\"0\"}]}";
        }

        // Recording the start time only after opening the deeplink lets onBrowseResume measure
        // time spent away. When the app is absent, browseStartTime stays 0 and the next resume
        // does nothing.
        if (WelfareEntranceUtil.isPackageInstalled(activity, pkgName)) {
            FastLogUtils.iF(TAG, "handleBrowse, app installed, open " + pkgName);
            WelfareEntranceUtil.openDeeplink(activity, uri);
            browseStartTime = System.currentTimeMillis();
        } else {
            onAdClosed();
        }
    }

    /**
     * The reward is given only when a new shortcut is actually added. Missing game info, an
     * existing shortcut and a failed add all report "2".
     */
    private void handleShortcut(Activity activity) {
        GameInfo currentGameInfo = QuickGameLoader.getInstance().getGameInfo();
        if (currentGameInfo == null) {
            FastLogUtils.eF(TAG, "handleShortCut gameInfo is null");
            onAdClosed();
            return;
        }

        // This local variable shadows the field of the same name, so the shortcut path leaves the
        // recovery package untouched.
        String packageName = currentGameInfo.getPackageName();
        if (ShortcutCommonUtils.isRPKShortcutExist(activity, packageName)) {
            FastLogUtils.iF(TAG, "handleShortCut shortcut is exist: " + packageName);
            onAdClosed();
            return;
        }

        boolean isSuccess = ShortcutCommonUtils.addShortcut();
        if (isSuccess) {
            FastLogUtils.iF(TAG, "handleShortCut, add shortcut success");
            onAdSuccess();
        } else {
            onAdClosed();
        }
    }

    /**
     * The reward "1" is reported before recovery starts. The later result only changes the BI
     * report and whether a failure toast appears.
     */
    private void handleRecover(Activity activity) {
        onAdSuccess();

        if (AgreementStateManager.getInstance().isServiceCountryChina()) {
            packageName = "com.tortetia.litegames";
        } else {
            packageName = "com.huawei.gamebox";
        }

        // Set before starting recovery so that onRecoveryResult, matched on request code 10001,
        // accepts exactly one result.
        recovering = true;
        FastLogUtils.iF(TAG, "handleRecover, start recovery for package: " + packageName);
        SyncAppContentProviderHelper.getInstance().startAssistantRecovery(activity, packageName, 10001);
    }

    /**
     * Launches the share screen with the URL given to showAwardDialog. No callback result is sent
     * from this path.
     */
    private void handleShare(Activity activity) {
        // 启动分享界面
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("shareUrl", shareUrl);
        activity.startActivity(intent);

        ShareStatistics.getInstance().reportShare("1");
    }

    /**
     * Reached only after getDialogLayout accepted awardEvent, so the default branch covers values
     * that change afterwards. Each case dismisses the dialog before running its task, because the
     * task may open another screen.
     */
    private void handleAward(Activity activity) {
        switch (awardEvent) {
            case AWARD_EVENT_SHARE:
                bottomDialog.dismiss();
                handleShare(activity);
                AdAwardBiUtil.reportCustomAwardButtonClick(activity, REPORT_FUNCTION_SHARE);
                break;
            case AWARD_EVENT_SHORTCUT:
                // 快应用图标:自动创建快应用图标
                bottomDialog.dismiss();
                handleShortcut(activity);
                AdAwardBiUtil.reportCustomAwardButtonClick(activity, REPORT_FUNCTION_ADD_SHORTCUT);
                break;
            case AWARD_EVENT_BROWSE:
                bottomDialog.dismiss();
                handleBrowse(activity);
                AdAwardBiUtil.reportCustomAwardButtonClick(activity, REPORT_FUNCTION_BROWSE);
                break;
            case AWARD_EVENT_RECOVER:
                bottomDialog.dismiss();
                handleRecover(activity);
                AdAwardBiUtil.reportCustomAwardButtonClick(activity, REPORT_FUNCTION_RECOVER);
                break;
            default:
                FastLogUtils.eF(TAG, "handleAward, error mAwardEvent: " + awardEvent);
                break;
        }
    }

    private void setAwardClickListener(Activity activity) {
        if (primaryButton == null) {
            FastLogUtils.eF(TAG, "null button award");
            return;
        }

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastLogUtils.iF(TAG, "click award button.");
                handleAward(activity);
            }
        });
    }

    /**
     * Share text uses the "_oc" keys for every service country and leaves the header image as the
     * layout provides it.
     */
    private void showShareLayout(Activity activity) {
        dialogView = LayoutInflater.from(activity).inflate(LiteGamesResources.layout.award_dialog_share, null);
        setDetail(activity);

        // 分享任务的标题、描述文字如下
        headlineText.setText(getCloudString("reward_share_title_oc", LiteGamesResources.string.award_title_oversea));
        if (hasAds) {
            descText.setText(getCloudString("reward_share_desc_ads_oc", LiteGamesResources.string.award_share_desc_ads));
            leftButton.setText(getCloudString("reward_share_cancel_ads_oc", LiteGamesResources.string.award_cancel_ads));
        } else {
            descText.setText(getCloudString("reward_share_desc_noads_oc", LiteGamesResources.string.award_share_desc_noads));
            leftButton.setText(getCloudString("reward_share_cancel_noads_oc", LiteGamesResources.string.award_cancel_noads));
        }
        primaryButton.setText(getCloudString("reward_share_ok_oc", LiteGamesResources.string.award_share_ok));
    }

    /**
     * In the China service country the header and a default icon are set first. Glide then loads
     * the game icon into the same view when game info exists, replacing the default once the load
     * completes.
     */
    private void showShortcutLayout(Activity activity) {
        dialogView = LayoutInflater.from(activity).inflate(LiteGamesResources.layout.award_dialog_shortcut, null);
        setDetail(activity);

        // 桌面图标任务的标题、描述文字如下：
        boolean serviceCountryChina = AgreementStateManager.getInstance().isServiceCountryChina();
        if (serviceCountryChina) {
            headerImage.setImageDrawable(activity.getResources().getDrawable(LiteGamesResources.drawable.award_header));
            titleText.setText(getCloudString("reward_shortcut_title", LiteGamesResources.string.award_title));
            awardIcon.setImageDrawable(activity.getResources().getDrawable(LiteGamesResources.drawable.award_icon_default));
        } else {
            titleText.setText(getCloudString("reward_shortcut_title_oc", LiteGamesResources.string.award_title_oversea));
        }
        GameInfo gameInfo = QuickGameLoader.getInstance().getGameInfo();
        if (gameInfo != null) {
            Glide.with(activity).load(gameInfo.getIconUrl()).into(awardIcon);
        }

        if (serviceCountryChina) {
            // 中心的文案

            if (hasAds) {
                descText.setText(getCloudString("reward_shortcut_desc_ads", LiteGamesResources.string.award_shortcut_desc_ads));
                leftButton.setText(getCloudString("reward_shortcut_cancel_ads", LiteGamesResources.string.award_cancel_ads));
            } else {
                descText.setText(getCloudString("reward_shortcut_desc_noads", LiteGamesResources.string.award_shortcut_desc_noads));
                leftButton.setText(getCloudString("reward_shortcut_cancel_noads", LiteGamesResources.string.award_cancel_noads));
            }
            primaryButton.setText(getCloudString("reward_shortcut_ok", LiteGamesResources.string.award_shortcut_ok));
        } else {
            // 海外的文案

            if (hasAds) {
                descText.setText(getCloudString("reward_shortcut_desc_ads_oc", LiteGamesResources.string.award_shortcut_desc_ads));
                leftButton.setText(getCloudString("reward_shortcut_cancel_ads_oc", LiteGamesResources.string.award_cancel_ads));
            } else {
                descText.setText(getCloudString("reward_shortcut_desc_noads_oc", LiteGamesResources.string.award_shortcut_desc_noads));
                leftButton.setText(getCloudString("reward_shortcut_cancel_noads_oc", LiteGamesResources.string.award_cancel_noads));
            }
            primaryButton.setText(getCloudString("reward_shortcut_ok_oc", LiteGamesResources.string.award_shortcut_ok));
        }
    }

    /**
     * Description text is a plural form of browseSeconds. For example, 15 seconds with ads in the
     * China service country looks up "reward_browse_desc_ads_pl" and falls back to the
     * award_browse_desc_ads plural.
     */
    private void showBrowseLayout(Activity activity) {
        dialogView = LayoutInflater.from(activity).inflate(LiteGamesResources.layout.award_dialog_browse, null);
        setDetail(activity);

        // 指定页面任务的标题、描述文字如下：
        boolean serviceCountryChina = AgreementStateManager.getInstance().isServiceCountryChina();
        if (serviceCountryChina) {
            // 中心的文案

            headerImage.setImageDrawable(activity.getResources().getDrawable(LiteGamesResources.drawable.award_header));
            titleText.setText(getCloudString("reward_browse_title", LiteGamesResources.string.award_title));
            awardIcon.setImageDrawable(activity.getResources().getDrawable(LiteGamesResources.drawable.award_icon_default));
        } else {
            // 海外的文案
            titleText.setText(getCloudString("reward_browse_title_oc", LiteGamesResources.string.award_title_oversea));
        }

        if (serviceCountryChina) {
            // 中心的文案

            if (hasAds) {
                descText.setText(getCloudQuantityString("reward_browse_desc_ads", LiteGamesResources.plurals.award_browse_desc_ads, browseSeconds));
            } else {
                descText.setText(getCloudQuantityString("reward_browse_desc_noads", LiteGamesResources.plurals.award_browse_desc_noads, browseSeconds));
            }
        } else {
            // 海外的文案
            if (hasAds) {
                descText.setText(getCloudQuantityString("reward_browse_desc_ads_oc", LiteGamesResources.plurals.award_browse_desc_ads_oversea, browseSeconds));
            } else {
                descText.setText(getCloudQuantityString("reward_browse_desc_noads_oc", LiteGamesResources.plurals.award_browse_desc_noads_oversea, browseSeconds));
            }
        }
        if (serviceCountryChina) {
            // 中心的文案

            primaryButton.setText(getCloudString("reward_browse_ok", LiteGamesResources.string.award_browse_ok));
        } else {
            // 海外的文案
            primaryButton.setText(getCloudString("reward_browse_ok_oc", LiteGamesResources.string.award_browse_ok_oversea));
        }
    }

    /**
     * Recover text uses plain strings, not plurals. The overseas variant swaps in "_oversea"
     * resources for the description only.
     */
    private void showRecoverLayout(Activity activity) {
        dialogView = LayoutInflater.from(activity).inflate(LiteGamesResources.layout.award_dialog_recover, null);
        setDetail(activity);

        // 应用恢复任务的标题、描述文字如下：
        boolean serviceCountryChina = AgreementStateManager.getInstance().isServiceCountryChina();
        if (serviceCountryChina) {
            // 中心的文案

            headerImage.setImageDrawable(activity.getResources().getDrawable(LiteGamesResources.drawable.award_header));
            titleText.setText(getCloudString("reward_recover_title", LiteGamesResources.string.award_title));
            awardIcon.setImageDrawable(activity.getResources().getDrawable(LiteGamesResources.drawable.award_icon_default));
        } else {
            // 海外的文案
            titleText.setText(getCloudString("reward_recover_title_oc", LiteGamesResources.string.award_title_oversea));
        }

        if (serviceCountryChina) {
            // 中心的文案

            if (hasAds) {
                descText.setText(getCloudString("reward_recover_desc_ads", LiteGamesResources.string.award_recover_desc_ads));
            } else {
                descText.setText(getCloudString("reward_recover_desc_noads", LiteGamesResources.string.award_recover_desc_noads));
            }
            primaryButton.setText(getCloudString("reward_recover_ok", LiteGamesResources.string.award_recover_ok));
        } else {
            // 海外的文案
            if (hasAds) {
                descText.setText(getCloudString("reward_recover_desc_ads_oc", LiteGamesResources.string.award_recover_desc_ads_oversea));
            } else {
                descText.setText(getCloudString("reward_recover_desc_noads_oc", LiteGamesResources.string.award_recover_desc_noads_oversea));
            }
            primaryButton.setText(getCloudString("reward_recover_ok_oc", LiteGamesResources.string.award_recover_ok));
        }
    }

    /**
     * Maps the event to a layout in two steps. An unknown event returns false, and any exception
     * while inflating or filling views is caught and returns false. A null awardEvent throws
     * inside the String switch and is caught the same way.
     */
    private boolean getDialogLayout(Activity activity) {
        try {
            int layoutType;
            switch (awardEvent) {
                case AWARD_EVENT_SHARE:
                    layoutType = 0;
                    break;
                case AWARD_EVENT_BROWSE:
                    layoutType = 1;
                    break;
                case AWARD_EVENT_SHORTCUT:
                    layoutType = 2;
                    break;
                case AWARD_EVENT_RECOVER:
                    layoutType = 3;
                    break;
                default:
                    layoutType = -1;
                    break;
            }
            switch (layoutType) {
                case 0:
                    showShareLayout(activity);
                    break;
                case 1:
                    showBrowseLayout(activity);
                    break;
                case 2:
                    showShortcutLayout(activity);
                    break;
                case 3:
                    showRecoverLayout(activity);
                    break;
                default:
                    FastLogUtils.eF(TAG, "handleAward, error getDialogLayout: " + awardEvent);
                    return false;
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "set award detail failed: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Sizes and pins the dialog window. Pads take the full screen width, and other devices take
     * the width of 6 columns from a 12-column grid. If the bottom_sheet view is not found, the
     * behavior block is skipped; setupDialog runs again after show().
     */
    private boolean setDialogStyle(Activity activity) {
        FastLogUtils.iF(TAG, "setDialogStyle.");

        if (bottomDialog == null) {
            FastLogUtils.eF(TAG, "null mBottomDialog.");
            return false;
        }

        Window bottomDialogWindow = bottomDialog.getWindow();
        if (bottomDialogWindow == null) {
            FastLogUtils.eF(TAG, "null window.");
            return false;
        }
        try {
            WindowManager.LayoutParams lp = bottomDialogWindow.getAttributes();
            HwColumnSystem hwColumnSystem = new HwColumnSystem(activity, 12);
            hwColumnSystem.updateConfigation(activity);
            if (DeviceUtils.isPadDevice(hwColumnSystem)) {
                lp.width = QAViewUtils.getScreenWidth();
            } else {
                lp.width = (int) hwColumnSystem.getColumnWidth(6);
            }
            lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            bottomDialogWindow.setAttributes(lp);
            bottomDialogWindow.setGravity(Gravity.BOTTOM);

            View bottomView = bottomDialog.findViewById(ResourceIds.id.bottom_sheet);
            if (bottomView != null) {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomView);
                // A peek height of 0, expanded state, not hideable and not draggable keep the
                // sheet fully open; swiping cannot dismiss it.
                behavior.setPeekHeight(0);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setHideable(false);
                behavior.setDraggable(false);
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "setDialogStyle catch error: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Style runs before layout. Each successful call inflates a fresh dialogView and rebinds the
     * view fields.
     */
    private boolean setupDialog(Activity activity) {
        boolean ret = setDialogStyle(activity);
        if (!ret) {
            FastLogUtils.eF(TAG, "setDialogStyle failed.");
            return false;
        }

        ret = getDialogLayout(activity);
        if (!ret) {
            FastLogUtils.eF(TAG, "getDialogLayout failed.");
            return false;
        }
        return true;
    }

    /**
     * Any failure of style or layout is reported through onFail(-1) and nothing is shown.
     * Listeners must be attached after updateConfiguration, since they bind to the views it just
     * inflated.
     */
    private void initBottomDialog(Activity activity) {
        // 初始化失败时回调失败
        if (!updateConfiguration(activity)) {
            FastLogUtils.eF("initBottomDialog failed.");
            if (callback != null) {
                callback.onFail(-1, "initBottomDialog failed");
            }
            return;
        }

        // 添加关闭按钮的监听器
        setCloseListener(activity);

        // 添加显示广告按钮的监听器
        setShowAdListener(activity);

        // 添加奖励点击按钮的监听器
        setAwardClickListener(activity);

        // 设置布局文件到BottomSheetDialog上
        bottomDialog.setContentView(dialogView);

        // 设置不可取消
        bottomDialog.setCancelable(false);
        bottomDialog.setCanceledOnTouchOutside(false);

        // 展示
        if (isActivityValid(activity)) {
            // setupDialog is repeated after show() so the window attributes and sheet behavior
            // apply to the visible dialog.
            bottomDialog.show();
            setupDialog(activity);
        }

        // The exposure report runs once the setup succeeded, after the activity check.
        AdAwardBiUtil.reportCustomAwardExpose(activity, awardEvent);
    }

    /**
     * Reads the "mge_strings_uri" property, parses it as JSON into cloudStrings, then builds the
     * dialog. Both the success and failure callbacks call initBottomDialog, and so does an
     * exception thrown out of the lookup. cloudStrings is assigned only for a non-empty value, so
     * an earlier parsed set stays otherwise.
     */
    private void fetchCloudStrings(Activity activity) {
        CountDownLatch latch = new CountDownLatch(1);
        try {
            ClientPropertyDbManager.getPropertyByKey(activity, "mge_strings_uri", new ClientPropertyDbManager.ClientPropertyDBCallback() {
                @Override
                public void onSuccess(String value) {
                    if (!TextUtils.isEmpty(value)) {
                        cloudStrings = JSON.parseObject(value);
                    }
                    initBottomDialog(activity);
                    latch.countDown();
                }

                @Override
                public void onFail(String message, int errorCode) {
                    FastLogUtils.eF(TAG, "fetchCloudStrings onFail: " + message);
                    initBottomDialog(activity);
                    latch.countDown();
                }
            });

            // 异步等待云端字符串，最大时限1s
            latch.await(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "fetchCloudStrings catch error: " + e);
            initBottomDialog(activity);
        }
    }

    /**
     * 从云端获取text，获取不到时使用默认
     *
     * @param key           文案key
     * @param defaultStrRes 默认文案资源Id
     * @return 获取到的文案
     */
    private String getCloudString(String key, int defaultStrRes) {
        // Cloud text wins only when the key exists and its value is non-empty. Otherwise the
        // resource is resolved through the stored activity.
        if (cloudStrings != null && cloudStrings.containsKey(key)) {
            String cloudText = cloudStrings.getString(key);
            if (!TextUtils.isEmpty(cloudText)) {
                FastLogUtils.iF(TAG, "getCloudString success, key: " + key);
                return cloudText;
            }
        }
        return context.getString(defaultStrRes);
    }

    /**
     * 从云端获取QuantityString，获取不到时使用默认
     *
     * @param key                   文案key
     * @param defaultQuantityStrRes 默认文案资源Id
     * @param quantity              数量
     * @return 获取到的文案
     */
    private String getCloudQuantityString(String key, int defaultQuantityStrRes, int quantity) {
        // Quantities above 1 look up the key with "_pl" appended, while 0 and 1 use the base key.
        // The cloud text is used as a format string with the quantity, and the fallback lets
        // Android pick the plural form and format it with the same number.
        if (quantity > 1) {
            key = key + "_pl";
        }
        if (cloudStrings != null && cloudStrings.containsKey(key)) {
            String cloudText = cloudStrings.getString(key);
            if (!TextUtils.isEmpty(cloudText)) {
                FastLogUtils.iF(TAG, "getCloudQuantityString success, key: " + key);
                return String.format(cloudText, quantity);
            }
        }
        return context.getResources().getQuantityString(defaultQuantityStrRes, quantity, quantity);
    }

    /**
     * Rebuilds the dialog from scratch on a configuration change, following the same steps as
     * initBottomDialog with a new BottomSheetDialog. Any exception is only logged, and the
     * callback is not told.
     */
    private void refreshDialog(Activity activity) {
        FastLogUtils.iF(TAG, "refreshDialog");

        try {
            bottomDialog.dismiss();
            bottomDialog = null;
            dialogView = null;

            // 重新创建弹窗并设置样式和布局
            bottomDialog = new BottomSheetDialog(activity, LiteGamesResources.style.award_bottom_dialog_style);
            setupDialog(activity);

            // 添加关闭按钮的监听器
            setCloseListener(activity);

            // 添加显示广告按钮的监听器
            setShowAdListener(activity);

            // 添加奖励点击按钮的监听器
            setAwardClickListener(activity);

            // 设置布局文件到BottomSheetDialog上
            bottomDialog.setContentView(dialogView);

            // 设置不可取消
            bottomDialog.setCancelable(false);
            bottomDialog.setCanceledOnTouchOutside(false);

            // 展示
            if (isActivityValid(activity)) {
                bottomDialog.show();
                setupDialog(activity);
            }
        } catch (Exception e) {
            FastLogUtils.eF(TAG, "refreshDialog catch err: " + e.getMessage());
        }
    }

    /**
     * 判断播放弹窗是否显示
     *
     * @return 播放弹窗是否显示
     */
    public boolean isShowing() {
        // False when no dialog was created or after dismissForContext cleared it.
        return bottomDialog != null && bottomDialog.isShowing();
    }

    /**
     * 屏幕横竖屏切换时回调
     *
     * @param activity activity
     * @param config   configuration
     */
    public void onConfigurationChanged(Activity activity, Configuration config) {
        // Only a visible dialog is rebuilt. A dialog dismissed during a browse or recover task is
        // left as is.
        FastLogUtils.iF(TAG, "onConfigurationChanged: award");
        // 没显示时不处理切换事件
        if (bottomDialog == null || !bottomDialog.isShowing()) {
            return;
        }

        FastLogUtils.iF(TAG, "set mBottomDialog configuration");
        refreshDialog(activity);
        // The new configuration is stored after the refresh, which already read the activity's
        // configuration inside updateConfiguration.
        orientation = config.orientation;
        smallestScreenWidthDp = config.smallestScreenWidthDp;
    }

    /**
     * Code "0" tells the caller to start showing the ad.
     */
    public void onAdStart() {
        FastLogUtils.iF(TAG, "showAdStart");

        if (callback != null) {
            callback.onSuccess("0");
        }
    }

    /**
     * Code "2" means the dialog or task ended without a reward.
     */
    public void onAdClosed() {
        FastLogUtils.iF(TAG, "showAdClosed");

        if (callback != null) {
            callback.onSuccess("2");
        }
    }

    /**
     * Code "1" means the task earned the reward.
     */
    public void onAdSuccess() {
        FastLogUtils.iF(TAG, "showAdSuccess");

        if (callback != null) {
            callback.onSuccess("1");
        }
    }

    /**
     * 展示游戏内奖励弹窗
     *
     * @param activity      activity
     * @param awardEvent    奖励类型
     * @param shareUrl      分享地址
     * @param browseSeconds 浏览页面需要的秒数
     * @param hasAds        是否可展示广告
     * @param callback      奖励弹窗事件的回调
     */
    public void showAwardDialog(Activity activity, String awardEvent, String shareUrl, int browseSeconds, boolean hasAds, IAdCallBack callback) {
        // Lite mode and an invalid activity both fail with -1 before any field changes. callback
        // is dereferenced directly on these paths, so it must not be null.
        if (DirectPlayParamManager.getInstance().isLiteMode()) {
            FastLogUtils.iF(TAG, "Lite mode, skip show award dialog");
            callback.onFail(-1, "Lite mode, skip");
            return;
        }
        FastLogUtils.iF(TAG, "showAwardBottomDialog");

        if (!isActivityValid(activity)) {
            FastLogUtils.eF(TAG, "activity invalid, not show award dialog.");
            callback.onFail(-1, "activity invalid");
            return;
        }

        // These fields stay in place after the dialog closes, because the resume, result and
        // configuration hooks read them later.
        this.context = activity;
        this.awardEvent = awardEvent;
        this.shareUrl = shareUrl;
        this.browseSeconds = browseSeconds;
        this.hasAds = hasAds;
        this.callback = callback;

        // 判断是否是全面屏
        isFullScreen = DisplayUtils.isFullScreenMode(activity);

        // A dialog still visible from an earlier request is dismissed and replaced, so only one
        // award dialog exists at a time.
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
        bottomDialog = null;
        bottomDialog = new BottomSheetDialog(activity, LiteGamesResources.style.award_bottom_dialog_style);

        // The ad cache and state are reset before the new dialog, so a following ad starts from a
        // clean state.
        AdManager.getInstance().clearAdCache();
        AdManager.getInstance().resetAdState();

        // 拉取云端文案后初始化弹窗
        fetchCloudStrings(activity);
    }

    /**
     * dialog所属context销毁时，依据context关闭dialog
     *
     * @param activity dialog所属的context
     */
    public void dismissForContext(Context activity) {
        // Compares by identity with the stored activity, so a different context, or no visible
        // dialog, leaves everything unchanged. browseStartTime and recovering are not cleared
        // here.
        if (bottomDialog != null && bottomDialog.isShowing() && activity != null && activity == context) {
            bottomDialog.dismiss();
            bottomDialog = null;
            context = null;
        }
    }

    /**
     * 响应界面浏览onResume，奖励发放
     */
    public void onBrowseResume() {
        // Runs only after handleBrowse opened the deeplink. For example, with browseSeconds 10, a
        // resume 8000 ms later shows the dialog again, while 12000 ms reports "1".
        if (browseStartTime > 0) {
            long now = System.currentTimeMillis();
            long browseMs = now - browseStartTime;
            FastLogUtils.iF(TAG, "handleBrowse, mStartBrowseTime: " + browseStartTime + " now: " + now + " browseMs: " + browseMs);

            // 浏览超过规定时间才回调Success，否则重新展示弹窗
            if (browseMs >= (browseSeconds * 1000L)) {
                onAdSuccess();
            } else {
                if (bottomDialog != null) {
                    bottomDialog.show();
                }
            }
        }
        // Reset on every call, so only the first resume after the deeplink is measured.
        browseStartTime = 0;
    }

    /**
     * 响应游戏恢复流程onResult，奖励发放
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     */
    public void onRecoveryResult(int requestCode, int resultCode) {
        // The request code must match the one used in handleRecover, and the recovering flag must
        // be set, so duplicate or unrelated results are ignored.
        if (requestCode == 10001 && recovering) {
            recovering = false;
            FastLogUtils.iF(TAG, "handleRecoveryResult, resultCode: " + resultCode + ", packageName: " + packageName);

            String packageType;
            // The type is "0" for the package that handleRecover picks in the China service
            // country and "1" for any other package.
            if ("com.tortetia.litegames".equals(packageName)) {
                packageType = "0";
            } else {
                packageType = "1";
            }

            // resultCode 1 is treated as success and reported as "0". Any other code is reported
            // as "1".
            if (resultCode == 1) {
                FastLogUtils.iF(TAG, "handleRecoveryResult, recover success packageType: " + packageType + " packageName: " + packageName);
                AdAwardBiUtil.reportRecoverResult(context, packageType, packageName, "0");
            } else {
                FastLogUtils.iF(TAG, "handleRecoveryResult, recover failed packageName: " + packageName);
                AdAwardBiUtil.reportRecoverResult(context, packageType, packageName, "1");

                // The toast appears only if context is still set and is an Activity;
                // dismissForContext nulls it when that activity is destroyed.
                if (context != null && context instanceof Activity) {
                    Toast.makeText(context, LiteGamesResources.string.award_recover_failed, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
