/*
 * Shares an app to WeChat as a web-page card. The constructor sets up an SDK handle only when the
 * service country is China and a session key exists. isAvailable reports whether WeChat is
 * installed. share and doShare check their inputs, build a landing URL with the package name, a
 * provider token and a URL-encoded JSON referrer, attach a compressed icon thumbnail and send the
 * request. The protected scene field picks the chat target, so subclasses reuse the same flow, and
 * onDestroy drops the handle, after which doShare returns early.
 */
package com.huawei.fastapp.app.share.handler.wechat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.huawei.fastapp.R;
import com.huawei.fastapp.app.share.ShareUtils;
import com.huawei.fastapp.app.share.bean.ShareInfoResponseBean;
import com.huawei.fastapp.app.share.bean.ShareReferrer;
import com.huawei.fastapp.app.share.handler.AbstractShareHandler;
import com.huawei.fastapp.app.utils.AppUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.jsonutil.JsonUtil;
import com.huawei.quickgame.quickmodule.utils.GameBiReportUtil;
import com.huawei.quickapp.QuickAppManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 分享到微信朋友
 *
 */
public class ShareToWeChatFriendsHandler extends AbstractShareHandler {
    private static final String logTag = "ShareToWeChatFriendsHandler";

    public static final String wechatPackageName = "com.tencent.mm";
    /**
     * 缩略图大小
     */
    private static final int thumbSize = 30;
    public static final String oldTag = "old";
    public static final String newlyTag = "newly";

    /**
     * 多态的场景
     */
    protected int scene = SendMessageToWX.Req.WXSceneSession;

    /**
     * SDK handle. It stays null when the country check fails or the session key is empty, and
     * onDestroy sets it back to null, so every use checks it first.
     */
    private IWXAPI wxApi;

    /**
     * Each early return leaves wxApi null, which turns doShare into a logged no-op while
     * isAvailable still falls back to the package lookup.
     */
    public ShareToWeChatFriendsHandler(Activity activity) {
        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            FastLogUtils.e(logTag, "service county not support.");
            return;
        }
        // The session key from QuickAppManager is used as the WeChat app id for both createWXAPI
        // and registerApp.
        String wechatId = QuickAppManager.getInstance().getSessionKey();
        if (TextUtils.isEmpty(wechatId)) {
            return; // no need registerApp
        }
        wxApi = WXAPIFactory.createWXAPI(activity, wechatId);
        wxApi.registerApp(wechatId);
    }

    /**
     * Non-H5 entry point: isH5App is false, so the showDetailUrl check is skipped and a null URL
     * is accepted.
     */
    public void share(Activity activity, Bitmap icon, ShareInfoResponseBean responseBean) {
        doShare(activity, icon, responseBean, false, null);
    }

    @Override
    public boolean isAvailable(Context context) {
        if (context == null) {
            return false;
        }
        boolean wxInstalled = false;
        if (wxApi != null) {
            wxInstalled = wxApi.isWXAppInstalled();
        }
        if (!wxInstalled) {
            wxInstalled = AppUtils.isPackageInstalled(context, wechatPackageName);
        }
        return wxInstalled;
    }

    @Override
    public String getChannelName() {
        return "wechatFriend";
    }

    /**
     * Every guard below logs and returns without telling the caller. showDetailUrl is checked only
     * when isH5App is true.
     */
    public void doShare(Activity activity, Bitmap icon, ShareInfoResponseBean responseBean,
        boolean isH5App, String showDetailUrl) {
        if (wxApi == null) {
            FastLogUtils.e(logTag, "ShareToWeChatFriendsHandler share iwxapi is null return");
            return;
        }
        if (activity == null) {
            FastLogUtils.e(logTag, "ShareToWeChatFriendsHandler share activity is null return");
            return;
        }
        if (icon == null) {
            FastLogUtils.e(logTag, "ShareToWeChatFriendsHandler share icon is null return");
            return;
        }
        if (responseBean == null) {
            FastLogUtils.e(logTag, "ShareToWeChatFriendsHandler share responseBean is null return");
            return;
        }
        // Only null is rejected here; empty name, description or app id strings pass.
        if (responseBean.getAppName() == null
                || responseBean.getOneSentence() == null
                || responseBean.getAppId() == null) {
            FastLogUtils.e(logTag, "ShareToWeChatFriendsHandler share responseBean data contains null");
            return;
        }

        if (isH5App && TextUtils.isEmpty(showDetailUrl)) {
            FastLogUtils.e(logTag, "shared h5app failed, showDetailUrl: " + showDetailUrl);
            return;
        }

        try {
            // 初始化一个WXWebpageObject对象,填写url
            String pkgName = responseBean.getPkgName();
            // Example: for package com.a.b the base is the R.string.oj text followed by
            // packageName=com.a.b, and then providerToken=minigameRuntimeShare is appended.
            String wxWebpageUrl =
                    ShareUtils.appendQueryParam(activity.getString(R.string.oj) + "packageName=" + pkgName,
                            "providerToken", "minigameRuntimeShare");
            // The referrer carries this handler's channel name, which a subclass may override. Its
            // JSON is URL-encoded so that it travels as a single query value; if encoding fails,
            // the URL is sent without a referrer.
            ShareReferrer referrer = new ShareReferrer(getChannelName(), QuickAppManager.getPackageName());
            try {
                String encodeReferrer = URLEncoder.encode(JsonUtil.toJson(referrer), "UTF-8");
                wxWebpageUrl = ShareUtils.appendQueryParam(wxWebpageUrl, "referrer", encodeReferrer);
            } catch (UnsupportedEncodingException e) {
                FastLogUtils.e(logTag, "encode referrer failed");
            }
            FastLogUtils.d(logTag, "wxWebpageUrl --->" + wxWebpageUrl);
            String appName = responseBean.getAppName();
            String appDescription = responseBean.getOneSentence();
            // The icon is compressed with thumbSize 30 into the bytes used as the card thumbnail.
            byte[] iconThumbBytes = ShareUtils.compressIconToBytes(icon, thumbSize, true);

            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = wxWebpageUrl;

            WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
            wxMediaMessage.title = appName;
            wxMediaMessage.description = appDescription;
            wxMediaMessage.thumbData = iconThumbBytes;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives the request its transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = wxMediaMessage;
            req.scene = scene;
            wxApi.sendReq(req);
            // Reporting happens after sendReq and depends on scene: a session share reports
            // WEIXIN, a timeline share reports WEIXIN_CIRCLE, and any other scene reports nothing.
            // Any exception thrown while building or sending is only logged.
            if (scene == SendMessageToWX.Req.WXSceneSession) {
                GameBiReportUtil.reportGameShare(activity, "WEIXIN");
            } else if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                GameBiReportUtil.reportGameShare(activity, "WEIXIN_CIRCLE");
            }
        } catch (Exception exception) {
            FastLogUtils.e(logTag, "ShareToWeChatFriendsHandler iwxapi send throw");
        }
    }

    @Override
    public void onDestroy() {
        // Detaching and then nulling makes later doShare calls stop at the first guard; a second
        // call does nothing because of the null check.
        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }
    }
}
