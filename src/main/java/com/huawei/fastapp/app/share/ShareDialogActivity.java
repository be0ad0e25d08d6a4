/*
 * Shows a bottom-sheet share dialog for a quick app, H5 app or PWA, fetches the data to share, and
 * hands it to one of three sharers: a moments sharer, a friends sharer or the system share
 * chooser. The static start method checks its arguments and launches the activity, and onCreate
 * rereads the extras, builds the sharers and the sheet, then asks for share info from the local
 * PWA table or over HTTP. A user may tap before the data or the icon is ready, so the chosen
 * action is kept in pendingAction behind a loading dialog, and the request callback and the icon
 * loader replay it. The fields dataState, appIconLoadFailed, shareInfo and tmpIcon carry results
 * between these callbacks. When AgreementUtil reports a country other than China, the sheet is
 * skipped and the system chooser is queued at once.
 */
package com.huawei.fastapp.app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.app.BaseFastAppEngineActivity;
import com.huawei.fastapp.app.databasemanager.FastAppDBManager;
import com.huawei.fastapp.app.databasemanager.PwaAppDbLogic;
import com.huawei.fastapp.app.databasemanager.InstalledAppItem;
import com.huawei.fastapp.app.databasemanager.PwaAppItem;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.share.http.ShareInfoHttpRequest;
import com.huawei.fastapp.app.share.view.ShareBottomSheet;
import com.huawei.fastapp.app.utils.BitmapUtils;
import com.huawei.fastapp.app.utils.NetworkUtils;
import com.huawei.fastapp.app.utils.StatusBarColorUtil;
import com.huawei.fastapp.AnimIds;
import com.huawei.fastapp.DimenIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.TextSizeUtils;
import com.huawei.fastapp.DrawableIds2;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.hmf.tasks.Task;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.fastapp.app.bi.ShareBISrc;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.bumptech.glide.request.target.Target;
import com.tortetia.litegames.ExecutorManager;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.fastapp.api.utils.FileUtil;
import com.tortetia.litegames.AgreementUtil;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.tortetia.litegames.ShareBean;
import com.tortetia.litegames.AppShareTracker;
import com.huawei.fastapp.app.share.handler.systemmore.ShareToMoreHandler;
import com.huawei.fastapp.app.share.handler.wechat.ShareToWeChatFriendsHandler;
import com.huawei.fastapp.app.share.handler.wechat.ShareToWeChatMomentsHandler;
import com.huawei.fastapp.app.account.AccountProviderImpl;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.Serializable;
import com.huawei.gamebox.service.grs.MiniGameGrsProcessor;
import com.huawei.appgallery.serverreqkit.api.ServerRequestHandlerRegistry;

/**
 * A lightweight activity whose whole UI is the bottom sheet and a loading dialog; it finishes
 * itself after handing off a share or when the data cannot be obtained.
 */
public class ShareDialogActivity extends BaseFastAppEngineActivity {

    /**
     * Outcome of the share-info request. It stays NORMAL until a callback records FAILED or
     * NO_DATA, and finishIfNoData and finishAfterLoad choose their toast text from it.
     */
    private enum DataState {
        /**
         * Data is normal
         */
        NORMAL,

        /**
         * Get data failed
         */
        FAILED,

        /**
         * Data is empty
         */
        NO_DATA
    }

    private static final String TAG = "ShareDialogActivity";

    /**
     * Intent extra keys that start writes and onCreate reads back; both sides must use these same
     * constants.
     */
    private static final String FLAG_H5APP = "intent_flag_h5app";

    private static final String DETAIL_URL = "intent_detail_url";

    private static final String PWA_APP_FLAG = "intent_flag_pwaapp";

    private static final int ICON_DECODE_TYPE = 101;

    private static final String SHARE_INFO_FILE_KEY = "intent_share_bean";

    /**
     * ignore
     */
    private static final int ACTION_NONE = -1;

    /**
     * share to WeChat moments
     */
    private static final int ACTION_WECHAT_MOMENTS = 2;

    /**
     * share to WeChat friend
     */
    private static final int ACTION_WECHAT_FRIENDS = 3;

