/*
 * Hands one QQ share request to the Tencent SDK and reacts to its results. initContent runs
 * readProtocol only after the agreement check. readProtocol copies the request into fields,
 * initTencent builds the SDK instance from the app key, and buildShareParams packs a Bundle that
 * doShare passes to shareToQQ. The IUiListener callbacks show toasts, finish the activity, and for
 * video content confirm usage shares through reportShareResult. onActivityResult forwards SDK data
 * and deletes the temporary local image; fields are protected so a subclass can reuse the flow
 * with its own Bundle.
 */
package com.huawei.appgallery.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.share.ConfirmUsageSharesManager;
import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.share.items.ShareHelper;
import com.huawei.appgallery.share.protocol.QQShareActivityProtocol;
import com.huawei.appmarket.framework.bean.operreport.OperReportRequest;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.emui.permission.BasePermissionActivity;
import com.tortetia.litegames.AnalyticsUtils;
import com.tortetia.litegames.FileUtils2;
import com.tortetia.litegames.PromptInfo;
import com.tortetia.litegames.ProtocolManager2;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.ToastManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Share activity that passes one request to the QQ SDK and is also its result listener. It reads
 * the request only after the agreement check in initContent, and it finishes whenever input is
 * missing.
 */
public class QQShareActivity extends BasePermissionActivity<QQShareActivityProtocol> implements IUiListener {

    /**
     * Holds the request's image local path; onActivityResult deletes this file when shareType is
     * 1.
     */
    protected String shareUrl;
    /**
     * Bit flags sent as "cflag"; buildShareParams ORs in 2 without resetting, so starting from 0
     * the value sent is 2.
     */
    protected int shareFlags = 0;
    /**
     * Holds the icon local path; it is preferred over fallbackImageUrl for "imageUrl" and deleted
     * after a result when shareType is not 1.
     */
    protected String imageUrl;
    private ShareContentType shareContentType;
    /**
     * Passed to confirmUsageShares, and only for video content.
     */
    private long shareId;
    protected String title;
    protected String summary;
    protected String fallbackImageUrl;
    protected String targetUrl;
    /**
     * Picks the report id in reportShare: 1 gives "07", 2 gives "06", and anything else finishes
     * without reporting.
     */
    protected int reqScene;
    protected int shareSource;
    /**
     * When 1, reportShare reports nothing and onActivityResult deletes shareUrl instead of
     * imageUrl.
     */
    protected int shareType;
    protected Bundle shareParams;
    private boolean reportEnabled;
    /**
     * Stays null if appId is empty; doShare then logs and finishes.
     */
    protected Tencent tencent;
    protected String appId;
    /**
     * Set on the first onResume so that any later resume finishes the activity.
     */
    private boolean resumed = false;

    private void readProtocol() {
        QQShareActivityProtocol protocol = (QQShareActivityProtocol) getIntent().getParcelableExtra("protocol");
        // A missing protocol or request finishes at once, leaving tencent and shareParams null.
        if (protocol == null) {
            finish();
            return;
        }

        QQShareActivityProtocol.QQRequest request = protocol.getRequest();
        if (request == null) {
            finish();
            return;
        }

        shareContentType = ShareContentType.fromValue(request.getShareContentTypeValue());
        shareId = request.getShareId();
        title = request.getQqTitle();
        summary = request.getQqDescription();
        targetUrl = request.getQqWebpageUrl();
        reqScene = request.getQqReqScene();
        imageUrl = request.getIconLocalPath();
        shareUrl = request.getImageLocalPath();
        fallbackImageUrl = request.getIconUrl();
        shareSource = request.getServiceType();
        shareType = request.getSendType();
        reportEnabled = request.isTipShow();
        appId = request.getAppKey();
        // Order matters: every field must be set before these calls, because initTencent reads
        // appId and buildShareParams ends in doShare, which needs tencent already created.
        initTencent();
        buildShareParams();
    }


    /**
     * Callers pass 0 from onComplete and 1 from cancel, error or warning; non-video content
     * reports nothing.
     */
    private void reportShareResult(final int code) {
        if (ShareContentType.isVideo(shareContentType)) {
            ConfirmUsageSharesManager.getInstance().confirmUsageShares(code, shareId);
        }
    }

