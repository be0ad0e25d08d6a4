/*
 * Adds one share channel to a share dialog host and carries a click through to launching the SNS
 * share dialog activity. createView builds the channel row and registers a receiver that refreshes
 * the download button. A click logs analytics, creates a usage share first for video content, then
 * shareAfterIconReady waits for the host's icon snapshot; release resumes the share when the
 * snapshot was not ready. checkNetworkAndShare either goes straight to ShareDialogTask or first
 * loads a network picture through NetBitmapCallback. ShareDialogTask compresses the image off the
 * main thread, then in onPostExecute picks the share and report URLs, fills the protocol request
 * and finishes the host; every step reads the fields set in createView, so createView must run
 * first.
 */
package com.tortetia.litegames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.launcher.api.LauncherRegistry;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.share.CreateUsageSharesManager;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareDrawables;
import com.huawei.appgallery.share.ShareLayoutIds;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.ShareViewIds;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.ShareConfig;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.share.bean.CreateUsageShareResBean;
import com.huawei.appgallery.share.items.ShareChannel2;
import com.huawei.appgallery.share.items.ShareHost;
import com.huawei.appgallery.share.protocol.SnsShareDialogActivityProtocol;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.net.URLEncoder;
import com.huawei.appmarket.support.util.HMSPackageUtils;

public class HwIdShareItem extends ShareChannel2 {
    /**
     * Dialog host passed to createView; it supplies the context, icon snapshot, view registry and
     * receiver registration that every later step uses.
     */
    private ShareHost shareItem;
    /**
     * Created once in the constructor, registered in createView and unregistered in share.
     */
    private BroadcastReceiver shareReceiver;
    private DownloadButton downloadButton;
    /**
     * App icon taken from the host's snapshot; ShareDialogTask sends it when no picture is used,
     * and also encodes it as the separate icon for ctype 3 non-video shares.
     */
    private Bitmap iconBitmap;
    private ShareBean shareBean;
    /**
     * Set when a click arrived before the icon snapshot was ready, so that release finishes the
     * share; prepare clears it.
     */
    private boolean isSourceDeleted;
    /**
     * Set once the receiver is unregistered; a network picture arriving after that only refreshes
     * the host instead of sharing.
     */
    private boolean isPageDestory;
    /**
     * Looked up in createView; when it is null or its version code is below 20601000, the share
     * sends the icon instead of a network picture.
     */
    private PackageInfo packageInfo;

    /**
     * Only ever assigned in the video usage-share callback; it feeds every composeShareUrl call
     * and supplies the share id, and stays null for other content.
     */
    private CreateUsageShareResBean usageShareResult = null;

