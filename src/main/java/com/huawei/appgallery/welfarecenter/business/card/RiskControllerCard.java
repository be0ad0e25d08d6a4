/*
 * Sends a card's server request only after optional device checks and captcha handling.
 * requestWithCaptcha stores the request and makes a fresh receiver and server callback. If the
 * bean asks for a device check, it fetches a certificate chain first, possibly after a phone
 * permission dialog; otherwise it sends at once. The callback treats response code 0 with rtnCode
 * 10090 as a captcha demand and starts the captcha activity, whose result broadcast fills the
 * stored request and sends it again. Every other response goes to the subclass's handleResponse.
 * The inner classes share the stored request, receiver and callback; onExposureStop unregisters
 * the receiver and drops the callback.
 */
package com.huawei.appgallery.welfarecenter.business.card;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.appgallery.foundation.ui.framework.cardframe.card.BaseCard;
import com.huawei.appgallery.foundation.ui.framework.cardkit.bean.CardBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.welfarecenter.business.bean.WelfareCenterBusinessRespBean;
import com.huawei.appgallery.welfarecenter.business.bean.response.WelfareCenterBusinessResponse;
import com.huawei.appgallery.welfarecenter.business.captchakit.bean.CaptchaInitBean;
import com.huawei.appgallery.welfarecenter.business.captchakit.bean.WelfareCenterGeeTestReq;
import com.huawei.appgallery.welfarecenter.business.cardbean.RiskInfoCardBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.ResourcesProvider;
import com.tortetia.litegames.DialogActionListener;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.HuksCertificateUtil;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.PermissionRequestManager;
import com.tortetia.litegames.PermissionRequestHandler;
import com.tortetia.litegames.PermissionUtils2;
import com.tortetia.litegames.SettingsVersionChecker;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.WelfareCenterCaptchaHelper;
import com.tortetia.litegames.WelfareCenterLog;
import com.tortetia.litegames.WelfareColorRes;
import com.tortetia.litegames.WelfareStringRes;
import com.tortetia.litegames.WifiNameUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.UUID;
import com.huawei.appgallery.foundation.store.ServerAgent;

public abstract class RiskControllerCard extends BaseCard {
    /**
     * A single instance is reused across attempts, and its flag decides what a missing-permission
     * failure does: true asks for permission, false sends without certificates.
     */
    private final CertChainCallback certChainCallback = new CertChainCallback();
    /**
     * The negative button sends the request without certificates. Any other button requests
     * permission with code 14 and registers a result handler under the "RiskControllerCard" key,
     * which the handler later unregisters.
     */
    private final DialogActionListener permissionDialogListener = new DialogActionListener() {

        @Override
        public void onDialogAction(Activity activity, DialogInterface dialog, int which) {
            if (ActivityUtil.isActivityUnavailable(activity)) {
                WelfareCenterLog.LOG.w("RiskControllerCard", "PermissionDialogClick, no activity");
                return;
            }
            if (DialogInterface.BUTTON_NEGATIVE == which) {
                WelfareCenterLog.LOG.i("RiskControllerCard", "unauthorize by user");
                sendWelfareRequest();
            } else {
                PermissionUtils2.requestIfNeeded(activity, 14);
                // register a handler for the permission result
                PermissionRequestManager.getInstance().registerObserver("RiskControllerCard", new PermissionRequestCallback(activity, 14));
            }
        }
    };
    private CaptchaReceiver receiver;
    /**
     * The last request given to requestWithCaptcha; every later send, including the resend after
     * captcha, uses this same object.
     */
    private WelfareCenterGeeTestReq request;
    private IServerCallBack serverCallBack;
    private DialogBuilder permissionDialog;
    /**
     * The UUID string without its four dashes, 32 characters in all; it is the key the captcha
     * helper uses to register the receiver and start the captcha for this card.
     */
    private String cardId;

    public RiskControllerCard(Context context) {
        super(context);
        this.cardId = UUID.randomUUID().toString().replaceAll("-", "");
    }

    private void unregisterReceiver() {
        WelfareCenterCaptchaHelper.unregisterCaptchaReceiver(receiver);
        receiver = null;
    }

    /**
     * Every send path ends here, using the stored request and whichever server callback is
     * current.
     */
    private void sendWelfareRequest() {
        WelfareCenterLog.LOG.i("RiskControllerCard", "startWelfareCenterReq");
        ServerAgent.invokeServer(request, serverCallBack);
    }

