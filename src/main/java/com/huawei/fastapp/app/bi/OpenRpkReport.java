/*
 * Builds and submits an "rpk.open" report for a quick app launch. openRpkBIupload picks the
 * credential. It uses the service token from the engine's agreement helper when that token is
 * non-empty, otherwise an empty token but only when the service country is China, and in any other
 * case it sends nothing. openRpkBIReport gathers device, engine and app fields into a string map
 * and hands them, with the callback, to a CheckRpkUpdateTask run on a thread pool. A non-zero
 * status leads to one more attempt after a one-second pause, made with a null callback so the
 * chain stops there.
 */
package com.huawei.fastapp.app.bi;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.app.checkrpkupdate.CheckRpkHttpparse;
import com.huawei.fastapp.app.checkrpkupdate.CheckRpkUpdateTask;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.commons.RunModeProxy;
import com.huawei.fastapp.utils.DeviceInfoUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * open app upload Bi
 */
public class OpenRpkReport {
    private static final String TAG = "OpenRpkReport";

    /**
     * Eagerly created singleton that holds no state; openRpkBIReport is static, so the instance
     * only serves openRpkBIupload.
     */
    private static final OpenRpkReport INSTANCE = new OpenRpkReport();

    private OpenRpkReport() {
    }

    /**
     * 拿到快应用实例
     *
     * @return OpenRpkReport
     */
    public static OpenRpkReport getInstance() {
        return INSTANCE;
    }

    /**
     * :打开快应用
     *
     * @param context context
     * @param pkgName pkgName
     * @param appId appId
     * @param source source
     * @param sessionId service token
     * @param callback callback
     */
    public static void openRpkBIReport(@NonNull Context context, String pkgName, String appId,
        String source, String sessionId, CheckRpkHttpparse.ResponseCallback callback) {
        // A missing package name returns before the callback is ever invoked, so the caller's
        // retry in openRpkBIupload never starts.
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.e(TAG, "openRpkBIReport params error");
            return;
        }
        Map<String, String> params = new HashMap<>(13);

        params.put("method", "rpk.open");
        params.put("phoneType", DeviceUtils.getDeviceName());
        params.put("androidVer", DeviceUtils.getOS());
        params.put("emuiVer", DeviceUtils.getEmuiVersion());
        params.put("pkgName", pkgName);
        params.put("appId", appId);
        params.put("deviceId", QuickAppEngine.getInstance().getConfig().getBiSettings().getDeviceId(context));
        params.put("deviceIdRealType", DeviceInfoUtil.getDeviceIdRealType(context) + "");
        params.put("engineVer", "1.079");
        params.put("serviceType", "28");
        params.put("serviceCountry", AgreementUtil.INST.getServiceCountry());
        params.put("source", source);
        FastLogUtils.i(TAG, "openRpkBIReport source " + source);
        params.put("version",
            com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil.getClientVersionNameTop3(context));
        params.put("clientPackage", context.getPackageName());
        // An empty session id, as openRpkBIupload passes on the China path, leaves the
        // authorization field out entirely. Otherwise the field is a JSON string, and in trial
        // mode it carries only deviceType and deviceId, without the token.
        if (!TextUtils.isEmpty(sessionId)) {
            JSONObject authorization = new JSONObject();
            boolean isTrial = RunModeProxy.isTrialMode(context);
            if (!isTrial) {
                authorization.put("serviceToken", sessionId);
            }
            authorization.put("deviceType", "0");
            authorization.put("deviceId", QuickAppEngine.getInstance().getConfig().getBiSettings().getDeviceId(context));
            params.put("authorization", authorization.toJSONString());
        }
        params.put("runMode", RunModeProxy.isTrialMode(context) ? "3" : "2"); // 原生试玩模式 3; 原生正式模式 2
        params.put("extChannel", DeviceUtils.getExtChannel());
        // The request is handed to a background executor, so this method returns at once and the
        // outcome reaches only the callback, which may be null.
        ThreadUtil.INST.excute(new CheckRpkUpdateTask(context, params, 1, null, callback));
    }

    /**
     * :打开快应用 syncBI
     *
     * @param context context
     * @param pkgName pkgName
     * @param appId appId
     * @param source source
     */
    public void openRpkBIupload(final Context context, final String pkgName, final String appId,
        final String source) {
        if (context == null) {
            return;
        }
        String sessionId;
        // Without an agreement helper the token is treated as empty, which falls through to the
        // China check below.
        if (QuickAppEngine.getInstance().getConfig().getAgreementUtil() != null) {
            sessionId = QuickAppEngine.getInstance().getConfig().getAgreementUtil()
                .getServiceToken(QuickAppEngine.getInstance().getApplication());
        } else {
            sessionId = "";
        }
        if (!TextUtils.isEmpty(sessionId)) {
            // Any non-zero status counts as failure. The retry reuses the same token and passes a
            // null callback, so each call makes at most one extra attempt.
            openRpkBIReport(context, pkgName, appId, source, sessionId, status -> {
                if (status != 0) {
                    // 异步请求，线程不允许暂停；需要创建新线程
                    new Thread("openRpkBIReport") {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // The sleep blocks only the new thread; an interrupt during the
                                // pause drops the retry and just logs it.
                                Thread.sleep(1000);
                                openRpkBIReport(context, pkgName, appId, source, sessionId, null);
                            } catch (InterruptedException exception) {
                                FastLogUtils.e(TAG, "open rpk Bi report failed：" + exception.getMessage());
                            }
                        }
                    }.start();
                }
            });
        } else if (AgreementUtil.INST.isServiceCountryChina()) {
            // Same retry scheme as above, but with an empty session id, so the report carries no
            // authorization field.
            openRpkBIReport(context, pkgName, appId, source, "", status -> {
                if (status != 0) {
                    // 异步请求，线程不允许暂停；需要创建新线程
                    new Thread("openRpkBIReport") {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(1000);
                                openRpkBIReport(context, pkgName, appId, source, "", null);
                            } catch (InterruptedException exception) {
                                FastLogUtils.e(TAG, "open rpk Bi report failed：" + exception.getMessage());
                            }
                        }
                    }.start();
                }
            });
        }
    }
}