    public HwIdShareItem() {
        // Any broadcast matching the filter registered in createView refreshes the download
        // button, once createView has stored that button.
        this.shareReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (HwIdShareItem.this.downloadButton != null) {
                    HwIdShareItem.this.downloadButton.refreshStatus();
                }
            }
        };
    }

    @Override
    public boolean isShareable(ShareBean bean) {
        // Visibility is decided by the base class from the bean's share type and flag, with the
        // fixed middle argument 1.
        return super.isVisibleFor(bean.getShareType(), 1, bean.getFlag());
    }

    @Override
    public String getPackage() {
        // Also the key under which createView registers the download button with the host.
        return LauncherRegistry.customLauncherKey;
    }

    @Override
    public void release() {
        // Resumes a share that shareAfterIconReady deferred because the host's icon snapshot was
        // not ready; with nothing deferred this does nothing.
        if (this.isSourceDeleted) {
            this.iconBitmap = this.shareItem.getShareChannel().getBitmap();
            checkNetworkAndShare(this.shareItem.getContext());
        }
    }

    @Override
    public boolean createView(ShareHost shareDialog2,
        LinearLayout sharedGroup,
        LayoutInflater layoutInflater, boolean isLandScape, ShareBean shareBean) {
        this.shareItem = shareDialog2;
        this.shareBean = shareBean;
        // Inflated without a parent; it is attached to sharedGroup further down.
        View view = layoutInflater.inflate(ShareLayoutIds.channelItem, null);
        ((TextView) view.findViewById(ShareViewIds.channelTitle)).setText(
            ShareConstants.hwIdShareTitle);
        ((ImageView) view.findViewById(ShareViewIds.channelIcon))
            .setImageResource(ShareDrawables.hwIdIcon);

        this.downloadButton = (DownloadButton) view.findViewById(ShareViewIds.channelDownloadButton);
        // The button starts hidden; the receiver's broadcasts only refresh its status.
        this.downloadButton.setVisibility(View.GONE);
        this.shareItem.putView(getPackage(), this.downloadButton);
        // Looked up once per createView; checkNetworkAndShare and ShareDialogTask both read its
        // version code to choose between picture and icon.
        this.packageInfo = PackageInfoUtil.getPackageInfo(HMSPackageUtils.getHmsPackageName(this.shareItem.getContext()),
            this.shareItem.getContext());
        sharedGroup.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disables the row briefly so a quick double tap does not start two shares.
                ClickUtils.disableClickBriefly(v);

                // Each click logs an analytics event whose subtitle joins "05", the user id and
                // the share URL with pipes, then reports the share with package name and app id.
                PromptInfo promptInfo = new PromptInfo.PromptBuilder(
                    ApplicationWrapper.getInstance().getContext(),
                    ShareConstants.shareClickEvent)
                    .setSubtitle("05|" + UserSession.getInstance().getUserId() + "|"
                        + HwIdShareItem.this.shareBean.getShareUrl())
                    .build();
                AnalyticsUtils.onEventInfo(promptInfo);
                AppShareTracker.reportShare(HwIdShareItem.this.shareBean.getPackageName(),
                    HwIdShareItem.this.shareBean.getAppId(), shareItem.getContext());
                // Video content first asks for a usage share with the value 3 and continues only
                // in its callback; other content continues at once.
                if (ShareContentType.isVideo(HwIdShareItem.this.shareBean.getShareContentType())) {
                    VideoShareReporter.reportShare(String.valueOf(3), HwIdShareItem.this.shareBean);
                    CreateUsageSharesManager.getInstance()
                        .requestCreateUsageShares(shareItem.getContext(),
                            HwIdShareItem.this.shareBean.getShareData(), 3,
                            new CreateUsageSharesManager.ShareResultCallback() {

                                @Override
                                public void onResult(CreateUsageShareResBean responseData) {
                                    // The request is asynchronous, so the host activity may be
                                    // gone by now; then the result is dropped and nothing is
                                    // shared.
                                    if (ActivityUtil.isActivityUnavailable(shareItem.getContext())) {
                                        ShareLogger.LOGGER.i("HwIdShareHandler",
                                            "requestCreateUsageShares onResult activity is destroyed.");
                                        return;
                                    }
                                    // Stored before sharing so the URLs and the share id built in
                                    // ShareDialogTask see it.
                                    usageShareResult = responseData;
                                    shareAfterIconReady(shareItem.getContext());
                                    sendStartBroadcast(HwIdShareItem.this.shareBean.getPackageName());
                                }
                            });
                } else {
                    shareAfterIconReady(shareItem.getContext());
                    sendStartBroadcast(HwIdShareItem.this.shareBean.getPackageName());
                }
            }
        });
        // Registered after the button is stored, so a broadcast can refresh it.
        this.shareItem.registerReceiver(this.shareReceiver, new IntentFilter(ReceiverNames.getReceiverName()));
        return true;
    }

    @Override
    public void share(ShareBean shareBean) {
        // Acts as teardown: marks the page destroyed, so a late network picture is not shared, and
        // unregisters the receiver.
        if (this.shareReceiver != null) {
            this.isPageDestory = true;
            this.shareItem.unregisterReceiver(this.shareReceiver);
        }
    }

    @Override
    public void prepare() {
        // Clears any deferred share so a later release does not resume it.
        this.isSourceDeleted = false;
    }

    private void shareAfterIconReady(Context context) {
        // The dialog is dismissed in both branches, so a deferred share later continues with no
        // dialog showing.
        this.shareItem.dismiss();
        ShareHost.ShareSnapshot snapshot = this.shareItem.getShareChannel();
        // If the icon is still loading, the share is parked in isSourceDeleted and release picks
        // it up.
        if (!snapshot.isReady()) {
            ShareLogger.LOGGER.i("HwIdShareHandler", "App Icon loading.");
            this.isSourceDeleted = true;
            return;
        }
        ShareLogger.LOGGER.i("HwIdShareHandler", "click share to hwid friend!");
        this.iconBitmap = snapshot.getBitmap();
        checkNetworkAndShare(context);
    }

    private void checkNetworkAndShare(Context context) {
        // With no network a short toast is shown and the host refreshed; no share starts.
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ShareLogger.LOGGER.i("HwIdShareHandler", "no available network.");
            ToastManager.makeText(context,
                context.getString(ShareConstants.noNetworkTip),
                Toast.LENGTH_SHORT)
                .show();
            this.shareItem.refresh();
        } else if (this.shareBean.getCtype() != 3 || this.packageInfo == null ||
            this.packageInfo.versionCode < 20601000 ||
            ShareContentType.isVideo(this.shareBean.getShareContentType())) {
            // Reached when ctype is not 3, the package info is missing or has a version code below
            // 20601000, or the content is video; no picture is passed, so the task sends the icon.
            startSnsShare(this.shareItem.getContext(), null);
        } else {
            // Otherwise the picture at ShareConfig's share title is loaded asynchronously, and
            // NetBitmapCallback continues the share.
            ImageUtils2.asyncLoadBitmap(this.shareItem.getContext(),
                ShareConfig.getInstance()
                    .getShareTitle(),
                new NetBitmapCallback());
        }
    }

    private void startSnsShare(Context context, Bitmap bitmap) {
        ShareLogger.LOGGER.i("HwIdShareHandler", "snsShare");
        // Runs on the thread pool executor instead of AsyncTask's default serial executor, so it
        // does not queue behind other tasks.
        new ShareDialogTask(context, bitmap, this.iconBitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
            new Void[0]);
    }

    /**
     * Compresses the chosen image on a background thread, then on the main thread builds the
     * request, launches the share dialog activity and finishes the host.
     */
    private class ShareDialogTask
        extends AsyncTask<Void, Void, byte[]> {
        /**
         * Network picture; null when checkNetworkAndShare skipped the load.
         */
        private Bitmap bitmap;
        private Bitmap iconMap;
        private Context context;

        public ShareDialogTask(Context context, Bitmap bitmap, Bitmap iconMap) {
            this.context = context;
            this.bitmap = bitmap;
            this.iconMap = iconMap;
        }

        protected byte[] doInBackground(Void... params) {
            // Only a loaded picture is cropped, with ShareConfig's enabled flag passed to
            // cropBitmap.
            if (this.bitmap != null) {
                this.bitmap = ShareUtils.cropBitmap(this.bitmap,
                    ShareConfig.getInstance()
                        .isEnabled());
            }
            Bitmap bitmap;
            Bitmap.CompressFormat format;
            // The picture is used for ctype 3, non-usage shares. As in `checkNetworkAndShare`, the
            // host package must be known at a qualifying version. Otherwise the icon is sent.
            if (HwIdShareItem.this.shareBean.getCtype() == 3
                && (HwIdShareItem.this.packageInfo != null && HwIdShareItem.this.packageInfo.versionCode >= 20601000)
                && !ShareContentType.isVideo(HwIdShareItem.this.shareBean.getShareContentType())) {
                format = ShareUtils.getCompressFormat(ShareConfig.getInstance()
                    .getShareTitle());
                bitmap = this.bitmap;
            } else {
                format = ShareUtils.getCompressFormat(HwIdShareItem.this.shareBean.getIconUrl());
                bitmap = this.iconMap;
            }
            // Encodes the chosen bitmap with the bean's default icon and the value 30;
            // onPostExecute encodes the icon separately with 4.
            return ShareUtils.bitmapToByteArray(this.context,
                bitmap,
                HwIdShareItem.this.shareBean.getDeficon(), 30,
                format);
        }

        protected void onPostExecute(byte[] result) {
            String backToParam;
            String detailUrl;
            // isDetail stays true only with a non-empty package name, a WAP share type other than
            // 1 or 2, and an app id type other than "Reserve".
            boolean isDetail = true;
            if (TextUtils.isEmpty(HwIdShareItem.this.shareBean.getPackageName())) {
                isDetail = false;
            } else if (2 == HwIdShareItem.this.shareBean.getWapShareType()) {
                isDetail = false;
            } else if (1 == HwIdShareItem.this.shareBean.getWapShareType()) {
                isDetail = false;
            } else if ("Reserve".equals(HwIdShareItem.this.shareBean.getAppIdType())) {
                isDetail = false;
            }
            // Plain non-detail shares use the composed share URL as both share and report URL.
            // Reserve, orderappdetail and detail shares take the other branch, which keeps the
            // composed URL for reporting and wraps it, URL-encoded, in a webview deep link.
            if (!"Reserve".equals(HwIdShareItem.this.shareBean.getAppIdType())
                && !"orderappdetail".equals(HwIdShareItem.this.shareBean.getAppIdType())
                && !isDetail) {
                backToParam = ShareUtils.composeShareUrl(this.context,
                    HwIdShareItem.this.shareBean.getShareUrl(),
                    "hwid",
                    HwIdShareItem.this.shareBean.getShareContentType(),
                    usageShareResult);
                detailUrl = backToParam;
            } else {
                detailUrl = ShareUtils.composeShareUrl(this.context,
                    HwIdShareItem.this.shareBean.getShareUrl(),
                    "hwid",
                    HwIdShareItem.this.shareBean.getShareContentType(),
                    usageShareResult);
                String encodedUrl;
                try {
                    // On an encoding failure the error is logged and the unencoded URL is embedded
                    // instead.
                    encodedUrl = URLEncoder.encode(detailUrl, "UTF-8");
                } catch (Exception e) {
                    ShareLogger.LOGGER.e("HwIdShareHandler", "can not encode url");
                    encodedUrl = detailUrl;
                }
                backToParam = "hiapp://com.huawei.appmarket?activityName=activityUri|webview.activity&params={\"params\":[{\"name\":\"url\",\"type\":\"String\",\"value\":\"" +
                    encodedUrl + "\"},{\"name\":\"uri\",\"type\":\"String\",\"value\":\"external_webview\"}]}&channelId=123412";
            }
            // The share link is overridden here: orderappdetail links to the app detail page by
            // app id, detail shares by package name, so only Reserve keeps the webview link.
            // Example: package "a.b", WAP type 0, id type "app" gives isDetail true, so the link
            // names "package|a.b" while detailUrl stays the composed URL for reporting.
            if ("orderappdetail".equals(HwIdShareItem.this.shareBean.getAppIdType())) {
                backToParam = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"orderappdetail|" +
                    HwIdShareItem.this.shareBean.getAppId() + "\"}]}&channelId=123412";
            } else if (isDetail) {
                backToParam = "hiapp://com.huawei.appmarket?activityName=activityUri|appdetail.activity&params={\"params\":[{\"name\":\"uri\",\"type\":\"String\",\"value\":\"package|" +
                    HwIdShareItem.this.shareBean.getPackageName() + "\"}]}&channelId=123412";
            }
            SnsShareDialogActivityProtocol protocol = new SnsShareDialogActivityProtocol();
            SnsShareDialogActivityProtocol.Request request = new SnsShareDialogActivityProtocol.Request();
            request.setSnsImage(result);
            String content = HwIdShareItem.this.shareBean.getContent();
            // Shares started from the app detail page replace the content with a formatted string
            // built from ShareConfig's share URL.
            if ("appdetail".equals(HwIdShareItem.this.shareBean.getFromWhere())) {
                content = this.context.getString(ShareConstants.appDetailShareContent, ShareConfig.getInstance()
                    .getShareUrl());
            }
            // ctype 3 with non-empty content changes the links: video uses the composed URL for
            // both, other content becomes a deep link into this app with an extra icon image and
            // the fast-app flag.
            if (HwIdShareItem.this.shareBean.getCtype() == 3 &&
                !TextUtils.isEmpty(HwIdShareItem.this.shareBean.getContent())) {
                if (ShareContentType.isVideo(HwIdShareItem.this.shareBean.getShareContentType())) {
                    detailUrl = ShareUtils.composeShareUrl(this.context,
                        HwIdShareItem.this.shareBean.getShareUrl(),
                        "hwid",
                        HwIdShareItem.this.shareBean.getShareContentType(),
                        usageShareResult);
                    backToParam = detailUrl;
                } else {
                    request.setSnsIcon(ShareUtils.bitmapToByteArray(this.context,
                        this.iconMap,
                        HwIdShareItem.this.shareBean.getDeficon(), 4,
                        ShareUtils.getCompressFormat(HwIdShareItem.this.shareBean.getIconUrl())));
                    // The deep link carries package name, app id and detail id, and goes through
                    // composeShareUrl like the other URLs.
                    String deepLink = "petallitegames://com.tortetia.litegames?method=openApp&packageName=" +
                        HwIdShareItem.this.shareBean.getPackageName() + "&appType=0&appId=" +
                        HwIdShareItem.this.shareBean.getAppId() + "&detailId=" +
                        HwIdShareItem.this.shareBean.getDetailId();
                    backToParam = ShareUtils.composeShareUrl(this.context,
                        deepLink,
                        "hwid",
                        HwIdShareItem.this.shareBean.getShareContentType(),
                        usageShareResult);
                    ShareLogger.LOGGER.i("HwIdShareHandler", "deepLinkUrl length is " + backToParam.length());
                    // Composed links of 1024 characters or more are rebuilt once with detailId
                    // replaced by "app|" plus the app id. Example: a 1100-character link is
                    // rebuilt with the shorter detail id and used whatever its new length.
                    if (backToParam.length() >= 1024) {
                        deepLink = "petallitegames://com.tortetia.litegames?method=openApp&packageName=" +
                            HwIdShareItem.this.shareBean.getPackageName() + "&appType=0&appId=" +
                            HwIdShareItem.this.shareBean.getAppId() + "&detailId=" + "app|" + HwIdShareItem.this.shareBean.getAppId();
                        backToParam = ShareUtils.composeShareUrl(this.context,
                                deepLink,
                                "hwid",
                                HwIdShareItem.this.shareBean.getShareContentType(),
                                usageShareResult);
                    }
                    // Resets content to the bean's own text, undoing the app-detail replacement
                    // above for this case.
                    content = HwIdShareItem.this.shareBean.getContent();
                    request.setFastApp(true);
                }
            }
            request.setShareContentType(HwIdShareItem.this.shareBean.getShareContentType());
            // A share id is only present when the video usage-share request returned data.
            if (usageShareResult != null && usageShareResult.getData() != null) {
                request.setShareId(usageShareResult.getData().getShareId());
            }
            request.setSnsSharecontent(content);
            request.setSnsTitle(HwIdShareItem.this.shareBean.getTitle());
            // The share URL is the link the recipient opens; the report URL is detailUrl, which
            // for deep-link shares stays the composed share URL.
            request.setSnsShareurl(backToParam);
            request.setSnsShareReportUrl(detailUrl);
            protocol.setRequest(request);
            LaunchRequest launchRequest = new LaunchRequest("sns_share_dialog.activity", protocol);
            Launcher2.getInstance().start(this.context, launchRequest);
            // Finishing the host closes the share page once the dialog activity is launched.
            HwIdShareItem.this.shareItem.finish();
        }
    }

    /**
     * Continues a picture share once the network load ends, whether it succeeded or failed.
     */
    private class NetBitmapCallback implements BitmapCallback {
        @Override
        public void onBitmap(Bitmap bitmap) {
            Bitmap result = null;
            // If the receiver was unregistered meanwhile, the share is dropped and the host only
            // refreshed.
            if (HwIdShareItem.this.isPageDestory) {
                ShareLogger.LOGGER.i("HwIdShareHandler", "activity is destroy.");
                HwIdShareItem.this.shareItem.refresh();
                return;
            }
            if (bitmap != null) {
                // A mutable ARGB_8888 copy is passed on; a failed load falls back to the default
                // share icon, so the share still goes ahead.
                result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                ShareLogger.LOGGER.i("HwIdShareHandler", "hwid get net bitmap success!");
            } else {
                result = BitmapFactory.decodeResource(HwIdShareItem.this.shareItem.getContext()
                    .getResources(), ShareDrawables.defaultShareIcon);
                ShareLogger.LOGGER.i("HwIdShareHandler", "hwid get net bitmap failed!");
            }
            HwIdShareItem.this.startSnsShare(HwIdShareItem.this.shareItem.getContext(), result);
        }
    }
}
