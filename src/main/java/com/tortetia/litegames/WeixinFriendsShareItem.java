/*
 * WeChat share channel for the share dialog: it adds a clickable entry with a download button, and
 * a click checks the network and whether WeChat is installed. With WeChat present, the share runs
 * as an asynchronous chain: an optional usage-share request for videos, a request for the WeChat
 * app key, API registration, icon compression on a thread pool, and a launch of wx_entry.activity.
 * Host, bean, key, API handle and usage-share result are state shared across these steps, and
 * protected hooks let subclasses change scene flag, title, icon, type code and bitmap.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.share.ThirdKeyService;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.foundation.ui.framework.widget.button.DownloadButton;
import com.huawei.appgallery.share.CreateUsageSharesManager;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareDrawableIds;
import com.huawei.appgallery.share.ShareLayoutIds;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.ShareViewIds;
import com.huawei.appgallery.share.api.ShareBean;
import com.huawei.appgallery.share.api.ShareConfig;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.share.bean.CreateUsageShareResBean;
import com.huawei.appgallery.share.items.BaseShareListener;
import com.huawei.appgallery.share.items.ShareChannel2;
import com.huawei.appgallery.share.items.ShareHelper;
import com.huawei.appgallery.share.items.ShareHost;
import com.huawei.appgallery.share.protocol.WXEntryActivityProtocol;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.ThrottledClickListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;

public class WeixinFriendsShareItem  extends ShareChannel2{
    /**
     * Button in the entry that is updated when WeChat is missing and refreshed by the
     * download-state receiver.
     */
    private DownloadButton downloadButton;
    private ShareHost container;
    private ShareBean shareBean;
    /**
     * WeChat app key, set only when the key callback fires; if it is null or empty, the API is not
     * created.
     */
    private String appId;
    /**
     * Created lazily by initWeixinApi, then detached and cleared in share.
     */
    private IWXAPI weixinApi;
    /**
     * Set when sharing has to wait for the host's icon snapshot; release retries shareImage while
     * it is set, and prepare clears it.
     */
    private boolean pendingIconLoad;
    /**
     * Result of the usage-share request for video content, otherwise null; it is passed into the
     * composed share URL.
     */
    private CreateUsageShareResBean usageShareResBean = null;

    /**
     * Overridable hook: the value becomes the WeChat request scene and, when nonzero, switches
     * video shares to type 2.
     */
    protected int getExtraFlag() {
        return 0;
    }

    /**
     * Channel name written into the composed share URL.
     */
    protected String getChannelName() {
        return "weixin";
    }

    /**
     * Refreshes the download button on each broadcast that matches the receiver name; registered
     * in createView and unregistered in share.
     */
    private BroadcastReceiver downloadStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WeixinFriendsShareItem.this.downloadButton != null) {
                WeixinFriendsShareItem.this.downloadButton.refreshStatus();
            }
        }
    };

    @Override
    public boolean isShareable(ShareBean shareBean) {
        return super.isVisibleFor(shareBean.getShareType(), 8, shareBean.getFlag());
    }

    /**
     * Inflates the entry and stores the host and bean for later steps. It hands the download
     * button to the host under the WeChat package name, wires the click handler and registers the
     * download receiver, then always returns true.
     */
    @Override
    public boolean createView(ShareHost container, LinearLayout btnLayout, LayoutInflater layoutInflater, boolean isV, ShareBean shareBean) {
        this.container = container;
        this.shareBean = shareBean;
        View shareView = layoutInflater.inflate(ShareLayoutIds.share_item_layout, null);
        TextView tv = (TextView) shareView.findViewById(ShareViewIds.share_item_title);
        tv.setText(getTitleResId());
        ((ImageView) shareView.findViewById(ShareViewIds.share_item_icon)).setImageResource(getIconResId());
        this.downloadButton = (DownloadButton) shareView.findViewById(ShareViewIds.share_item_download_button);
        container.putView(getPackage(), this.downloadButton);
        btnLayout.addView(shareView);
        shareView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger logger;
                String errorBuilder;
                ShareLogger.LOGGER.i("WeixinFriendsShare", "click share to weixin friend !");
                ToastManager maker;
                // Checks run in order: no network shows a toast, an installed WeChat starts the
                // share, and otherwise the download button is updated and a toast reports WeChat
                // missing.
                if (!NetworkUtil.hasActiveNetwork(container.getContext())) {
                    ShareLogger.LOGGER.i("WeixinFriendsShare", "no available network.");
                    maker = ToastManager.makeText(container.getContext(), ShareConstants.no_available_network_prompt, 0);
                } else if (ShareHelper.isAppInstalled(container.getContext(), getPackage())) {

                    AppShareTracker.reportShare(shareBean.getPackageName(), shareBean.getAppId(), container.getContext());
                    int shareType;
                    // Video shares first request a usage-share record of type 1, or type 2 when
                    // getExtraFlag is nonzero, and the key request waits for that result.
                    if (ShareContentType.isVideo(shareBean.getShareContentType())) {
                        shareType = 1;
                        if (getExtraFlag() != 0) {
                            shareType = 2;
                        }

                        VideoShareReporter.reportShare(String.valueOf(shareType), shareBean);
                        CreateUsageSharesManager.getInstance().requestCreateUsageShares(container.getContext(), shareBean.getShareData(), shareType, new CreateUsageSharesManager.ShareResultCallback() {
                            @Override
                            public void onResult(CreateUsageShareResBean responseBean) {
                                // If the host activity is gone when the result arrives, the share
                                // is dropped.
                                if (ActivityUtil.isActivityUnavailable(container.getContext())) {
                                    ShareLogger.LOGGER.i("WeixinFriendsShare", "requestCreateUsageShares onResult activity is destroyed.");
                                    return;
                                }
                                // Stored before the key request so shareToWeixin can pass it into
                                // the share URL.
                                usageShareResBean = responseBean;
                                requestAppKey();
                                sendStartBroadcast(shareBean.getPackageName());
                            }
                        });
                    } else {
                        requestAppKey();
                        sendStartBroadcast(shareBean.getPackageName());
                    }
                    // Returns here so that only the two failure branches reach the toast below.
                    return;
                } else {
                    logger = ShareLogger.LOGGER;
                    errorBuilder="Weixin not installed.Show Download Button";
                    logger.i("WeixinFriendsShare", errorBuilder);
                    ShareHelper.updateButtonState(container.getContext(), downloadButton, container, getPackage());
                    maker = ToastManager.makeText(container.getContext(), ShareConstants.weixin_not_installed_prompt, 1);
                }
                maker.show();
            }
        });
        IntentFilter filter = new IntentFilter(ReceiverNames.getReceiverName());
        // This registration is balanced by share, which unregisters the same receiver.
        container.registerReceiver(this.downloadStateReceiver, filter);
        return true;
    }

    /**
     * Detaches and drops the WeChat API, then unregisters the receiver from createView, so
     * createView must have run first.
     */
    @Override
    public void share(ShareBean shareBean) {
        if (this.weixinApi != null) {
            this.weixinApi.detach();
            this.weixinApi = null;
        }
        this.container.unregisterReceiver(this.downloadStateReceiver);
    }

    /**
     * Clears any pending icon wait so that a later release does not start a share.
     */
    @Override
    public void prepare() {
        this.pendingIconLoad = false;
    }

    /**
     * Builds the WeChat request from the share bean, the share text, the compressed icon bytes and
     * a URL composed with the channel name and usage-share result. It then launches
     * wx_entry.activity with that request and finishes the host.
     */
    private void shareToWeixin(Context context, byte[] wxThumbData) {
        WXEntryActivityProtocol protocol = new WXEntryActivityProtocol();

        WXEntryActivityProtocol.Request request = new WXEntryActivityProtocol.Request();
        String content = this.shareBean.getTitle();
        request.setShareContentType(this.shareBean.getShareContentType());
        request.setWxTitle(content);
        request.setWxDescription(getShareText(context));
        request.setWxThumbData(wxThumbData);
        request.setWxWebpageUrl(ShareUtils.composeShareUrl(context, this.shareBean.getShareUrl(), getChannelName(), this.shareBean.getShareContentType(), this.usageShareResBean));
        request.setWxReqScene(getExtraFlag());
        Context host = this.container.getContext();
        // The service type is added only when the host context is an Activity.
        if (host instanceof Activity) {
            request.setServiceType(AppFrameworkUtils.getServiceType((Activity) host));
        }
        protocol.setRequest(request);
        LaunchRequest pubAccRequest = new LaunchRequest("wx_entry.activity", protocol);
        Launcher2.getInstance().start(context, pubAccRequest);
        this.container.finish();
    }

    /**
     * Creates and registers the API at most once; a null or empty appId is logged and leaves
     * weixinApi null, which makes shareImage stop.
     */
    private void initWeixinApi() {
        if (this.weixinApi == null) {
            if (TextUtils.isEmpty(this.appId)) {
                Logger logger = ShareLogger.LOGGER;
                StringBuilder sb = new StringBuilder();
                sb.append("error appKey:");
                sb.append(this.appId);
                logger.e("WeixinFriendsShare", sb.toString());
                return;
            }
            this.weixinApi = WXAPIFactory.createWXAPI(ApplicationWrapper.getInstance().getContext(), this.appId);
            this.weixinApi.registerApp(this.appId);
            ShareLogger.LOGGER.i("WeixinFriendsShare", "init weixin api !");
        }
    }

    /**
     * Compresses the share icon off the main thread, then continues the share with the resulting
     * bytes in onPostExecute.
     */
    protected class IconCompressTask extends AsyncTask<Void, Void, byte[]> {
        private Context context;
        private Bitmap bitmap;

        IconCompressTask(Context context, Bitmap bitmap) {
            this.context = context;
            this.bitmap = bitmap;
        }

        @Override
        protected byte[] doInBackground(Void... voids) {
            Bitmap.CompressFormat compressFormat = ShareUtils.getCompressFormat(shareBean.getIconUrl());
            // The compression format follows the icon URL, and the bean's default icon id is
            // passed along with the bitmap.
            return ShareUtils.bitmapToByteArray(this.context, this.bitmap, shareBean.getDeficon(), 30, compressFormat);
        }

        @Override
        protected void onPostExecute(byte[] byteArray) {
            shareToWeixin(this.context, byteArray);
        }
    }

    /**
     * Picks the description: for ctype 3 with non-empty content, the content itself; for shares
     * from "appdetail", a formatted string holding the configured share URL; otherwise the raw
     * content, which may be null or empty.
     */
    private String getShareText(Context context) {
        String shareContent = this.shareBean.getContent();
        if (this.shareBean.getCtype() == 3 && !TextUtils.isEmpty(shareContent)) {
            return this.shareBean.getContent();
        }
        if ("appdetail".equals(this.shareBean.getFromWhere())) {
            shareContent = context.getString(ShareConstants.appdetail_share_content, new Object[]{ShareConfig.getInstance().getShareUrl()});
        }
        return shareContent;
    }

    /**
     * Runs when the key service returns: stores the key, sets up the API, logs a share event of
     * the form typeCode|userId|shareUrl and moves on to the icon step.
     */
    private BaseShareListener appKeyCallback = new BaseShareListener() {
        @Override
        public void onKeyLoaded(Context context, String playStoreKey, String wxKey) {
            appId = wxKey;
            initWeixinApi();
            int eventId = ShareConstants.bi_key_share;
            StringBuilder sb = new StringBuilder();
            sb.append(getShareTypeCode());
            sb.append("|");
            sb.append(UserSession.getInstance().getUserId());
            sb.append("|");
            sb.append(shareBean.getShareUrl());
            AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(), eventId).setSubtitle(sb.toString()).build());
            shareImage(context);
        }
    };

    /**
     * Asks the key service for the key named by a string resource; the result comes back through
     * appKeyCallback.
     */
    private void requestAppKey() {
        String shareTypeString = container.getContext(). getString(ShareConstants.weixin_app_key_name);
        Context context = this.container.getContext();
        BaseShareListener baseShareListener = appKeyCallback;
        new ThirdKeyService().requestSecretKey(context, shareTypeString, baseShareListener);
    }

    /**
     * Stops without sharing if the API is missing or WeChat reports that it is not installed;
     * otherwise it dismisses the host dialog before loading the icon.
     */
    private void shareImage(Context context) {
        if(this.weixinApi == null) {
            ShareLogger.LOGGER.i("WeixinFriendsShare", "The api is null.");
            return;
        }

        if (!weixinApi.isWXAppInstalled()) {
            ShareLogger.LOGGER.i("WeixinFriendsShare", "The isWXAppInstalled() is false.");
            return;
        }
        container.dismiss();

        ShareHost.ShareSnapshot snapshot = this.container.getShareChannel();
        // The icon is not ready yet, so the share pauses with pendingIconLoad set until release
        // calls this method again.
        if (!snapshot.isReady()) {
            ShareLogger.LOGGER.i("WeixinFriendsShare", "App Icon loading.");
            this.pendingIconLoad = true;
            return;
        }
        Bitmap bitmap = snapshot.getBitmap();
        // Falls back to the bean's default icon when the snapshot has no bitmap.
        if (bitmap == null) {
            bitmap = ShareUtils.decodeDefaultBitmap(context, this.shareBean.getDeficon());
        }
        bitmap = processShareBitmap(bitmap);
        new IconCompressTask(context, bitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Hook for subclasses to change the bitmap before compression; this version only logs and
     * returns it unchanged.
     */
    protected Bitmap processShareBitmap(Bitmap aBitmap) {
        ShareLogger.LOGGER.i("WeixinFriendsShare", "click share to weixin!");
        return aBitmap;
    }

    @StringRes
    protected int getTitleResId() {
        return ShareConstants.weixin_friends_title;
    }

    @DrawableRes
    protected int getIconResId() {
        return ShareDrawableIds.ic_weixin_friends;
    }

    /**
     * Type code placed first in the logged share event.
     */
    protected String getShareTypeCode() {
        return "02";
    }

    @Override
    public String getPackage() {
        return "com.tencent.mm";
    }

    /**
     * Resumes a share that paused for the icon, and does nothing otherwise.
     */
    @Override
    public void release() {
        if (this.pendingIconLoad) {
            shareImage(this.container.getContext());
        }
    }
}