    /**
     * Does nothing without an Activity context, or if a dialog tagged "PermissionDialog" is
     * already held. The message switches to the settings variant when supported, and both button
     * labels are upper-cased in the default locale.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showPermissionDialog() {
        if (!(context instanceof Activity)) {
            WelfareCenterLog.LOG.e("RiskControllerCard", "context not instanceof activity");
            return;
        }
        if (permissionDialog != null && permissionDialog.hasTag("PermissionDialog")) {
            return;
        }
        permissionDialog = ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder.class);

        String appName = ResourcesProvider.create(context, context.getResources()).getString(WelfareStringRes.app_name);

        int permissionMessageId = WelfareStringRes.phone_permission_tip;
        if (SettingsVersionChecker.isSettingsVersionSupported(context)) {
            permissionMessageId = WelfareStringRes.phone_permission_tip_settings;
        }
        permissionDialog.setMessage2(context.getString(permissionMessageId, appName));
        permissionDialog.setButtonText(DialogInterface.BUTTON_NEGATIVE, context.getString(WelfareStringRes.dialog_negative).toUpperCase(Locale.getDefault()));
        permissionDialog.setButtonText(DialogInterface.BUTTON_POSITIVE, context.getString(WelfareStringRes.dialog_positive).toUpperCase(Locale.getDefault()));
        permissionDialog.setButtonColor(DialogInterface.BUTTON_POSITIVE, WelfareColorRes.dialog_button_text);
        permissionDialog.setButtonColor(DialogInterface.BUTTON_NEGATIVE, WelfareColorRes.dialog_button_text);
        permissionDialog.show(context, "PermissionDialog");
        permissionDialog.setStyle(permissionDialogListener);
    }

    /**
     * Drops the receiver and the callback when the card leaves the screen, so later broadcasts are
     * not received by this card.
     */
    @Override
    public void onExposureStop() {
        unregisterReceiver();
        serverCallBack = null;
        super.onExposureStop();
    }

    /**
     * Passes null to the certificate-chain request, then resets exposure tracking with the show
     * time set to now and the area set to -1.
     */
    @Override
    public void setCardBean(CardBean cardBean) {
        super.setCardBean(cardBean);
        HuksCertificateUtil.requestCertificateChain(null);
        clearExposureInfos();
        setShowTime(System.currentTimeMillis());
        setExposureArea(-1);
    }

    public abstract void handleResponse(RequestBean request, ResponseBean response);

    /**
     * A null request is ignored, and with no network only a toast appears and nothing is stored.
     * The old receiver is unregistered before it is replaced, and the captcha ids are preset to
     * default values that a captcha result can overwrite later.
     */
    public final void requestWithCaptcha(WelfareCenterGeeTestReq request) {
        if (request == null) {
            return;
        }
        Context context = ApplicationWrapper.getInstance().getContext();
        if (!NetworkUtil.hasActiveNetwork(context)) {
            ToastManager.showText(context.getString(WelfareStringRes.no_network));
            return;
        }
        unregisterReceiver();
        request.setCaptchaBusId("petallitegames");
        request.setCaptchaSceneId("campaign");
        request.setCaptchaAppId("petallitegames");
        this.request = request;
        receiver = new CaptchaReceiver();
        // Created for each request so that it holds the current receiver.
        serverCallBack = new CaptchaServerCallBack(cardId, receiver, this);
        // The request and callback are already stored here, but a bean that is not a risk-info
        // bean returns without sending.
        CardBean cardBean = getCardBean();
        if (!(cardBean instanceof RiskInfoCardBean)) {
            WelfareCenterLog.LOG.w("RiskControllerCard", "the type of bean is not correct");
            return;
        }
        boolean checkDevice = ((RiskInfoCardBean) cardBean).isCheckDevice();
        if (!checkDevice) {
            sendWelfareRequest();
            return;
        }

        // Allows one permission prompt on this attempt; the chain or the failure code arrives in
        // certChainCallback.
        certChainCallback.setCheckEnabled(true);
        HuksCertificateUtil.getCertificateChain(certChainCallback);
    }


    /**
     * Holds the card weakly and the receiver strongly, so a late response after the card is
     * collected is ignored.
     */
    private static class CaptchaServerCallBack implements IServerCallBack {
        private final WeakReference<RiskControllerCard> cardRef;
        private final String cardId;
        private final SafeBroadcastReceiver receiver;

