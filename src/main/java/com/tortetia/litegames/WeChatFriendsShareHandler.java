/*
 * Shares a link to WeChat through its open SDK, to a friends chat or moments depending on mScene.
 * The constructor creates and registers the SDK handle only in the China region and only with a
 * non-empty session key; shareWebpage checks that handle first, so without it sharing only logs
 * and returns. shareWebpage validates its inputs, picks a link from the configured resolver, the
 * given share URL, or a host URL plus app id, then sends a webpage message with a compressed icon
 * and reports the share. release detaches and clears the handle, after which shares stop.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.fastapp.app.share.ShareUtils;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickapp.init.UrlResolver;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatFriendsShareHandler extends AbstractInfoProvider {
    private static final String TAG = "ShareToWeChatFriendsHandler";
    private IWXAPI wxApi;
    /**
     * Sent as the request scene and used to choose the resolver URL and report tag: 0 friends, 1
     * moments; other values log an error and are not reported, but the request is still sent.
     */
    protected int mScene = 0;

    /**
     * Outside China or with an empty session key wxApi stays null, which disables sharing.
     */
    public WeChatFriendsShareHandler(Activity activity) {
        if (!AgreementUtil.INSTANCE.isChinaCountry()) {
            FastLogUtils.e(TAG, "service county not support.");
            return;
        }
        // The session key serves as the WeChat app id for both creation and registration.
        String wxAppId = QuickAppManager.getInstance().getSessionKey();
        if(!TextUtils.isEmpty(wxAppId)) {
            wxApi = WXAPIFactory.createWXAPI(activity, wxAppId);
            wxApi.registerApp(wxAppId);
        }
    }

    @Override
    public String getChannelName() {
        return "weixin";
    }

    /**
     * Prefers the SDK's check and falls back to a package lookup for com.tencent.mm, so it can
     * return true even when wxApi is null.
     */
    public boolean isWeChatInstalled(Context context) {
        if (context == null) {
            return false;
        }
        boolean isInstall = false;
        if (wxApi != null) {
            isInstall = wxApi.isWXAppInstalled();
        }
        if (!isInstall) {
            isInstall = AppUtils.isPackageInstalled(context, "com.tencent.mm");
        }
        return isInstall;
    }

    public void release() {
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }

    /**
     * With isShareApp set, a non-empty shareUrl is required and becomes the link when the resolver
     * gives none; otherwise the fallback link comes from getInfo().
     */
    public void shareWebpage(final Activity activity, Bitmap icon, ShareInfoResponseBean responseBean, boolean isShareApp, String shareUrl) {
        if (wxApi == null) {
            FastLogUtils.e(TAG, "ShareToWeChatFriendsHandler share iwxapi is null return");
            return;
        }

        if (activity == null){
            FastLogUtils.e(TAG, "ShareToWeChatFriendsHandler share activity is null return");
            return;
        }

        if (icon == null) {
            FastLogUtils.e(TAG, "ShareToWeChatFriendsHandler share icon is null return");
            return;
        }

        if (responseBean == null) {
            FastLogUtils.e(TAG, "ShareToWeChatFriendsHandler share responseBean is null return");
            return;
        }

        if ((responseBean.getAppName() == null) || (responseBean.getOneSentence() == null) || (responseBean.getAppId() == null)) {
            FastLogUtils.e(TAG, "ShareToWeChatFriendsHandler share responseBean data contains null");
            return;
        }

        if (isShareApp && TextUtils.isEmpty(shareUrl)) {
            FastLogUtils.e(TAG, "shared h5app failed, showDetailUrl: " + shareUrl);
            return;
        }
        try {
            String wxWebpageUrl = "";
            // A non-empty resolver URL takes precedence over both fallbacks below.
            UrlResolver resolver = QuickAppManager.getInstance().getInitConfig().getShareUrlResolver();
            if (resolver != null){
                if (mScene == 0 ) {
                    wxWebpageUrl = resolver.getFriendsShareUrl(responseBean.getPkgName());
                } else if(mScene == 1 ) {
                    wxWebpageUrl = resolver.getMomentsShareUrl(responseBean.getPkgName());
                } else {
                    FastLogUtils.e(TAG, "mScene error mScene ="+mScene);
                }
            }

            if(TextUtils.isEmpty(wxWebpageUrl)){
                if(isShareApp){
                    wxWebpageUrl = shareUrl;
                } else {
                    String hostUrl = getInfo();
                    if(TextUtils.isEmpty(hostUrl)) {
                        FastLogUtils.e(TAG, "get appmarket host failed.");
                        return;
                    }
                    // Example: host "h/" and app id "A" give "h/A", which then gets the locale
                    // query and is passed with channel name "weixin" to the from-builder.
                    wxWebpageUrl = hostUrl + responseBean.getAppId();
                    wxWebpageUrl +=  ShareUtils.buildLocaleQuery(activity, responseBean.getAppId());
                    wxWebpageUrl = ShareUtils.buildShareUrlWithFrom(wxWebpageUrl, getChannelName());
                }
            }

            FastLogUtils.d(TAG, "wxWebpageUrl --->" + wxWebpageUrl);
            String title = responseBean.getAppName();
            String description = responseBean.getOneSentence();
            byte[] thumb = ShareUtils.compressBitmap(icon, 30, true);
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = wxWebpageUrl;
            WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
            wxMediaMessage.title = title;
            wxMediaMessage.description = description;
            wxMediaMessage.thumbData = thumb;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wxMediaMessage;
            req.scene = mScene;
            wxApi.sendReq(req);
            // Reporting happens after sendReq returns without checking its result, so it records
            // an attempted share.
            if(mScene == 0) {
                //分享到微信好友
                GameBiReportUtil.reportGameShare(activity, "WEIXIN");
            } else if(mScene == 1){
                //分享到微信朋友圈
                GameBiReportUtil.reportGameShare(activity, "WEIXIN_CIRCLE");
            }

        } catch (Exception ex) {
            // Any exception while resolving, compressing or sending is logged and swallowed;
            // callers get no failure signal.
            FastLogUtils.e(TAG, "ShareToWeChatFriendsHandler iwxapi send throw");
        }
    }

}
