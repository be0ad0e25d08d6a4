/*
 * Fetches a sign through a startup request, then uses it to request details for one detail id and
 * turns the reply into a UnitedAdInfo for the caller. Construction starts a background job that
 * prepares the startup host. obtainUnitPutResults then chains fetchSign, sendSignRequest and
 * requestUnitPut through callbacks, so the result arrives asynchronously. The context and detailId
 * set in the constructor are the only instance state, and the later steps read them. No failure
 * along the chain reaches the UnitedCallBack; failures are logged or dropped, so the callback runs
 * only when both requests succeed.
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
import com.huawei.fastapp.app.ag.utils.StartupRequestUtils;
import com.huawei.fastapp.app.bean.UnitedAdInfo;
import com.huawei.fastapp.app.http.base.BaseHttpRequest;
import com.huawei.fastapp.app.united.bean.UnitedPutResponseBean;
import com.huawei.fastapp.executor.FastAPPExecutor;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickapp.ipcapi.RunModeManager;
import com.huawei.quickapp.QuickAppManager;
import com.tortetia.litegames.LocaleHelper;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class DeeplinkMode implements IUnitPut {
    /**
     * 24 * 7 = 168, passed to setCacheExpiredTime for each startup request built by
     * buildStartupRequest.
     */
    private static final int cacheExpireHours = 24 * 7;
    private static final String TAG = "DeeplinkMode";
    /**
     * A null context makes obtainUnitPutResults return early. getChannelPackageName also reads it
     * for the media name.
     */
    private Context context;
    /**
     * Sent as the detail id of the detail request; if it is null or empty, obtainUnitPutResults
     * does nothing.
     */
    private String detailId;

    public DeeplinkMode(Context context, String detailId) {
        this.context = context;
        this.detailId = detailId;
        // Starts host setup on an executor on every construction, before any result is requested;
        // the later sign request doesn't wait for it.
        requestStartupData(context);
    }

    /**
     * Gives the media name of the result. It returns an empty string when the context is null or
     * isn't a BaseLoaderActivity, so the result is still delivered without it.
     */
    private String getChannelPackageName() {
        if (context == null) {
            FastLogUtils.wF(TAG, "getChannelPackageName context is null");
            return "";
        }
        if (context instanceof BaseLoaderActivity) {
            return ((BaseLoaderActivity) context).loaderInfo.getPackageName();
        } else {
            FastLogUtils.wF(TAG, "getChannelPackageName context is not instanceof BaseLoaderActivity");
        }
        return "";
    }

    /**
     * 获取sign
     *
     * @param context  上下文
     * @param callBack 回调
     */
    private static void fetchSign(Context context, SignCallBack callBack) {
        // Any throwable while building or sending is logged and swallowed, so callBack is never
        // called and no result reaches the caller.
        try {
            FastLogUtils.d(TAG, "call client.front2 to get sign .");
            StartupRequest startupRequestBean = buildStartupRequest(null);
            // Run mode is 3 in trial mode and 2 otherwise.
            startupRequestBean.setRunMode(
                    RunModeManager.getInstance().isTrialMode() ? 3 : 2);
            // Operator fields are copied only when mcc, mnc and phone type are all non-null. This
            // runs after buildStartupRequest, so non-null values here replace the empty mcc and
            // mnc it sets outside the China service area.
            if (QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMcc() != null
                    && QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMnc() != null
                    && QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getPhoneType() != null) {
                startupRequestBean.setMcc_(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMcc());
                startupRequestBean.setMnc_(QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getMnc());
                startupRequestBean.setPhoneType_(
                        QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getPhoneType());
            }
            // Replaces the REQUEST_NETWORK_REF_CACHE type set in buildStartupRequest, because the
            // later setter call wins.
            startupRequestBean.setRequestType(RequestBean.RequestType.REQUEST_CACHE_FIRST);
            sendSignRequest(startupRequestBean, callBack);
        } catch (Throwable e) {
            FastLogUtils.eF(TAG, "get sign exception");
        }
    }

    private void requestStartupData(final Context context) {
        FastAPPExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                FastLogUtils.iF(TAG, "requestStartUpData| begin to call requestData");
                StartupRequestUtils.initOtaHost(context);
            }
        });
    }

    /**
     * 发送请求获取sign
     *
     * @param requestBean 请求数据bean
     * @param callBack    回调接口
     */
    private static void sendSignRequest(BaseRequestBean requestBean, SignCallBack callBack) {
        // The reply comes back through IServerCallBack, and only notifyResult acts on it.
        ServerAgent.invokeServer(requestBean, new IServerCallBack() {
            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
                FastLogUtils.w(TAG, "prePostResult");
            }

            // Both the response code and the return code must be 0. Otherwise both codes are
            // logged and callBack isn't called.
            @Override
            public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
                //请求失败
                if (responseBean.getResponseCode() != 0
                        || responseBean.getRtnCode_() != 0) {
                    FastLogUtils.eF(TAG, "resCode = " + responseBean.getResponseCode() + "; rtnCode = "
                            + responseBean.getRtnCode_());
                    return;
                }
                // A successful reply of any other request or response type is dropped without
                // logging.
                if (requestBean instanceof StartupRequest && responseBean instanceof StartupResponse) {
                    String sign = ((StartupResponse) responseBean).getSign_();
                    callBack.onSign(sign);
                }
            }
        });
    }

    /**
     * requestUnitPut
     *
     * @param unitPutBean 请求数据BEAN
     * @param callBack    请求结果回调
     * @param sign        前置请求获取的签名
     */
    private void requestUnitPut(UnitedPutHttpRequest unitPutBean, final UnitedCallBack callBack, String sign) {
        // 请求数据
        unitPutBean.requestAppDetail(this.detailId, sign, new BaseHttpRequest.RequestCallback<UnitedPutResponseBean>() {
            // Copies seven response fields into a new UnitedAdInfo and adds the channel package
            // name as the media name. A null response ends the request without a result.
            @Override
            public void onSuccess(UnitedPutResponseBean responseBean) {
                if (responseBean == null) {
                    FastLogUtils.wF(TAG, " obtainUnitPutResults result is null");
                    return;
                }
                UnitedAdInfo unitedAdInfo = new UnitedAdInfo();
                unitedAdInfo.setIconUrl(responseBean.getIcoUri());
                unitedAdInfo.setDetailId(responseBean.getDetailId());
                unitedAdInfo.setDescription(responseBean.getDescription());
                unitedAdInfo.setPackageName(responseBean.getPackageName());
                unitedAdInfo.setApkName(responseBean.getName());
                unitedAdInfo.setHasAppDetailInfo(responseBean.isHasAppDetailInfo());
                unitedAdInfo.setShowType(responseBean.getShowType());
                unitedAdInfo.setMediaName(getChannelPackageName());
                callBack.onResult(unitedAdInfo);
            }

            // Errors here are only logged, so the UnitedCallBack is never called for this request.
            @Override
            public void onFail(int errorCode, String reason) {
                FastLogUtils.wF(TAG, " onFail errorCode: " + errorCode + "reason :" + reason);
            }

            @Override
            public void onHttpError(int httpCode, @Nullable Throwable cause) {
                FastLogUtils.wF(TAG, " onFail obtainUnitPutResults getSign onHttpError code" + httpCode);
            }
        });
    }

    /**
     * Builds the startup request used for the sign. The authorization is set as given, and
     * fetchSign passes null.
     */
    private static StartupRequest buildStartupRequest(String authorization) {
        StartupRequest startupRequestBean = StartupRequest.newInstance();
        startupRequestBean.setAuthorization(authorization);
        startupRequestBean.setRequestType(RequestBean.RequestType.REQUEST_NETWORK_REF_CACHE);
        startupRequestBean.setCacheExpiredTime(cacheExpireHours);
        // Appends "28", the same value set as the service type on the next line, to the default
        // cache id.
        startupRequestBean.setCacheID(startupRequestBean.getCacheID() + "28");
        startupRequestBean.setServiceType_(28);
        startupRequestBean.setBlockIfProtocolNotAgreed(false);
        startupRequestBean.setIsFirstLaunch_(0);
        startupRequestBean.setAccountZone_(AgreementStateManager.getInstance().getServiceCountry());
        // 非中国服务区时清空运营商数据（mcc/mnc）
        if (!AgreementStateManager.getInstance().isServiceCountryChina()) {
            startupRequestBean.setMcc_("");
            startupRequestBean.setMnc_("");
        }
        startupRequestBean.setLocale_(LocaleHelper.INSTANCE.getLocaleTag());
        return startupRequestBean;
    }

    /**
     * Checks inputs in order: first context and detailId, then callBack. Any missing value is
     * logged and the method returns without calling back.
     */
    @Override
    public void obtainUnitPutResults(UnitedCallBack callBack) {
        if (context == null || TextUtils.isEmpty(detailId)) {
            FastLogUtils.wF(TAG, " maybe obtainUnitPutResults params context or detailId is null");
            return;
        }
        if (callBack == null) {
            FastLogUtils.wF(TAG, "obtainUnitPutResults unitedCallBack is null");
            return;
        }
        // The HTTP request object is created before the sign is fetched and is captured by the
        // lambda, which runs only once a sign arrives.
        final UnitedPutHttpRequest unitPutBean = new UnitedPutHttpRequest(context);
        final DeeplinkMode deeplinkMode = this;
        // 构造请求数据并检索signature
        fetchSign(context, sign -> deeplinkMode.requestUnitPut(unitPutBean, callBack, sign));
    }

    /**
     * Receives the sign from sendSignRequest; it is called only on a successful startup reply.
     */
    interface SignCallBack {
        void onSign(String sign);
    }
}
