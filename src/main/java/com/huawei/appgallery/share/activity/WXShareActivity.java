/*
 * Shares a webpage or video link to WeChat through the Tencent open SDK. initContent goes on only
 * after the user has agreed to the protocol; loadRequest reads the request and asks
 * ThirdKeyService for the WeChat app id. When the key arrives, shareCallback registers the API and
 * sends either a video or a webpage message. After each send, reportShareResult logs analytics and
 * an operation report for the chat and timeline scenes. onResume closes the activity the second
 * time it resumes, and onDestroy detaches the API.
 */
package com.huawei.appgallery.share.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.share.items.BaseShareListener;
import com.huawei.appgallery.share.items.ShareHelper;
import com.huawei.appgallery.share.protocol.WXEntryActivityProtocol;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.emui.permission.BasePermissionActivity;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.PromptInfo;
import com.huawei.appgallery.share.ThirdKeyService;
import com.tortetia.litegames.ProtocolManager2;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.tortetia.litegames.StatusBarStyler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class WXShareActivity extends BasePermissionActivity<WXEntryActivityProtocol> {

    private IWXAPI wxApi;
    private String appId;
    private String shareUrl;
    private String title;
    private String description;
    /**
     * Thumbnail bytes placed unchanged on both webpage and video messages.
     */
    private byte[] thumbData;
    /**
     * WeChat scene code from the request; it picks the target and decides whether a report is
     * sent.
     */
    private int wxScene;
    private ShareContentType shareContentType;
    /**
     * Service type from the request, used as the service type of the operation report.
     */
    private int reportSource;
    /**
     * Set on the first resume; any later resume finishes the activity.
     */
    private boolean resumed = false;

    /**
     * Runs when ThirdKeyService returns the key: the value becomes appId, the API is created from
     * it, and the content type then picks the video or webpage path.
     */
    private BaseShareListener shareCallback = new BaseShareListener(){
        @Override
        public void onKeyLoaded(Context context, String key, String value) {
            appId = value;
            initWxApi();

            if (ShareContentType.isVideo(shareContentType)) {
                shareVideo();
            } else {
                shareWebpage();
            }
        }
    };

    /**
     * Appends the current time in milliseconds to the type, with null treated as empty, so a null
     * type at time 1234 gives "1234".
     */
    private String buildTransaction(final String type) {
        return StringUtils.nullStrToEmpty(type) + System.currentTimeMillis();
    }

    @Override
    protected boolean isPermissionRequired() {
        // Returns false, so the base class is told this screen needs no permission.
        return false;
    }

    private void loadRequest() {
        WXEntryActivityProtocol protocol = getProtocol();
        if (protocol == null) {
            finish();
            return;
        }
        WXEntryActivityProtocol.Request request = protocol.getRequest();
        if (request == null) {
            finish();
            return;
        }
        shareContentType = request.getShareContentType();
        title = request.getWxTitle();
        description = request.getWxDescription();
        shareUrl = request.getWxWebpageUrl();
        thumbData = request.getWxThumbData();
        wxScene = request.getWxReqScene();
        reportSource = request.getServiceType();

        // The share itself waits for this asynchronous key lookup; nothing is sent until
        // shareCallback receives the value.
        new ThirdKeyService().requestSecretKey(this, getString(ShareConstants.WX_APP_ID_KEY), shareCallback);
    }

    private void initWxApi() {
        // Creates the API at most once; with an empty appId it stays null, and sendWxRequest then
        // logs the error and finishes.
        if (wxApi != null) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        wxApi = WXAPIFactory.createWXAPI(WXShareActivity.this, appId);
        wxApi.registerApp(appId);

        ShareLogger.LOGGER.i("WXShareActivity", "init weixin api ! wxReqScene: " + wxScene);
    }

    private void sendWxRequest(final SendMessageToWX.Req req){
        if (wxApi != null) {
            try {
                // A report is made only when sendReq returns without throwing; a thrown exception
                // is logged and the activity finishes without reporting.
                wxApi.sendReq(req);
                reportShareResult();
            } catch (Exception e) {
                ShareLogger.LOGGER.e("WXShareActivity", "error when share to wx.", e);
                finish();
            }
        } else {
            ShareLogger.LOGGER.e("WXShareActivity", "wxShareApi is null.");
            finish();
        }
    }

    private void shareWebpage(){
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxScene;

        sendWxRequest(req);
    }

    private void shareVideo(){
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = shareUrl;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = description;
        msg.thumbData = thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        req.scene = wxScene;

        sendWxRequest(req);
    }

    private void reportShareResult(){
        String result ;
        // Chat shares report code "02" and timeline shares "01"; any other scene finishes the
        // activity without a report.
        if(wxScene == SendMessageToWX.Req.WXSceneSession){
            result = "02";
        }else if(wxScene == SendMessageToWX.Req.WXSceneTimeline){
            result = "01";
        }else{
            finish();
            return;
        }
        String userId = UserSession.getInstance().getUserId();
        PromptInfo promptInfo = new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance()
                .getContext(), ShareConstants.SHARE_EVENT_KEY)
                .setSubtitle(result + "|00|" + userId + "|" + shareUrl)
                .build();
        AnalyticsUtils.onEventInfo(promptInfo);
        // The share URL is used as the report id here, with the request's service type.
        OperReportRequest req = OperReportRequest.newInstance("8", shareUrl,
               reportSource);
        req.setShareChannel_("WEIXIN");
        ServerAgent.invokeServer(req,new ShareHelper.ShareResultCallback());
    }

    @Override
    protected void initContent() {
        // Without agreement to the protocol the activity closes before reading the request or
        // fetching any key.
        if (ProtocolComponent.getComponent().isAgreeProtocol()) {
            loadRequest();
        } else {
            finish();
        }
    }

    @Override
    protected void initWindow() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        StatusBarStyler.setTranslucentStatusBar(getWindow());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and clearing the API means a later initWxApi call would create a new one.
        if (wxApi != null){
            wxApi.detach();
            wxApi = null;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag; returning from WeChat triggers a second resume,
        // which closes this screen.
        if(resumed){
            finish();
        }
        resumed = true;
    }


}