    /**
     * share to others
     */
    private static final int ACTION_THIRD_PARTY = 5;

    /**
     * Icon sha256 that is replaced by the installed app's icon.
     */
    private static final String HEALTH_SHA = "197de2f6c8b4bd9026154ed294ae541df3a311e872c3f46c5b071fb3c216";

    /**
     * Icon sha256 that is replaced by the installed app's icon when share info is present.
     */
    private static final String GAME_SHA = "81d1d29029a7f41ff4b27a08aba80e1b747d55d14e4cd8f96a2d543e1818a45";

    /**
     * Action to run once share info and icon are ready. It is ACTION_NONE until the user picks an
     * item, or ACTION_THIRD_PARTY from the start when the sheet is skipped; execPendingAction,
     * processRequestCallBack, loadAppIcon and reportShareOperation read it.
     */
    private int pendingAction = -1;

    private ShareBottomSheet bottomSheet;

    private ShareBean shareBean;

    /**
     * Round icon handed to the moments and friends sharers; both of those share paths wait while
     * it is null.
     */
    private Bitmap tmpIcon;

    private AlertDialog loadingDialog;

    /**
     * Share data from the PWA table or the HTTP response. finishAfterLoad resets it to null, after
     * which shares wait and reporting is skipped.
     */
    private ShareInfoResponseBean shareInfo;

    // Whether the shared app is an H5 app
    private boolean isH5App;

    private boolean isPwaApp;

    private String detailUrl;

    private ShareToMoreHandler shareReporter;

    private ShareToWeChatFriendsHandler weChatFriendsSharer;

    /**
     * Set only by the two messaging share methods; abortIfNotReady ignores icon failures unless it
     * holds 1, 2 or 3.
     */
    private int shareType = -1;

    private ShareToWeChatMomentsHandler weChatMomentsSharer;

    /**
     * Set by the icon loaders and by the PWA path; once true, the messaging shares show a toast
     * and finish instead of sharing.
     */
    private boolean appIconLoadFailed = false;

    private DataState dataState = DataState.NORMAL;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps without a network are rejected before the sheet is hidden, so the user can try
            // again.
            if (!NetworkUtils.isNetworkAvailable(ShareDialogActivity.this)) {
                Toast.makeText(ShareDialogActivity.this, StringIds.no_available_network_prompt_toast,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            int viewId = v.getId();
            if (viewId == ViewIds.share_wechat_circle) {
                shareToWeChatMoments();
            } else if (viewId == ViewIds.share_wechat_friends) {
                shareToWeChatFriends();
            } else if (viewId == ViewIds.share_others) {
                shareViaSystem();
            }
            // Reporting runs after the share call so that it sees the pendingAction the call set;
            // if share info has not arrived yet it only logs.
            reportShareOperation();
            // Hiding the sheet matters: finishAfterLoad and abortIfNotReady leave the activity
            // alone while it is visible, so later load failures only show a toast and finish it
            // after this.
            bottomSheet.setVisibility(View.GONE);
        }
    };

