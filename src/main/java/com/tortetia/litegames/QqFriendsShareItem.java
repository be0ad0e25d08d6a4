/*
 * Offers QQ as a channel in a share sheet and hands the share off to a QQ share activity.
 * createView builds the row and sets its click handler. On a click the handler checks network, QQ
 * install state and version, and for video content first obtains a usage share record.
 * prepareAndShare then sets up the Tencent API and takes the host's icon snapshot. The snapshot is
 * saved to the cache directory on a background executor, and back on the main looper shareToQq
 * starts the share activity with a request built from the share bean. If the snapshot is not ready
 * the share is deferred, and release() retries it while iconLoading is set.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.share.CreateUsageSharesManager;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareDrawables;
import com.huawei.appgallery.share.ShareLayoutIds;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.ShareViewIds;
import com.huawei.appgallery.share.activity.QQShareActivity;
import com.huawei.appgallery.share.activity.QQShareZoneActivity;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.ShareConfig;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.share.bean.CreateUsageShareResBean;
import com.huawei.appgallery.share.items.ShareChannel2;
import com.huawei.appgallery.share.items.ShareHelper;
import com.huawei.appgallery.share.items.ShareHost;
import com.huawei.appgallery.share.items.weixin.SaveBitmapCallback;
import com.huawei.appgallery.share.items.weixin.SaveShareBitmapTask;
import com.huawei.appgallery.share.protocol.QQShareActivityProtocol;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tencent.tauth.Tencent;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class QqFriendsShareItem extends ShareChannel2 {
    private static final String TAG = "QQFriendsShare";

    /**
     * Set by createView and read by every later step, so the click path and shareToQq assume
     * createView has run.
     */
    public ShareBean shareBean;

    private ShareHost shareContainer;

    /**
     * Created at most once by initQqApi and dropped in share(); while it is null loadIconAndShare
     * does nothing.
     */
    private Tencent tencentApi;

    private String appKey;

    /**
     * True while a share waits for the icon snapshot; release() retries when it is set and
     * prepare() clears it.
     */
    private boolean iconLoading;

    /**
     * Filled only on the video path, from the create-usage-share callback; its share id goes into
     * the request and it is passed to composeShareUrl.
     */
    private CreateUsageShareResBean usageShare = null;

    private DownloadButton downloadButton;

    /**
     * Registered in createView and unregistered in share(); each matching broadcast refreshes the
     * download button's status.
     */
    private BroadcastReceiver installReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (downloadButton != null) {
                downloadButton.refreshStatus();
            }
        }
    };

    /**
     * 调用QQ分享
     */
    private void shareToQq(Context context, String iconPath) {
        // Content type and share id are set only when present; send type is fixed at 0 and the
        // scene comes from getShareType.
        QQShareActivityProtocol protocol = new QQShareActivityProtocol();
        QQShareActivityProtocol.QQRequest request = new QQShareActivityProtocol.QQRequest();
        ShareContentType shareContentType = shareBean.getShareContentType();
        if (shareContentType != null) {
            request.setShareContentTypeValue(shareContentType.getValue());
        }
        if (usageShare != null && usageShare.getData() != null) {
            request.setShareId(usageShare.getData().getShareId());
        }
        request.setQqTitle(shareBean.getTitle());
        request.setIconLocalPath(iconPath);
        request.setQqDescription(getShareText(context));
        request.setIconUrl(shareBean.getIconUrl());
        String shareUrl = shareBean.getShareUrl();
        request.setSendType(0);
        request.setAppKey(appKey);
        // The web page URL is derived from the bean's share URL together with the platform name,
        // content type and usageShare, which is null outside the video path.
        request.setQqWebpageUrl(ShareUtils.composeShareUrl(context, shareUrl,
                getPlatformName(), shareBean.getShareContentType(), usageShare));
        request.setQqReqScene(getShareType());
        // getServiceType needs an Activity, so for any other host context the request keeps its
        // default service type.
        if (shareContainer.getContext() instanceof Activity) {
            request.setServiceType(
                    AppFrameworkUtils.getServiceType((Activity) shareContainer.getContext()));
        }
        protocol.setRequest(request);
        Intent intent = new Intent();
        if ("qqzone".equals(getPlatformName())) {
            intent.setClass(shareContainer.getContext(), QQShareZoneActivity.class);
        } else {
            intent.setClass(shareContainer.getContext(), QQShareActivity.class);
        }
        intent.putExtra("protocol", protocol);
        // The host is finished right after starting the QQ activity, so the share sheet closes
        // once the handoff is made.
        shareContainer.getContext().startActivity(intent);
        shareContainer.finish();
    }

    /**
     * An existing tencentApi or an empty appKey returns early; in the latter case tencentApi stays
     * null and loadIconAndShare later stops.
     */
    private void initQqApi() {
        if (tencentApi != null) {
            return;
        }
        if (TextUtils.isEmpty(appKey)) {
            ShareLogger.LOGGER.e(TAG, "error: QQ appKey is null");
            return;
        }
        Context context = ApplicationWrapper.getInstance().getContext();
        // The file provider authority is the host package name plus .qqshare.provider, e.g.
        // com.example.app gives com.example.app.qqshare.provider; the application context is
        // passed, not the host.
        tencentApi =
                Tencent.createInstance(appKey, context,
                        shareContainer.getContext().getPackageName() + ".qqshare.provider");
        Tencent.setIsPermissionGranted(true);
        ShareLogger.LOGGER.i(TAG, "init qq api !");
    }

    /**
     * Leads the toast text in reportShare, e.g. 07|userId|shareUrl.
     */
    protected String getShareTypeCode() {
        return "07";
    }

    /**
     * Ctype 3 with non-empty content returns the content. Otherwise an appdetail source gets the
     * formatted detail text with the configured share URL, and any other source gets the content
     * as is, possibly empty. E.g. ctype 3 with empty content from appdetail takes the formatted
     * text.
     */
    private String getShareText(Context context) {
        if (shareBean.getCtype() == 3
                && !TextUtils.isEmpty(shareBean.getContent())) {
            return shareBean.getContent();
        }
        if ("appdetail".equals(shareBean.getFromWhere())) {
            return context.getString(ShareConstants.APP_DETAIL_SHARE_TEXT, ShareConfig.getInstance().getShareUrl());
        } else {
            return shareBean.getContent();
        }
    }

    protected @StringRes int getTitleResId() {
        return ShareConstants.QQ_FRIENDS_TITLE;
    }

    protected @DrawableRes int getIconResId() {
        return ShareDrawables.QQ_ICON;
    }

    /**
     * Used as the QQ request scene; on the video path 1 selects usage-share uri 4 and any other
     * value selects 5.
     */
    protected int getShareType() {
        return 1;
    }

    /**
     * Compared with qqzone in shareToQq to pick the activity, and passed to composeShareUrl.
     */
    protected String getPlatformName() {
        return "qq";
    }

    /**
     * Timestamped with the current millis so successive saves get new cache file names.
     */
    protected String createImageFileName() {
        return "shareImage" + System.currentTimeMillis()
                + ".jpg";
    }

    /**
     * appKey must be read before initQqApi, which checks it; reportShare runs right after
     * loadIconAndShare returns, whether the share went ahead, was deferred or QQ was missing.
     */
    private void prepareAndShare() {
        appKey = shareContainer.getContext().getResources().getString(ShareConstants.QQ_APP_KEY);
        initQqApi();
        loadIconAndShare(shareContainer.getContext());
        reportShare();
    }

    /**
     * When QQ is installed this dismisses the sheet and either defers on an unready snapshot or
     * saves the snapshot bitmap; when QQ is missing it only logs.
     */
    private void loadIconAndShare(Context context) {
        if (tencentApi == null) {
            ShareLogger.LOGGER.i(TAG, "The QQ mTencent is null.");
            return;
        }
        if (tencentApi.isQQInstalled(shareContainer.getContext())) {
            shareContainer.dismiss();

            ShareHost.ShareSnapshot snapshot = shareContainer.getShareChannel();
            // Setting iconLoading here lets release() call this method again once the host's
            // snapshot is ready.
            if (!snapshot.isReady()) {
                ShareLogger.LOGGER.i(TAG, "App Icon loading.");
                iconLoading = true;
                return;
            }
            Bitmap bitmap = snapshot.getBitmap();
            if (bitmap == null) {
                bitmap = ShareUtils.decodeDefaultBitmap(context, shareBean.getDeficon());
            }
            bitmap = processBitmap(bitmap);
            processShareImage(bitmap);
        } else {
            ShareLogger.LOGGER.i(TAG, "The isQQInstalled() is false.");
        }

    }

    /**
     * Writes the bitmap, compressed to a maximum size of 100, to the cache directory on the
     * background executor. The result is posted to the main looper because shareToQq starts an
     * activity. On failure nothing is shown and no share starts.
     */
    protected void processShareImage(Bitmap bitmap) {
        SaveShareBitmapTask shareImageTask = new SaveShareBitmapTask(bitmap,
                FileUtils2.getCacheDirPath(shareContainer.getContext()), createImageFileName(),
                new SaveBitmapCallback() {
                    @Override
                    public void onSaveCallback(boolean success, final String url) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    // url is the saved file's path and becomes the request's local
                                    // icon path.
                                    shareToQq(shareContainer.getContext(), url);
                                }
                            }
                        });
                    }
                });
        shareImageTask.setMaxSize(100);

        PrioritizedTask task = new PrioritizedTask(ThreadMode.CONCURRENT, WorkDispatcher.DispatchPriority.HIGH,
                shareImageTask);
        BackgroundExecutor.INSTANCE.submit(task);

    }

    /**
     * Hook between loading and saving the bitmap; here it only logs and returns the bitmap
     * unchanged, which may be the decoded default.
     */
    protected Bitmap processBitmap(Bitmap bitmap) {
        ShareLogger.LOGGER.i(TAG, "click share to qq!");
        return bitmap;
    }

    @Override
    public boolean isShareable(ShareBean shareBean) {
        return super.isVisibleFor(shareBean.getShareType(), 32,
                shareBean.getFlag());
    }

    /**
     * Compares the installed QQ version name with the minimum from resources, and a result of 0 or
     * more passes. A NumberFormatException is logged and treated as supported, so the share is not
     * blocked.
     */
    private Boolean isQqVersionSupported() {
        try {
            int comRet = ShareUtils.compareVersion(BasePackageUtils
                            .getVersionName(shareContainer.getContext(), getPackage()),
                    shareContainer.getContext().getResources().getString(ShareConstants.QQ_MIN_VERSION));

            return comRet >= 0;
        } catch (NumberFormatException e) {
            ShareLogger.LOGGER.w(TAG, "qq share sendMsg error, can not get targerVersion: ");
        }
        return true;
    }

    /**
     * Returns without effect when the host or its context is missing. With a bean it shows a toast
     * of type code, user id and share URL joined by |; without one it finishes the host.
     */
    private void reportShare() {
        if (shareContainer == null || shareContainer.getContext() == null) {
            return;
        }

        if (shareBean != null) {
            ShareHelper.showToast(getShareTypeCode() + "|" + UserSession.getInstance().getUserId()
                    + "|" + shareBean.getShareUrl());
        } else {
            shareContainer.finish();
        }

    }

    @Override
    public String getPackage() {
        return "com.tencent.mobileqq";
    }

    @Override
    public void release() {
        // Retries a deferred share; iconLoading is cleared only by prepare(), not here.
        if (iconLoading) {
            loadIconAndShare(shareContainer.getContext());
        }
    }

    @Override
    public boolean createView(ShareHost shareContainer, LinearLayout channelTypeGroup,
                              LayoutInflater inflater, boolean addSeparatorWhenAdd2, ShareBean shareBean) {

        this.shareContainer = shareContainer;
        this.shareBean = shareBean;

        View view = inflater.inflate(ShareLayoutIds.SHARE_ITEM, null);

        TextView textView = (TextView) view.findViewById(ShareViewIds.TITLE);
        textView.setText(getTitleResId());
        ImageView icon = (ImageView) view.findViewById(ShareViewIds.ICON);
        icon.setImageResource(getIconResId());
        downloadButton = (DownloadButton) view.findViewById(ShareViewIds.DOWNLOAD_BUTTON);
        shareContainer.putView(this.getPackage(), downloadButton);
        channelTypeGroup.addView(view);

        view.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ShareLogger.LOGGER.i(TAG, "click share to QQ friend !");

                if (shareContainer == null || shareContainer.getContext() == null) {
                    ShareLogger.LOGGER.i(TAG, "mShareContainer is null.");
                    return;
                }

                // Checks run in order: network, then install, then version; the first failing one
                // shows a toast and stops the share.
                if (!NetworkUtil.hasActiveNetwork(shareContainer.getContext())) {
                    ShareLogger.LOGGER.i(TAG, "no available network.");
                    ToastManager.makeText(shareContainer.getContext(), ShareConstants.NO_NETWORK_TOAST, 0).show();
                } else {
                    // When QQ is missing, the download button is updated and a toast with duration
                    // 1 is shown instead of sharing.
                    if (!ShareHelper.isAppInstalled(shareContainer.getContext(), getPackage())) {
                        ShareLogger.LOGGER.i(TAG, "QQ not installed.Show Download Button");
                        ShareHelper.updateButtonState(shareContainer.getContext(), downloadButton,
                                shareContainer, getPackage());
                        ToastManager.makeText(shareContainer.getContext(), ShareConstants.QQ_NOT_INSTALLED_TOAST, 1)
                                .show();
                    } else {
                        if (!isQqVersionSupported()) {
                            ToastManager.makeText(shareContainer.getContext(),
                                    shareContainer.getContext().getString(ShareConstants.QQ_VERSION_TOO_LOW_TOAST), 0)
                                    .show();
                            return;
                        }
                        AppShareTracker.reportShare(shareBean.getPackageName(), shareBean.getAppId(),
                                shareContainer.getContext());
                        // Video shares first request a usage share record, with uri 4 for share
                        // type 1 or 5 otherwise, and continue only in its callback; e.g. this
                        // class, with type 1, sends 4.
                        if (ShareContentType.isVideo(shareBean.getShareContentType())) {
                            int uri = getShareType() == 1 ? 4 : 5;
                            VideoShareReporter.reportShare(String.valueOf(uri), shareBean);
                            CreateUsageSharesManager.getInstance()
                                    .requestCreateUsageShares(shareContainer.getContext(), shareBean.getShareData(), uri,
                                            new CreateUsageSharesManager.ShareResultCallback() {

                                                @Override
                                                public void onResult(
                                                        CreateUsageShareResBean resBean) {
                                                    // The host may be gone by the time the request
                                                    // returns; then the result is dropped and nothing is
                                                    // shared.
                                                    if (ActivityUtil
                                                            .isActivityUnavailable(shareContainer.getContext())) {
                                                        ShareLogger.LOGGER.i(TAG,
                                                                "requestCreateUsageShares onResult activity is destroyed.");
                                                    } else {
                                                        usageShare = resBean;
                                                        prepareAndShare();
                                                        sendStartBroadcast(
                                                                shareBean.getPackageName());
                                                    }
                                                }
                                            });
                        } else {
                            prepareAndShare();
                            sendStartBroadcast(shareBean.getPackageName());
                        }
                    }
                }
            }
        });
        IntentFilter filter2 = new IntentFilter(ReceiverNames.getReceiverName());
        shareContainer.registerReceiver(installReceiver, filter2);
        return true;
    }

    @Override
    public void share(ShareBean shareBean) {
        if (tencentApi != null) {
            tencentApi = null;
        }

        shareContainer.unregisterReceiver(installReceiver);
    }

    @Override
    public void prepare() {
        iconLoading = false;
    }
}
