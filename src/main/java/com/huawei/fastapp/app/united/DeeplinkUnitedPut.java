/*
 * Fetches app detail for a detail id from a deeplink in two network steps. A startup request to
 * the server yields a sign, and that sign plus the id is sent through UnitedPutHttpRequest to get
 * a GameInfo2. The constructor starts OTA host setup on an I/O thread. obtainUnitPutResults checks
 * its inputs and calls requestSign, whose callback runs requestUnitPutResults. The result is
 * copied into a NativeAdInfo, tagged with the calling package and handed to the UnitedCallBack.
 * Every failure along the way is only logged, so the callback is reached only on success.
 */
package com.huawei.fastapp.app.united;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.fastapp.app.BaseLoaderActivity;
import com.huawei.fastapp.app.bean.NativeAdInfo;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.commons.RunModeUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.tortetia.litegames.AgreementUtil;
import com.tortetia.litegames.ExecutorManager;
import com.tortetia.litegames.GameInfo2;
import com.tortetia.litegames.ServerRequestSender;
import com.tortetia.litegames.StartupRequestUtils;
import com.tortetia.litegames.VersionInfoManager;

public class DeeplinkUnitedPut implements UnitedPutSource {

    /**
     * Both fields are set once in the constructor; obtainUnitPutResults does nothing when context
     * is null or detailId is empty.
     */
    private Context context;
    private String detailId;

    /**
     * Hands the sign from the startup response to the detail request; obtainUnitPutResults
     * supplies it as a lambda, and it runs only when the server reports success.
     */
    interface SignCallback {
        void onSignReceived(String sign);
    }

    public DeeplinkUnitedPut(Context context, String detailId) {
        this.context = context;
        this.detailId = detailId;
        // Queues OTA host setup on the I/O executor and returns at once; nothing here waits for it
        // to finish before obtainUnitPutResults sends requests.
        requestStartupData(context);
    }

    /**
     * Called from the detail success callback. Returns the caller package recorded by the
     * launching BaseLoaderActivity, or an empty string when the context is null or is some other
     * kind of Context.
     */
    private String getChannelPackageName() {
        if (context == null) {
            FastLogUtils.wF("DeeplinkMode", "getChannelPackageName context is null");
            return "";
        }
        String callingPackage = "";
        if (context instanceof BaseLoaderActivity) {
            BaseLoaderActivity baseLoaderActivity = (BaseLoaderActivity) context;
            callingPackage = baseLoaderActivity.loaderInfo.getCallerPackageName();
        } else {
            FastLogUtils.wF("DeeplinkMode", "getChannelPackageName context is not instanceof BaseLoaderActivity");
        }
        return callingPackage;
    }

    private static void requestSign(Context context, final SignCallback callback) {
        try {
            FastLogUtils.d("DeeplinkMode", "call client.front2 to get sign .");
            // No auth token is passed, so the startup request carries a null authorization.
            StartupRequest startupRequest = createStartupRequest(null);
            boolean trialMode = RunModeUtils.isTrialMode(context);
            startupRequest.setRunMode(trialMode ? 3 : 2);
            // Device MCC, MNC and phone type are copied only when all three are present. Because
            // this runs after createStartupRequest, present device values replace the empty MCC
            // and MNC it sets outside China.
            if (null == QuickAppManager.getInstance().getInitConfig().getDeviceInfo().getMcc()
                    || null == QuickAppManager.getInstance().getInitConfig().getDeviceInfo().getMnc()
                    || null == QuickAppManager.getInstance().getInitConfig().getDeviceInfo().getPhoneType()) {
            } else {
                startupRequest.setMcc_(QuickAppManager.getInstance().getInitConfig().getDeviceInfo().getMcc());
                startupRequest.setMnc_(QuickAppManager.getInstance().getInitConfig().getDeviceInfo().getMnc());
                startupRequest.setPhoneType_(QuickAppManager.getInstance().getInitConfig().getDeviceInfo().getPhoneType());
            }
            // Overrides the network-refresh type set in createStartupRequest, so a cached startup
            // response may be used first.
            startupRequest.setRequestType(RequestBean.RequestType.REQUEST_CACHE_FIRST);
            sendStartupRequest(startupRequest, callback);
        } catch (Throwable e) {
            FastLogUtils.eF("DeeplinkMode", "get sign exception");
        }
    }

    private void requestStartupData(Context context) {
        ExecutorManager.ioExecutor().execute(new Runnable() {

            @Override
            public void run() {
                FastLogUtils.iF("DeeplinkMode", "requestStartUpData| begin to call requestData");
                StartupRequestUtils.initOtaHost(context);
            }
        });
    }

