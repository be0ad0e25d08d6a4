/*
 * Sends a quick-app start-up report. reportOpen looks up a service token; if there is none, it
 * requires the service country to be China. reportOpenRpk then builds a flat string map of device,
 * engine, package and run-mode fields and posts an OpenRpkBiTask to WorkQueues.DEFAULT. reportOpen
 * attaches a callback that receives an int, and any nonzero value starts a thread that waits one
 * second and sends the same report again. That repeat carries a null callback, so it cannot
 * trigger another repeat from this class.
 */
package com.huawei.fastapp.app;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.checkrpkupdate.OpenRpkBiParser;
import com.huawei.fastapp.app.checkrpkupdate.OpenRpkBiTask;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickapp.ipcapi.RunModeManager;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils;
import com.huawei.quickapp.QuickAppManager;
import com.tortetia.litegames.WorkDispatcher;
import com.tortetia.litegames.WorkQueues;

import java.util.HashMap;
import java.util.Map;

public class OpenRpkReport {
    /**
     * Eagerly created singleton; the class keeps no mutable state, so the instance only gives
     * access to reportOpen and its private repeat helpers.
     */
    private static final OpenRpkReport INSTANCE = new OpenRpkReport();

    private static final String TAG = "OpenRpkReport";

    private OpenRpkReport() {
    }

    // 延迟上报
    private void delayedReportWithToken(Context context, String packageName, String appId, String source,
                                        String serviceToken, int isReport) {
        // Zero means no repeat is wanted and any other value triggers one. The repeat keeps the
        // original serviceToken, so its authorization field matches the first send.
        if (isReport == 0) {
            return;
        }
        Thread thread = new Thread("openRpkBIReport") {
            @Override
            public void run() {
                super.run();
                try {
                    // 延迟1000ms上报
                    Thread.sleep(1000);
                    reportOpenRpk(context, packageName, appId, source, serviceToken, null);
                } catch (InterruptedException e) {
                    FastLogUtils.e(TAG, "open rpk Bi report failed：" + e.getMessage());
                }
            }
        };
        thread.start();
    }

    /**
     * Same as delayedReportWithToken but for the tokenless path: the repeat passes an empty token,
     * so no authorization field is added to it.
     */
    private void delayedReport(Context context, String packageName, String appId, String source, int isReport) {
        if (isReport == 0) {
            return;
        }
        Thread thread = new Thread("openRpkBIReport") {
            @Override
            public void run() {
                super.run();
                try {
                    // 延迟1000ms上报
                    Thread.sleep(1000);
                    reportOpenRpk(context, packageName, appId, source, "", null);
                } catch (InterruptedException e) {
                    FastLogUtils.e(TAG, "open rpk Bi report failed：" + e.getMessage());
                }
            }
        };
        thread.start();
    }

    /**
     * 快应用启动上报接口
     */
    public static void reportOpenRpk(@NonNull Context context, String packageName, String appId, String source,
                                     String serviceToken, OpenRpkBiParser.ResponseCallback callback) {
        // Package name is the only argument checked; a null or empty appId, source or token still
        // produces a report.
        if (TextUtils.isEmpty(packageName)) {
            FastLogUtils.e(TAG, "openRpkBIReport params error");
            return;
        }
        // 组装上报参数
        Map<String, String> entityMap = new HashMap<>(13);
        entityMap.put("method", "rpk.open");
        entityMap.put("phoneType", DeviceUtils.getModel());
        entityMap.put("androidVer", DeviceUtils.getOsVersion());
        entityMap.put("emuiVer", DeviceUtils.getEmuiVersion());
        entityMap.put("pkgName", packageName);
        entityMap.put("appId", appId);
        // The device id comes from the BI report callback in QuickAppManager's init config, and
        // the same value is written again inside the authorization JSON below.
        entityMap.put("deviceId", (QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getDeviceId(context)));
        entityMap.put("deviceIdRealType", (DeviceInfoUtil.getDeviceIdRealType(context) + ""));
        entityMap.put("engineVer", GameCommonUtils.getVersionName());
        entityMap.put("serviceType", (QuickAppManager.getApiLevel() + ""));
        entityMap.put("serviceCountry", AgreementStateManager.getInstance().getServiceCountry());
        entityMap.put("source", source);
        FastLogUtils.i(TAG, "openRpkBIReport source " + source);
        entityMap.put("version", com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil.getClientVersionName(context));
        entityMap.put("clientPackage", context.getPackageName());
        // Authorization is added only when a token is given. In trial mode the JSON holds just
        // deviceType and deviceId, without the token.
        if (!TextUtils.isEmpty(serviceToken)) {
            JSONObject authorizationJson = new JSONObject();
            if (!RunModeManager.getInstance().isTrialMode()) {
                authorizationJson.put("serviceToken", serviceToken);
            }
            authorizationJson.put("deviceType", "0");
            authorizationJson.put("deviceId", (QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getDeviceId(context)));
            entityMap.put("authorization", authorizationJson.toJSONString());
        }
        // runMode is "3" in trial mode and "2" otherwise, following the same trial check that
        // decides whether the token is included above.
        entityMap.put("runMode", RunModeManager.getInstance().isTrialMode() ? "3" : "2");
        entityMap.put("extChannel", DeviceUtils.getExtChannel());
        // The callback travels with the task, and this method returns right after handing it to
        // WorkQueues.DEFAULT.
        WorkQueues.DEFAULT.post(WorkDispatcher.DispatchType.CONCURRENT, new OpenRpkBiTask(context, entityMap, callback)::run);
    }

    /**
     * getInstance
     *
     * @return OpenRpkReport
     */
    public static OpenRpkReport getInstance() {
        return INSTANCE;
    }

    /**
     * A null context stops the call before any token lookup or report.
     */
    public void reportOpen(Context context, String packageName, String appId, String source) {
        if (context == null) {
            return;
        }
        String token;
        if (QuickAppManager.getInstance().getInitConfig().getDataProvider() != null) {
            // The host's account provider answers the session's service token from getServiceZone.
            // The token is fetched with the QuickAppManager app context, not the context passed in.
            token = (QuickAppManager.getInstance().getInitConfig().getDataProvider().getServiceZone(QuickAppManager.getInstance().getApplication()));
        } else {
            token = "";
        }
        // With a token the report goes out whatever the service country is; without one it is sent
        // only when the service country is China, and otherwise reportOpen sends nothing.
        if (!TextUtils.isEmpty(token)) {
            // The callback lambda closes over the same arguments, so a repeat reports the
            // identical package, app id and source.
            reportOpenRpk(context, packageName, appId, source, token, isReport -> delayedReportWithToken(context, packageName, appId, source, token, isReport));
        } else if (AgreementStateManager.getInstance().isServiceCountryChina()) {
            reportOpenRpk(context, packageName, appId, source, "", isReport -> delayedReport(context, packageName, appId, source, isReport));
        }
    }
}