        public CaptchaServerCallBack(String cardId, SafeBroadcastReceiver receiver, RiskControllerCard card) {
            this.cardId = cardId;
            this.receiver = receiver;
            this.cardRef = new WeakReference<>(card);
        }


        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
            RiskControllerCard card = cardRef.get();
            if (card == null) {
                return;
            }
            // Only response code 0 with rtnCode 10090 starts a captcha. A non-business response or
            // null data is dropped without reaching handleResponse.
            if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 10090) {
                if (!(responseBean instanceof WelfareCenterBusinessResponse)) {
                    return;
                }
                WelfareCenterBusinessRespBean captchaResponse = ((WelfareCenterBusinessResponse) responseBean).getData();
                if (captchaResponse == null) {
                    WelfareCenterLog.LOG.w("RiskControllerCard", "captchaResponse is null");
                    return;
                }
                WelfareCenterLog.LOG.i("RiskControllerCard", "welfareCenter Server succeeded, Need CaptchaKit");
                // The receiver is registered under the card id before the captcha activity starts,
                // so the result broadcast for this id can reach it.
                WelfareCenterCaptchaHelper.registerCaptchaReceiver(cardId, receiver);
                WelfareCenterCaptchaHelper.startCaptchaActivity(cardId, captchaResponse);

            } else {
                card.handleResponse(requestBean, responseBean);
            }
        }

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

        }
    }

    /**
     * An inner class, so it writes into the card's stored request. The captcha fields are copied
     * only when the extra is a CaptchaInitBean, with hct turned into a String. validate is set in
     * every case, and null when that extra is absent.
     */
    private final class CaptchaReceiver extends SafeBroadcastReceiver {
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            if (request == null) {
                return;
            }

            String validate = intent.getStringExtra("validate");
            Parcelable parcelExtra = intent.getParcelableExtra("captchaInitBean");
            if (parcelExtra instanceof CaptchaInitBean) {
                CaptchaInitBean bean = (CaptchaInitBean) parcelExtra;
                request.setCaptchaBusId(bean.getCaptchaBusId());
                request.setCaptchaSceneId(bean.getCaptchaSceneId());
                request.setCaptchaAppId(bean.getCaptchaAppId());
                request.setCaptchaType(bean.getCaptchaType());
                request.setChallenge(bean.getChallenge());
                request.setHcg(bean.getHcg());
                request.setHct(String.valueOf(bean.getHct()));
            }
            request.setValidate(validate);
            sendWelfareRequest();
        }
    }

    private class CertChainCallback implements HuksCertificateUtil.FailCallback {
        private boolean checkEnabled = true;

        public void setCheckEnabled(boolean checkEnabled) {
            this.checkEnabled = checkEnabled;
        }

        /**
         * Failure -1 is logged and the request is sent without certificates. For -2 with checks
         * enabled, the permission dialog is shown on API 23 and up and nothing is sent; with
         * checks disabled, it falls through and sends. Any other code is logged and not sent.
         */
        @Override
        public void onFail(int resultCode) {
            if (resultCode == -1) {
                WelfareCenterLog.LOG.w("RiskControllerCard", "root is not support to get cert chain");
            } else if (resultCode == -2) {
                if (checkEnabled) {
                    WelfareCenterLog.LOG.i("RiskControllerCard", "no phone permission, try to ask");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        showPermissionDialog();
                    }
                    return;
                }
            } else {
                WelfareCenterLog.LOG.w("RiskControllerCard", "error resultCode: " + resultCode);
                return;
            }
            sendWelfareRequest();
        }

        /**
         * Attaches the Base64 certificate chain to the stored request before sending it.
         */
        @Override
        public void onResult(String base64CertificateChain) {
            request.setCerts4SignVerify(base64CertificateChain);
            sendWelfareRequest();
        }
    }

    /**
     * Handles the phone-permission result for request code 14. A denial calls
     * WifiNameUtil.showInstalledAppDetails with this package name.
     */
    private class PermissionRequestCallback extends PermissionRequestHandler {

        private int requestCode;

        public PermissionRequestCallback(Activity activity, int requestCode) {
            super(activity);
            this.requestCode = requestCode;
        }

        @Override
        public int getRequestCode() {
            return requestCode;
        }

        @Override
        public void onPermissionsDenied(Activity activity, @NonNull String[] permissions) {
            Context context = ApplicationWrapper.getInstance().getContext();
            WifiNameUtil.showInstalledAppDetails(context, context.getPackageName());
        }

        /**
         * Stops listening, then retries the chain with checks disabled, so a second -2 failure
         * sends without asking again.
         */
        @Override
        public void onShowRationale(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            WelfareCenterLog.LOG.i("RiskControllerCard", "Request Code is: " + requestCode);
            PermissionRequestManager.getInstance().unregisterObserver("RiskControllerCard");
            certChainCallback.setCheckEnabled(false);
            HuksCertificateUtil.getCertificateChain(certChainCallback);
        }

        /**
         * Only stops listening for permission results; it neither retries the chain nor sends.
         */
        @Override
        public void onRationaleNotNeeded() {
            PermissionRequestManager.getInstance().unregisterObserver("RiskControllerCard");
        }
    }
}