    /**
     * Returns true after a failure toast and finish when the icon could not be loaded; false lets
     * the caller go on.
     */
    private boolean finishIfIconFailed() {
        if (appIconLoadFailed) {
            Toast.makeText(this, StringIds.failed_get_detail_info_toast, Toast.LENGTH_SHORT).show();
            finish();
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: destroyed activity, then a FAILED or NO_DATA state, then a failed icon.
     * The first that matches stops the share, and the last two also finish the activity.
     */
    private boolean shouldAbortShare() {
        if (isDestroyed()) {
            return true;
        }
        if (finishIfNoData()) {
            return true;
        }
        if (finishIfIconFailed()) {
            return true;
        }
        return false;
    }

    /**
     * 如果传入的参数中某个值为空，则不进行分享。
     *
     * @param detailUrl detailUrl
     * @param isH5App isH5App
     * @param isPwaApp isPwaApp
     * @return true if the share should be skipped
     */
    private static boolean shouldSkipShare(String detailUrl, boolean isH5App, boolean isPwaApp) {
        // Example: flagH5App 2 on a PWA package with an empty URL gives isPwaApp true, so start
        // returns here without launching.
        if (isPwaApp && TextUtils.isEmpty(detailUrl)) {
            return true;
        }
        return isH5App && TextUtils.isEmpty(detailUrl);
    }

    /**
     * FAILED maps to the detail-info failure toast and NO_DATA to the deleted-app toast, followed
     * by finish; NORMAL returns false with no side effects.
     */
    private boolean finishIfNoData() {
        int messageResId;
        if (dataState == DataState.FAILED) {
            messageResId = StringIds.failed_get_detail_info_toast;
        } else if (dataState == DataState.NO_DATA) {
            messageResId = StringIds.app_had_been_deleted_toast;
        } else {
            return false;
        }
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
        finish();
        return true;
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so every exit path can
     * call it.
     */
    private void dismissLoadingDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取当前应用本地图标路径
     *
     * @return 当前应用本地图标路径
     */
    private String getLocalIconUri() {
        // Builds an android.resource URI from the host package name and the app-icon drawable
        // identifier; loadAppIcon uses it for H5 apps whose share info has no icon URL.
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + HostUtil.getHostPackageName() + "/"
                + DrawableIds2.APP_ICON;
    }

    /**
     * Returns null when the extra is missing, is not a ShareBean, or throws while being read;
     * onCreate then finishes.
     */
    private ShareBean getShareBeanFromIntent(SafeIntent intent) {
        ShareBean bean = null;
        try {
            Serializable serializable = intent.getSerializableExtra(SHARE_INFO_FILE_KEY);
            if (serializable instanceof ShareBean) {
                bean = (ShareBean) serializable;
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "get value from intent exception");
            return null;
        }
        return bean;
    }

    /**
     * Replays a waiting messaging share after the icon arrives. ACTION_THIRD_PARTY is not replayed
     * here, because the system share needs no icon and processRequestCallBack already starts it.
     */
    private void execPendingAction() {
        switch (pendingAction) {
            case ACTION_WECHAT_MOMENTS:
                shareToWeChatMoments();
                break;
            case ACTION_WECHAT_FRIENDS:
                shareToWeChatFriends();
                break;
            default:
                break;
        }
    }

    /**
     * 加载阶段结束后的统一收尾
     */
    private void finishAfterLoad() {
        // Callbacks can arrive after the activity has begun closing; nothing is shown then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Every caller sets dataState to FAILED or NO_DATA before this. A later tap on a
        // still-visible sheet therefore reaches finishIfNoData, which shows a toast and finishes.
        shareInfo = null;

        // bottomSheet visible, just wait user click item and return.
        if (bottomSheet.getVisibility() == View.VISIBLE) {
            return;
        }

        dismissLoadingDialog();
        // Example: onFail with code 1 sets NO_DATA, so the deleted-app toast shows; any other
        // code, a null response or an HTTP error shows the detail-info failure toast.
        int messageResId;
        if (dataState == DataState.NO_DATA) {
            messageResId = StringIds.app_had_been_deleted_toast;
        } else {
            messageResId = StringIds.failed_get_detail_info_toast;
        }
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Runs the pending share action once the share info is available, then reports it.
     */
    private void processRequestCallBack() {
        // Runs right after the data arrives, while the icon may still be loading. The system share
        // goes ahead at once. A messaging share shows the loading dialog and returns until
        // loadIconFromFile calls execPendingAction. With ACTION_NONE nothing runs, and the user's
        // later tap finds the data ready.
        FastLogUtils.d(TAG, "handleLoadCallBack--->" + pendingAction);
        switch (pendingAction) {
            case ACTION_WECHAT_MOMENTS:
                shareToWeChatMoments();
                break;
            case ACTION_WECHAT_FRIENDS:
                shareToWeChatFriends();
                break;
            case ACTION_THIRD_PARTY:
                shareViaSystem();
                break;
            default:
                break;
        }
        // Reports only when shareInfo is set and an action was chosen; otherwise
        // reportShareOperation just logs.
        reportShareOperation();
    }

    private void initSharers() {
        AgreementUtil agreementUtil = AgreementUtil.instance;
        // Outside China the sheet is skipped, so the system chooser is queued to run as soon as
        // share info arrives.
        if (!agreementUtil.isChinaCountry()) {
            pendingAction = ACTION_THIRD_PARTY;
        }
        // The sharers are built before initBottomSheet, which asks the friends sharer whether it
        // is available.
        weChatFriendsSharer = new ShareToWeChatFriendsHandler(this);
        weChatMomentsSharer = new ShareToWeChatMomentsHandler(this);
        shareReporter = new ShareToMoreHandler();
    }

    private void initBottomSheet() {
        AgreementUtil agreementUtil = AgreementUtil.instance;
        // Without the sheet, the loading dialog covers the wait until processRequestCallBack runs
        // the queued system share.
        if (!agreementUtil.isChinaCountry()) {
            bottomSheet.setVisibility(View.GONE);
            // China users choose method, and other users direct show the system dialog.
            showLoadingDialog();
            return;
        }
        boolean isLargeFont = TextSizeUtils.isLargeFont(this);
        // Large-font mode uses a separate item layout, and adjustTitleWidths then caps the title
        // widths.
        View view = LayoutInflater.from(this).inflate(isLargeFont
                        ? LayoutIds2.share_items_large_font : LayoutIds2.share_items,
                null);

        bottomSheet.addContent(view);

        LinearLayout layoutWechatCircle = view.findViewById(ViewIds.share_wechat_circle);
        LinearLayout layoutWechatFriends = view.findViewById(ViewIds.share_wechat_friends);
        layoutWechatCircle.setOnClickListener(itemClickListener);
        layoutWechatFriends.setOnClickListener(itemClickListener);
        LinearLayout layoutOthers = view.findViewById(ViewIds.share_others);
        layoutOthers.setOnClickListener(itemClickListener);

        adjustTitleWidths();

        // Both messaging entries hide together when the friends sharer reports that it is
        // unavailable, which leaves only the system entry.
        if (!weChatFriendsSharer.isAvailable(this)) {
            layoutWechatFriends.setVisibility(View.GONE);
            layoutWechatCircle.setVisibility(View.GONE);
        }
        CutoutUtils.applyPadding(this, view, null, false);
        ScreenUiHelper.setDefaultSideMargins(view.findViewById(ViewIds.share_items_container));
    }

    /**
     * False once finishing has begun or the activity is destroyed; async callbacks check this
     * before they touch state.
     */
    private boolean isActive() {
        if (isFinishing() || isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Success path of getSession: it stores the returned session id, so the next
     * requestAuthorization finds it and reports directly, and then reports this share.
     */
    private void onAuthorized(String sid) {
        FastLogUtils.i(TAG, "getAuthorization onSuccess");
        UserSession.getInstance().setSessionId(sid);
        AppShareTracker.reportShare(shareInfo.getPkgName(), shareInfo.getAppId(), this);
    }

    /**
     * Handles an icon failure. It returns true and does nothing when the activity is destroyed,
     * when no messaging share was chosen (shareType not 1, 2 or 3) or when the sheet is visible.
     * Otherwise it dismisses the dialog, shows a toast, finishes and returns false. Callers ignore
     * the result. A failure held back here stays in appIconLoadFailed and shows up on the next tap
     * through finishIfIconFailed.
     */
    private boolean abortIfNotReady() {
        if (isDestroyed()) {
            return true;
        }
        if (shareType != 1
                && shareType != ACTION_WECHAT_MOMENTS
                && shareType != ACTION_WECHAT_FRIENDS) {
            return true;
        }
        if (bottomSheet.getVisibility() == View.VISIBLE) {
            return true;
        }
        dismissLoadingDialog();
        Toast.makeText(this, StringIds.failed_get_detail_info_toast, Toast.LENGTH_SHORT).show();
        finish();
        return false;
    }

    /**
     * Runs from Glide's target callback with the downloaded icon file and turns it into tmpIcon.
     */
    private void loadIconFromFile(@NonNull File file) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getCanonicalPath());

            // For these icon hashes, use the icon stored for the installed app instead
            String fileSha256 = FileUtil.getFileSHA(new File(file.getCanonicalPath()));
            // The GAME_SHA match applies only when shareInfo is set. The bitmap is replaced only
            // if the installed-app record exists and has a processed icon; otherwise the bitmap
            // decoded from the file is kept.
            if (fileSha256.equals(HEALTH_SHA) || (fileSha256.equals(GAME_SHA) && null != shareInfo)) {
                FastAppDBManager manager = new FastAppDBManager(getApplicationContext());
                InstalledAppItem app = manager.queryInstalledAppByName(shareInfo.getPkgName());
                if (app != null && !TextUtils.isEmpty(app.getIconProcess())) {
                    bitmap = BitmapUtils.decodeRoundAppIconLarge(this, app.getIconProcess());
                }
            }

            // Round-trips the bitmap through Base64 so that the round-icon decoder with
            // ICON_DECODE_TYPE produces the final icon; a null result counts as failure.
            tmpIcon = BitmapUtils.decodeRoundAppIconWithType(this, BitmapUtils.bitmapToBase64(this, bitmap),
                    ICON_DECODE_TYPE);

            if (tmpIcon == null) {
                FastLogUtils.e(TAG, "preLoadAppIcon failed -----> mTmpIcon is null");
                appIconLoadFailed = true;
                abortIfNotReady();
            } else {
                appIconLoadFailed = false;
                // On success, any messaging share that was waiting on the icon is replayed.
                execPendingAction();
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "loadAppIcon.Exception------->");
            appIconLoadFailed = true;
            abortIfNotReady();
        } catch (OutOfMemoryError e) {
            FastLogUtils.e(TAG, "loadAppIcon.OutOfMemoryError------->");
            appIconLoadFailed = true;
            abortIfNotReady();
        }
    }

    private void loadAppIcon(String iconUrl) {
        // Skips work when the activity is going away, or when an action is queued and an icon
        // already exists.
        if (!isActive() || (pendingAction != ACTION_NONE && tmpIcon != null)) {
            return;
        }
        // An empty URL fails for regular apps, but H5 apps, PWAs included, fall back to the host's
        // own icon resource.
        if (TextUtils.isEmpty(iconUrl)) {
            if (!isH5App) {
                FastLogUtils.e(TAG, "preLoadAppIcon failed -----> url is empty");
                appIconLoadFailed = true;
                abortIfNotReady();
                return;
            } else {
                iconUrl = getLocalIconUri();
            }
        }
        // downloadOnly fetches the raw image as a File; decoding and hashing happen later in
        // loadIconFromFile.
        Glide.with(this).downloadOnly().load(Uri.parse(iconUrl))
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<File> target, boolean isFirstResource) {
                        FastLogUtils.e(TAG, "preLoadAppIcon failed -----> glide onLoadFailed");
                        appIconLoadFailed = true;
                        abortIfNotReady();
                        // Returning false lets Glide go on to notify the target as usual; the
                        // failure is already recorded.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File file, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets the SimpleTarget below receive the file.
                        return false;
                    }
                })
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File file,
                                                @Nullable Transition<? super File> filter) {
                        loadIconFromFile(file);
                    }
                });
    }

    private void requestAuthorization() {
        // Runs on the IO executor from reportShareOperation. It reuses a stored session id when
        // there is one; otherwise it asks the account provider and reports only on success, so a
        // failed session request sends no report.
        String sid = UserSession.getInstance().getSessionId();
        if (TextUtils.isEmpty(sid)) {
            Task<String> task = AccountProviderImpl.getInstance()
                    .getSession(QuickAppManager.getInstance().getApplication(), false,
                            false, TAG, false);
            task.addOnFailureListener(e -> {
                FastLogUtils.i(TAG, "getAuthorization onFailure");
            });
            task.addOnSuccessListener(this::onAuthorized);
        } else {
            AppShareTracker.reportShare(shareInfo.getPkgName(), shareInfo.getAppId(), this);
        }
    }

    /**
     * Share info has two sources: the local PWA table, answered synchronously, and
     * ShareInfoHttpRequest, answered through callbacks.
     */
    private void requestShareInfo() {
        // In APK-loader mode it logs and returns without requesting, so no share info arrives.
        if (QAEnvironment.isApkLoader()) {
            FastLogUtils.print2Ide(Log.ERROR, "Developing mode do not support sharing!");
            FastLogUtils.i(TAG, "Developing mode do not support sharing!");
            return;
        }

        if (isPwaApp) {
            // PWA data comes from the local table, keyed by the app id; icon and summary are left
            // empty, and the URL is the stored web page address.
            PwaAppDbLogic pwaApp = new PwaAppDbLogic(getApplicationContext());
            PwaAppItem pwaAppInfo = pwaApp.queryPwaAppByPackageName(shareBean.getAppId());
            shareInfo = new ShareInfoResponseBean();
            shareInfo.setIcon("");
            shareInfo.setAppName(pwaAppInfo.getAppName());
            shareInfo.setOneSentence("");
            shareInfo.setUrl(pwaAppInfo.getWebPageUrl());

            // The PWA icon is stored as Base64 and decoded here directly, without Glide; a null
            // bitmap marks the icon as failed before the queued action runs.
            tmpIcon = BitmapUtils.base64ToBitmap(pwaAppInfo.getIcon());
            appIconLoadFailed = tmpIcon == null;
            processRequestCallBack();
            return;
        }

        String appId = shareBean.getAppId();
        ShareInfoHttpRequest request = new ShareInfoHttpRequest(getApplicationContext());
        request.requestShareInfo(appId, new BaseHttpRequest.RequestCallback<ShareInfoResponseBean>() {
            @Override
            public void onSuccess(ShareInfoResponseBean response) {
                // Ignores a response that arrives after the activity began finishing.
                if (!isActive()) {
                    return;
                }
                shareInfo = response;
                if (null == shareInfo) {
                    dataState = DataState.FAILED;
                } else {
                    if (shareInfo.isNoData()) {
                        dataState = DataState.NO_DATA;
                    } else {
                        // Icon loading starts first but completes asynchronously, so
                        // processRequestCallBack may still find tmpIcon null.
                        loadAppIcon(shareInfo.getIcon());
                        processRequestCallBack();
                        return;
                    }
                }
                finishAfterLoad();
            }

            @Override
            public void onFail(int code, String err) {
                FastLogUtils.e(TAG, "requestShareInfo onFail------------>" + err);
                // Error code 1 counts as a deleted app; every other code counts as a failure.
                dataState = code == 1 ? DataState.NO_DATA : DataState.FAILED;
                finishAfterLoad();
            }

            @Override
            public void onHttpError(int responseCode, @Nullable Throwable error) {
                FastLogUtils.e(TAG, "requestShareInfo onHttpError------------>" + String.valueOf(responseCode));
                // Any HTTP-level error counts as FAILED, whatever the response code.
                dataState = DataState.FAILED;
                finishAfterLoad();
            }
        });
    }

    private void adjustTitleWidths() {
        // Only in large-font mode, each item title is capped at the row width left after paddings,
        // icon and margins. Example: screen 1080 px, padding 48, icon 120, icon margin 24, text
        // margin 16, start margin 48 gives 1080 - 96 - 120 - 24 - 16 - 48 = 776 px, truncated to
        // int. Title views that are not found are skipped.
        if (TextSizeUtils.isLargeFont(this)) {
            int availableWidth =
                    (int) (ScreenUiHelper.getScreenWidth(this)
                            - getResources().getDimension(DimenIds.share_dialog_padding) * 2
                            - getResources().getDimension(DimenIds.share_item_icon_size)
                            - getResources().getDimension(DimenIds.share_item_icon_margin)
                            - getResources().getDimension(DimenIds.share_item_text_margin)
                            - ScreenUiHelper.getDefaultStartMargin(this));

            TextView layoutTextWechatMoments = this.findViewById(ViewIds.share_wechat_circle_text);
            if (null != layoutTextWechatMoments) {
                layoutTextWechatMoments.setMaxWidth(availableWidth);
            }
            TextView layoutTextWechatFriends = this.findViewById(ViewIds.share_wechat_friends_text);
            if (null != layoutTextWechatFriends) {
                layoutTextWechatFriends.setMaxWidth(availableWidth);
            }
            TextView layoutTextOthers = this.findViewById(ViewIds.share_others_text);
            if (null != layoutTextOthers) {
                layoutTextOthers.setMaxWidth(availableWidth);
            }
        }
    }

    private void reportShareOperation() {
        // Needs both the share data and a chosen action, because the report uses shareInfo's
        // package name and app id.
        if (null == shareInfo || pendingAction == ACTION_NONE) {
            FastLogUtils.w(TAG, "shareOperReportV2 params has null");
            return;
        }

        // Registers the handler for key 54 only if none is registered yet.
        if (null == ServerRequestHandlerRegistry.getHandler(54)) {
            ServerRequestHandlerRegistry.registerHandler(54, new MiniGameGrsProcessor(getApplicationContext()));
        }
        // Resolve the server address before requesting authorization, off the main thread.
        ExecutorManager.ioExecutor().execute(new Runnable() {
            @Override
            public void run() {
                NetworkUtils.initGesServerAddr(ShareDialogActivity.this);
                requestAuthorization();
            }
        });
    }

    /**
     * Unlike the messaging paths, this checks only the data state and not the icon, because the
     * system chooser is given no bitmap.
     */
    private void shareViaSystem() {
        if (isDestroyed()) {
            return;
        }
        if (finishIfNoData()) {
            return;
        }
        pendingAction = ACTION_THIRD_PARTY;
        // The queued action and the dialog are set before the data check, so if shareInfo is not
        // there yet the share resumes from processRequestCallBack.
        showLoadingDialog();
        if (null == shareInfo) {
            return;
        }
        shareReporter.showSystemShareChooser(this, shareInfo, isH5App, detailUrl);
        dismissLoadingDialog();
        finish();
    }

    /**
     * Checks the destroyed, data and icon states, then records the choice in both pendingAction
     * and shareType. If share info or the icon is missing, it leaves the loading dialog up and
     * returns; processRequestCallBack or execPendingAction calls it again later.
     */
    private void shareToWeChatFriends() {
        FastLogUtils.d("shareToWeChatFriends------------->",
                "  mDataState  :" + dataState + "  mAppIconLoadFailed  :" + appIconLoadFailed);
        if (shouldAbortShare()) {
            return;
        }

        pendingAction = ACTION_WECHAT_FRIENDS;
        shareType = ACTION_WECHAT_FRIENDS;
        showLoadingDialog();
        if (null == shareInfo || null == tmpIcon) {
            return;
        }
        weChatFriendsSharer.doShare(this, tmpIcon, shareInfo, isH5App, detailUrl);
        dismissLoadingDialog();
        finish();
    }

    /**
     * Same flow as shareToWeChatFriends, but it queues ACTION_WECHAT_MOMENTS and hands off to the
     * moments sharer.
     */
    private void shareToWeChatMoments() {
        FastLogUtils.d("ShareToWeChatMoments------------->",
                "  mDataState  :" + dataState + "  mAppIconLoadFailed  :" + appIconLoadFailed);
        if (shouldAbortShare()) {
            return;
        }
        pendingAction = ACTION_WECHAT_MOMENTS;
        shareType = ACTION_WECHAT_MOMENTS;
        showLoadingDialog();
        if (null == shareInfo || null == tmpIcon) {
            return;
        }
        weChatMomentsSharer.doShare(this, tmpIcon, shareInfo, isH5App, detailUrl);
        dismissLoadingDialog();
        finish();
    }

    /**
     * Creates the dialog once and reuses it; it is not cancelable, so back cannot dismiss it while
     * an action waits.
     */
    private void showLoadingDialog() {
        if (null == loadingDialog) {
            AlertDialog.Builder builder = DialogUtil.createAlertBuilder(this);
            View layout = LayoutInflater.from(this).inflate(
                    LayoutIds2.share_loading_dialog, null);
            builder.setView(layout);
            loadingDialog = builder.create();
        }
        loadingDialog.setCancelable(false);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Entry point for other code. flagH5App 1 marks an H5 app; 2 marks a PWA only if ProcessUtils
     * confirms the package; any other value means a regular app. It returns without launching on a
     * null context, an empty app id, or an H5 or PWA without a detail URL. share is stored as the
     * share source for reporting.
     */
    public static void start(Context context, String appId, int flagH5App, String detailUrl,
                             int share) {
        if ((null == context) || TextUtils.isEmpty(appId)) {
            return;
        }

        boolean isH5App = false;
        boolean isPwaApp = false;
        switch (flagH5App) {
            case 1:
                isH5App = true;
                break;
            case 2:
                if (ProcessUtils.isPwaPackage(appId)) {
                    isPwaApp = true;
                }
                break;
            default:
                break;
        }

        if (shouldSkipShare(detailUrl, isH5App, isPwaApp)) {
            return;
        }

        ShareBean bean = new ShareBean();
        bean.setAppId(appId);
        bean.setShareSource(share);

        Intent intent = new Intent(context, ShareDialogActivity.class);
        intent.putExtra(SHARE_INFO_FILE_KEY, bean);
        intent.putExtra(FLAG_H5APP, isH5App);
        intent.putExtra(PWA_APP_FLAG, isPwaApp);
        if (!TextUtils.isEmpty(detailUrl)) {
            intent.putExtra(DETAIL_URL, detailUrl);
        }
        context.startActivity(intent);

        // 去除Activity启动切换效果
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void finish() {
        if (null != bottomSheet) {
            bottomSheet.slideOut();
        }
        super.finish();
        overridePendingTransition(0, AnimIds.share_dialog_exit);
    }

    @Override
    protected void applyEmuiTheme() {
        // warning not use super's method
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustTitleWidths();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        SafeIntent intent = new SafeIntent(getIntent());
        // Malformed extras finish the activity before any field is read.
        if (SystemUtils.hasParseException(intent)) {
            SystemUtils.finishSafely(this);
            return;
        }

        shareBean = getShareBeanFromIntent(intent);
        if (shareBean == null) {
            SystemUtils.finishSafely(this);
            return;
        }
        isH5App = intent.getBooleanExtra(FLAG_H5APP, false);
        detailUrl = intent.getStringExtra(DETAIL_URL);
        if (isH5App && TextUtils.isEmpty(detailUrl)) {
            SystemUtils.finishSafely(this);
            return;
        }

        isPwaApp = intent.getBooleanExtra(PWA_APP_FLAG, false);
        // From here on a PWA is also handled as an H5 app, so the sharers and the empty-icon
        // fallback treat it that way.
        if (isPwaApp) {
            isH5App = true;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, StringIds.no_available_network_prompt_toast,
                    Toast.LENGTH_SHORT).show();
            SystemUtils.finishSafely(this);
            return;
        }

        // requestFeature has to run before setContentView, or Android throws.
        if (getWindow() != null) {
            StatusBarColorUtil.setTransparentStatusBar(getWindow());
            getWindow()
                    .requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(LayoutIds2.activity_share_dialog);
        bottomSheet = findViewById(ViewIds.share_bottom_sheet);
        // Order matters: the sharers come first because initBottomSheet uses the friends sharer,
        // and the sheet must exist before the request, whose callbacks read its visibility.
        initSharers();
        initBottomSheet();
        requestShareInfo();
        BiReportApi.getInstance().reportShareEnter(this, shareBean.getAppId(),
                ShareBISrc.getSrcName(shareBean.getShareSource()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FastLogUtils.d(TAG, "ShareDialogActivity------onDestroy-------------------->");
        // Dismisses the loading dialog so its window is not left attached to a destroyed activity,
        // then releases each sharer.
        dismissLoadingDialog();
        loadingDialog = null;
        if (shareReporter != null) {
            shareReporter.onDestroy();
            shareReporter = null;
        }
        if (weChatMomentsSharer != null) {
            weChatMomentsSharer.onDestroy();
            weChatMomentsSharer = null;
        }
        if (weChatFriendsSharer != null) {
            weChatFriendsSharer.onDestroy();
            weChatFriendsSharer = null;
        }
    }
}
