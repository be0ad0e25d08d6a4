/*
 * Sends a share request through the HMS social messaging client and reports the outcome. onCreate
 * copies the protocol request into fields. sendSnsMessage then builds an SnsMsg, asks the client
 * for a send intent and starts it with request code 1004. onActivityResult matches that code: on
 * success it logs an analytics event, sends an operation report through ServerAgent and keeps the
 * activity open under a ShareReportCallBack, and otherwise it finishes. For video content the
 * outcome is also confirmed to ConfirmUsageSharesManager with the request's share id.
 */
package com.huawei.appgallery.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.ShareReportCallBack;
import com.huawei.appgallery.share.ConfirmUsageSharesManager;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.share.protocol.SnsShareDialogActivityProtocol;
import com.huawei.appmarket.framework.activity.SecureActivity;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.entity.sns.SnsMsg;
import com.huawei.hms.support.api.entity.sns.internal.SnsSendMsgIntentReq;
import com.huawei.hms.support.api.entity.sns.json.SnsOutIntent;
import com.huawei.hms.support.api.sns.json.Sns;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.PackageInfoUtil;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.ResourceStrings;
import com.huawei.appmarket.support.util.HMSPackageUtils;
import com.tortetia.litegames.StatusBarStyler;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class SnsShareDialogActivity extends SecureActivity<SnsShareDialogActivityProtocol> {

    private String title;
    private String description;
    private String shareUrl;
    /**
     * Image bytes sent as the message's link icon; left off the message when null.
     */
    private byte[] linkIconData;
    /**
     * Filled from the request's report URL and sent as the id of the operation report after a
     * successful share.
     */
    private String appId;
    private boolean waitingResult = false;
    /**
     * Taken from the request's fast-app flag; it changes how the title, description, app name and
     * app icon are placed in the message.
     */
    private boolean showAppIcon = false;
    private byte[] appIconData;
    private ShareContentType shareContentType;
    /**
     * Share id from the request, passed back when a video share is confirmed.
     */
    private long taskId;
    /**
     * Created only after a successful share result; finish uses it to dismiss the report dialog.
     */
    private ShareReportCallBack reportCallBack = null;

    /**
     * Only video content is confirmed: success sends code 0 and failure sends code 1, each with
     * taskId, so a failed video share gives confirmUsageShares(1, taskId), and a non-video share
     * sends nothing.
     */
    private void reportShareResult(boolean result){
        if(ShareContentType.isVideo(shareContentType)){
            ConfirmUsageSharesManager.getInstance().confirmUsageShares(result?0:1,taskId);
        }
    }

    /**
     * True only while a report callback exists and still has a loading dialog.
     */
    private boolean hasReportCallBack(){
        return reportCallBack != null && reportCallBack.getLoadingDialog() != null;
    }

    /**
     * Builds the message from the fields set in onCreate, so it must run after they are filled;
     * the client task's result drives the rest of the flow.
     */
    private void sendSnsMessage(final Activity activity) {
        String snsTitle = ResourceStrings.getInstance().getAppName();
        final SnsMsg snsMsg = new SnsMsg();
        // For fast apps the description moves into the title slot and the description is emptied.
        if (showAppIcon) {
            snsMsg.setTitle(description);
            snsMsg.setDescription("");
        } else {
            snsMsg.setTitle(title);
            snsMsg.setDescription(description);
        }
        snsMsg.setUrl(shareUrl);

        String pkgName = HMSPackageUtils.getHmsPackageName(getBaseContext());
        PackageInfo info = PackageInfoUtil.getPackageInfo(pkgName, getBaseContext());
        // The request title replaces the resource app name only for fast apps when the installed
        // HMS package reports a version code of at least 20601000; a missing package info keeps
        // the resource name.
        if (showAppIcon && info != null && info.versionCode >= 20601000) {
            snsTitle = title;
        }
        snsMsg.setAppName(snsTitle);
        if (!TextUtils.isEmpty(getPackageName())) {
            snsMsg.setTargetAppPackageName(getPackageName());
            // Stays 0 if the configured version string is not a valid integer.
            int targetVersion = 0;
            try {
                targetVersion = Integer.parseInt(getString(ShareConstants.TARGET_APP_VERSION_CODE));
            } catch (NumberFormatException e) {
                ShareLogger.LOGGER.w("SnsShareDialogActivity", "sns share sendMsg error, can not get targerVersion: ");
            }
            snsMsg.setTargetAppVersionCode(targetVersion);
        }
        snsMsg.setTargetAppMarketId(getString(ShareConstants.TARGET_APP_MARKET_ID));
        snsMsg.setCheckTargetApp(true);
        if(linkIconData != null){
            snsMsg.setLinkIconData(linkIconData);
        }
        // The app icon is attached only for fast apps, even when icon bytes are present.
        if(appIconData != null && showAppIcon){
            snsMsg.setAppIconData(appIconData);
        }

        SnsSendMsgIntentReq req = new SnsSendMsgIntentReq();
        req.setSnsMsg(snsMsg);
        req.setCallerPackageName(getPackageName());
        // Asks for a result, so the started activity reports back through onActivityResult under
        // request code 1004.
        req.setNeedResult(true);
        Task<SnsOutIntent> task = Sns.getSnsClient(activity, null).sendMsgIntent(req, null);

        task.addOnCompleteListener(new OnCompleteListener<SnsOutIntent>() {
            @Override
            public void onComplete(Task<SnsOutIntent> task) {
                if (task.isSuccessful()) {
                    ShareLogger.LOGGER.i("SnsShareDialogActivity", "SnsClient.Callback success");
                    try {
                        SnsOutIntent snsIntent = task.getResult();
                        // If starting the returned intent throws, the error is logged and the
                        // activity finishes, as it does for a failed task.
                        activity.startActivityForResult(snsIntent.getIntent(), 1004);
                    } catch (Exception ex) {
                        ShareLogger.LOGGER.w("SnsShareDialogActivity", "snsShare Activity Exception ：" + ex.toString());
                        activity.finish();
                    }
                } else {
                    ShareLogger.LOGGER.e("SnsShareDialogActivity", "sendMsgIntent fail : " + task.getException());
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Dismisses any report dialog before the activity closes, so the dialog does not outlive
        // the activity.
        if(reportCallBack != null){
            reportCallBack.dismissDialog();
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareLogger.LOGGER.i("SnsShareDialogActivity", "onActivityResult, resultCode: " + resultCode);
        // Results with any other request code skip both reports and just finish.
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                ShareLogger.LOGGER.i("SnsShareDialogActivity", "onResult, sendmsg");
                String userId = UserSession.getInstance().getUserId();
                PromptInfo promptInfo = new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance()
                        .getContext(), ShareConstants.SHARE_EVENT_KEY)
                        .setSubtitle("05|00|" + userId + "|" + shareUrl)
                        .build();
                AnalyticsUtils.onEventInfo(promptInfo);
                OperReportRequest req = OperReportRequest.newInstance("8", appId,
                        AppFrameworkUtils.getServiceType(SnsShareDialogActivity.this));
                req.setShareChannel_("HWIM");
                // The callback holds this activity, and the return below skips finish, so closing
                // is left to the report path.
                reportCallBack = new ShareReportCallBack(this);
                ServerAgent.invokeServer(req,reportCallBack);
                reportShareResult(true);
                return;
            } else {
                // A cancelled or failed send is confirmed as failure for video shares before
                // finishing.
                reportShareResult(false);
            }
        }
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        StatusBarStyler.setTranslucentStatusBar(getWindow());
        SnsShareDialogActivityProtocol protocol = getProtocol();
        // A missing protocol or request ends the activity before any message is sent.
        if (protocol == null) {
            finish();
            return;
        }
        SnsShareDialogActivityProtocol.Request request = protocol.getRequest();
        if (request == null) {
            finish();
            return;
        }

        shareContentType = request.getShareContentType();
        taskId = request.getShareId();
        title = request.getSnsTitle();
        description = request.getSnsSharecontent();
        shareUrl = request.getSnsShareurl();
        // The report URL value is stored as appId and later used as the report's id.
        appId = request.getSnsShareReportUrl();
        linkIconData = request.getSnsImage();
        appIconData = request.getSnsIcon();
        showAppIcon = request.isFastApp();

        sendSnsMessage(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitingResult && !hasReportCallBack()) {
            finish();
        }
    }
}