    private static void sendStartupRequest(BaseRequestBean baseRequestBean, final SignCallback callback) {
        ServerRequestSender.sendRequest(baseRequestBean, new IServerCallBack() {
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                // A sign is delivered only when both the transport code and the server return code
                // are 0 and the pair is a StartupRequest with a StartupResponse. The sign itself
                // is passed on unchecked.
                if (responseBean.getResponseCode() == 0 && responseBean.getRtnCode_() == 0) {
                    if (requestBean instanceof StartupRequest && responseBean instanceof StartupResponse) {
                        StartupResponse startupResponse = (StartupResponse) responseBean;
                        String sign = startupResponse.getSign_();
                        callback.onSignReceived(sign);
                    }
                } else {
                    // On failure the callback is not called, which ends the chain here.
                    FastLogUtils.eF("DeeplinkMode",
                            "resCode = " + responseBean.getResponseCode() + "; rtnCode = "
                                    + responseBean.getRtnCode_());
                }
            }

            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                FastLogUtils.w("DeeplinkMode", "prePostResult");
            }
        });
    }

    private void requestUnitPutResults(UnitedPutHttpRequest unitPutHttpRequest,
                                       final UnitedCallBack unitedCallBack, String sign) {
        // Sends the stored detailId with the sign; each of the three outcomes below either
        // delivers a NativeAdInfo or only logs.
        unitPutHttpRequest.requestAppDetail(detailId,
                sign, new BaseHttpRequest.RequestCallback<GameInfo2>() {
                    @Override
                    public void onSuccess(GameInfo2 result) {
                        // A null body counts as no result, and the UnitedCallBack is not called.
                        if (result == null) {
                            FastLogUtils.wF("DeeplinkMode",
                                    " obtainUnitPutResults result is null");
                            return;
                        }
                        // Only these seven GameInfo2 fields are copied. The channel package name
                        // comes from the hosting activity, not from the server.
                        NativeAdInfo nativeAdInfo = new NativeAdInfo();
                        nativeAdInfo.setAppId(result.getAppId());
                        nativeAdInfo.setAppName(result.getAppName());
                        nativeAdInfo.setAppIcon(result.getAppIcon());
                        nativeAdInfo.setPackageName(result.getPackageName());
                        nativeAdInfo.setDetailInfo(result.getDetailInfo());
                        nativeAdInfo.setMenuType(result.getMenuType());
                        nativeAdInfo.setShowType(result.getShowType());
                        nativeAdInfo.setChannelPackageName(getChannelPackageName());
                        unitedCallBack.onUnitedPutResult(nativeAdInfo);
                    }

                    @Override
                    public void onFail(int errorCode, String reason) {
                        // Errors are only logged and the UnitedCallBack is never told, so a caller
                        // waiting on it gets nothing.
                        FastLogUtils.wF("DeeplinkMode", " onFail errorCode: "
                                + errorCode + "reason :" + reason);
                    }

                    @Override
                    public void onHttpError(int code, @Nullable Throwable throwable) {
                        FastLogUtils.wF("DeeplinkMode",
                                " onFail obtainUnitPutResults getSign onHttpError code"
                                        + code);
                    }
                });
    }

    /**
     * Builds the shared part of the startup request. It is not blocked when the protocol is not
     * agreed and is marked as not a first launch. Account zone and locale come from AgreementUtil
     * and VersionInfoManager.
     */
    private static StartupRequest createStartupRequest(String authToken) {
        StartupRequest startupRequest = StartupRequest.newInstance();
        startupRequest.setAuthorization(authToken);
        startupRequest.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
        startupRequest.setCacheExpiredTime(168);
        // The cache id gets "28" appended to match service type 28; for example, a default id X
        // becomes X28.
        startupRequest.setCacheID(startupRequest.getCacheID() + "28");
        startupRequest.setServiceType_(28);
        startupRequest.setBlockIfProtocolNotAgreed(false);
        startupRequest.setIsFirstLaunch_(0);
        AgreementUtil agreementUtil = AgreementUtil.instance;
        startupRequest.setAccountZone_(agreementUtil.getCountry());
        // Outside China, MCC and MNC are blanked here, though requestSign may set them again from
        // device info.
        if (!agreementUtil.isChinaCountry()) {
            startupRequest.setMcc_("");
            startupRequest.setMnc_("");
        }
        startupRequest.setLocale_(VersionInfoManager.getVersionInfo());
        return startupRequest;
    }

    @Override
    public void obtainUnitPutResults(final UnitedCallBack unitedCallBack) {
        // TextUtils.isEmpty covers both a null and an empty detailId; either way the method
        // returns without calling the callback.
        if (context == null || TextUtils.isEmpty(detailId)) {
            FastLogUtils.wF("DeeplinkMode",
                    " maybe obtainUnitPutResults params context or detailId is null");
            return;
        }
        if (unitedCallBack == null) {
            FastLogUtils.wF("DeeplinkMode",
                    "obtainUnitPutResults unitedCallBack is null");
            return;
        }
        UnitedPutHttpRequest unitPutHttpRequest = new UnitedPutHttpRequest(context);
        // The lambda carries the sign into requestUnitPutResults, so the detail request is sent
        // only after a successful startup response.
        requestSign(context, (sign) -> requestUnitPutResults(unitPutHttpRequest, unitedCallBack, sign));
    }
}