    private void initTencent() {

        // These guards make repeat calls do nothing and leave tencent null when no app key was
        // given.
        if (tencent != null) {
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        // The file-provider authority is the package name with ".qqshare.provider" appended.
        final String providerAuthorities = getPackageName() + ".qqshare.provider";
        tencent = Tencent.createInstance(appId, ApplicationWrapper.getInstance().getContext(), providerAuthorities);
        Tencent.setIsPermissionGranted(true);
        ShareLogger.LOGGER.i(TAG, "init qq mTencent ! qqReqScene: " + reqScene);
    }

    protected static final String TAG = "QQShareActivity";

    protected void buildShareParams() {
        shareParams = new Bundle();
        shareParams.putInt("req_type", 1);
        shareParams.putString("title", title);
        shareParams.putString("summary", summary);
        shareParams.putString("targetUrl", targetUrl);
        // An empty local icon path falls back to the remote icon URL from the request.
        shareParams.putString("imageUrl", !TextUtils.isEmpty(imageUrl) ? imageUrl : fallbackImageUrl);
        shareFlags = shareFlags | 2;
        shareParams.putInt("cflag", shareFlags);
        doShare(shareParams);
    }

    protected void reportShare() {
        String operId = null;
        // A shareType of 1 skips both the analytics event and the server report.
        if (shareType != 1) {
            if (reqScene == 1) {
                operId = "07";
            } else if (reqScene == 2) {
                operId = "06";
            } else {
                finish();
                return;
            }

            // The subtitle joins operId, "00", the user id and targetUrl with "|", for example
            // "07|00|<userId>|<targetUrl>".
            AnalyticsUtils.onEventInfo(new PromptInfo.PromptBuilder(ApplicationWrapper.getInstance().getContext(),
                    ShareConstants.SHARE_EVENT_KEY).setSubtitle(operId + "|00|" + UserSession.getInstance().getUserId() + "|" + targetUrl).build());
            OperReportRequest req = OperReportRequest.newInstance("8", targetUrl, shareSource);
            req.setShareChannel_("QQ");
            ServerAgent.invokeServer(req, new ShareHelper.ShareResultCallback());
        }
    }

    protected void doShare(Bundle args) {
        if (tencent != null) {
            try {
                tencent.shareToQQ(this, shareParams, this);
                // Runs once shareToQQ returns without throwing, that is when the SDK launched and
                // before any result arrives; the activity then stays open for the callbacks.
                reportShare();
                return;
            } catch (Exception exp) {
                ShareLogger.LOGGER.e(TAG, "error when share to qq.", exp);
            }
        } else {
            ShareLogger.LOGGER.e(TAG, "qq mTencent is null.");
        }
        finish();
    }


    @Override
    public void onComplete(Object values) {
        ShareLogger.LOGGER.i(TAG, "onComplete: QQ");
        // This callback shows the toast and reports, but does not finish the activity.
        ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), getResources().getString(ShareConstants.share_success), Toast.LENGTH_SHORT).show();
        reportShareResult(0);
    }

    @Override
    public void onCancel() {
        ShareLogger.LOGGER.i(TAG, "onCancel: QQ");

        // Skips finish when the activity is already closing; the result is still reported.
        if (!isDestroyed() && !isFinishing()) {
            ShareLogger.LOGGER.i(TAG, "onError: finish()");
            finish();
        }
        reportShareResult(1);
    }

    @Override
    public void onError(UiError e) {
        ShareLogger.LOGGER.i(TAG, "onError: QQ");
        ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), getResources().getString(ShareConstants.share_failed), Toast.LENGTH_SHORT).show();
        if (!isDestroyed() && !isFinishing()) {
            ShareLogger.LOGGER.i(TAG, "onError: finish()");
            finish();

        }
        reportShareResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes the returned data to this activity's listener callbacks.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        // request and result codes with which the QQ SDK returns share results
        if (requestCode == 10100) {
            // Only these result codes are passed on to handleResultData.
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, this);
            }
        }
        // Runs for every request code, removing the local image chosen by shareType.
        FileUtils2.deleteImageFile(shareType == 1 ? shareUrl : imageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume only sets the flag; any later resume finishes.
        if (resumed) {
            finish();
        }
        resumed = true;
    }

    @Override
    public void onWarning(int errorCode) {
        // Only -19 is logged, but every warning reports the failure code 1.
        if (errorCode == -19) {
            ShareLogger.LOGGER.w(TAG, "ERROR_NO_AUTHORITY: QQ");
        }
        reportShareResult(1);
    }

    @Override
    protected void initWindow() {
        // requestFeature takes effect only before the window content is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        StatusBarStyler.setTranslucentStatusBar(getWindow());
    }

    @Override
    protected void initContent() {
        // Without agreement nothing from the intent is read and the activity closes.
        if (ProtocolComponent.getComponent().isAgreeProtocol()) {
            readProtocol();
        } else {
            finish();
        }
    }
}
