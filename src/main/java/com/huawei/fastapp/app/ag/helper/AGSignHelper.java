/*
 * Turns a JSON parameter string into an AGSign and builds a signed startup request from it. parse
 * reads each field on its own, so one malformed value leaves only that field at its default.
 * createSignedRequest starts from createBaseRequest's fixed settings and then overwrites package
 * name, version and service type with whatever the AGSign supplies.
 */
package com.huawei.fastapp.app.ag.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.fastapp.app.ag.bean.AGSign;
import com.huawei.fastapp.app.ag.request.FastStartupRequest;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickapp.ipcapi.RunModeManager;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.quickmodule.api.module.gameservice.utils.LocaleUtil;

public class AGSignHelper {
    private static final String TAG = "AGSignHelper";

    /**
     * Builds the shared request: network only, first-launch flag 0, API level as service type,
     * account zone from the agreement state and the context's locale, and no blocking when the
     * protocol is not agreed.
     */
    private static StartupRequest createBaseRequest(Context context, String sessionId) {
        FastStartupRequest startupReq = FastStartupRequest.newInstance();
        // A null sessionId is passed straight through, which is how the no-session fallback builds
        // a request without authorization.
        startupReq.setAuthorization(sessionId);
        startupReq.setRequestType(RequestBean.RequestType.REQUEST_NETWORK);
        startupReq.setServiceType_(QuickAppManager.getApiLevel());
        startupReq.setBlockIfProtocolNotAgreed(false);
        startupReq.setIsFirstLaunch_(0);
        startupReq.setAccountZone_(AgreementStateManager.getInstance().getServiceCountry());
        startupReq.setLocale_(LocaleUtil.getLocale(context));
        // 试玩模式为 3，且不携带鉴权信息；否则为 2
        int runMode = 2;
        if (RunModeManager.getInstance().isTrialMode()) {
            runMode = 3;
            startupReq.setAuthorization(null);
        }
        startupReq.setRunMode(runMode);
        return startupReq;
    }

    /**
     * Never throws and never returns null; if the parser yields null or fails, the result has type
     * SIGN_TYPE_ONE and every other field null. For example, {"type":"x","version":"1.0"} logs the
     * type failure, keeps the default type and still sets version to "1.0".
     */
    public static AGSign parse(String parameterStr) {
        AGSign agSign = new AGSign();
        try {
            JSONObject jsonObject = JSON.parseObject(parameterStr);
            if (jsonObject == null) {
                FastLogUtils.e(TAG, "jsonObject is null .");
                return agSign;
            }
            // Each integer field has its own try, so a non-numeric value drops only that field and
            // parsing continues with the next key.
            try {
                Integer type = jsonObject.getInteger(AGSign.KEY_TYPE);
                if (type != null) {
                    agSign.setType(type);
                }
            } catch (NumberFormatException | JSONException | com.alibaba.fastjson2.JSONException
                     | ClassCastException exception) {
                FastLogUtils.e(TAG, "parse type exception .");
            }

            // Absent keys leave the field null rather than setting an empty string, so the request
            // keeps its base value.
            String packageName = jsonObject.getString(AGSign.KEY_PACKAGE_NAME);
            if (packageName != null) {
                agSign.setPackageName(packageName);
            }

            String version = jsonObject.getString(AGSign.KEY_VERSION);
            if (version != null) {
                agSign.setVersion(version);
            }

            try {
                Integer versionCode = jsonObject.getInteger(AGSign.KEY_VERSION_CODE);
                if (versionCode != null) {
                    agSign.setVersionCode(versionCode);
                }
            } catch (NumberFormatException | JSONException | com.alibaba.fastjson2.JSONException
                     | ClassCastException exception) {
                FastLogUtils.e(TAG, "parse versionCode exception .");
            }

            try {
                Integer serviceType = jsonObject.getInteger(AGSign.KEY_SERVICE_TYPE);
                if (serviceType != null) {
                    agSign.setServiceType(serviceType);
                }
            } catch (NumberFormatException | JSONException | com.alibaba.fastjson2.JSONException
                     | ClassCastException exception) {
                FastLogUtils.e(TAG, "parse serviceType exception .");
            }
        } catch (Exception exception) {
            FastLogUtils.e(TAG, "parseParams agSign exception .");
        }
        return agSign;
    }

    /**
     * Fields left null in agSign keep the values set by createBaseRequest.
     */
    public static StartupRequest createSignedRequest(Context context, String sessionId,
                                                     AGSign agSign) {
        StartupRequest signedRequest = createBaseRequest(context, sessionId);
        if (agSign.getPackageName() != null) {
            signedRequest.setPackageName_(agSign.getPackageName());
        }

        if (agSign.getVersion() != null) {
            signedRequest.setVersion_(agSign.getVersion());
        }

        // Both version fields go to setVersion_, so versionCode wins when both are present:
        // version "1.0" with versionCode 5 sends "5".
        if (agSign.getVersionCode() != null) {
            signedRequest.setVersion_(agSign.getVersionCode() + "");
        }

        // 动态参数覆盖默认值
        if (agSign.getServiceType() != null) {
            signedRequest.setServiceType_(agSign.getServiceType());
        }
        return signedRequest;
    }

}
