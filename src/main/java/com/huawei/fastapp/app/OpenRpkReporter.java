/*
 * Sends an "rpk.open" event by building a parameter map of device, engine, package and source
 * values and handing it to a CheckRpkUpdateTask on ProcessManagerAgent. reportOpen picks the path:
 * with a non-empty service value read from the data provider, it reports with an authorization
 * block; without one, it reports only when the agreement country is China and otherwise sends
 * nothing. The callback passed with the first report may trigger one delayed second report, one
 * second later on a new thread. That second report passes a null callback, so it can never repeat
 * again.
 */
package com.huawei.fastapp.app;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.fastapp.app.checkrpkupdate.CheckRpkUpdateTask;
import com.huawei.fastapp.app.checkrpkupdate.OpenRpkBiParser;
import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.commons.RunModeUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.quickmodule.hms.agent.common.ProcessManagerAgent;
import com.huawei.quickgame.quickmodule.utils.DeviceInfoUtil;
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils;
import com.tortetia.litegames.AgreementUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Report quickGame open event.
 */
public class OpenRpkReporter {
    private static final OpenRpkReporter instance = new OpenRpkReporter();

    private OpenRpkReporter() {
    }

    public static OpenRpkReporter getInstance() {
        return instance;
    }

    /**
     * When the response callback gives a non-zero value, the report is sent again after one second
     * with the same token; zero means no repeat.
     */
    private void reportDelayedWithToken(final Context context, final String pkgName, final String appId,
            final String from, final String serviceToken, int used) {
        if (used != 0) {
            new Thread("openRpkBIReport") {
                @Override
                public void run() {
                    // The second report passes a null callback so it cannot start yet another
                    // retry.
                    super.run();
                    try {
                        Thread.sleep(1000L);
                        OpenRpkReporter.reportOpenRpk(context, pkgName, appId, from, serviceToken,
                                null);
                    } catch (InterruptedException e) {
                        FastLogUtils.e("OpenRpkReport", "open rpk Bi report failed："
                                + e.getMessage());
                    }
                }
            }.start();
        }
    }

    /**
     * Same one-second repeat as above, but with an empty token, so the repeated report carries no
     * authorization block.
     */
    private void reportDelayed(final Context context, final String pkgName, final String appId,
            final String from, int used) {
        if (used != 0) {
            new Thread("openRpkBIReport") {
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000L);
                        OpenRpkReporter.reportOpenRpk(context, pkgName, appId, from, "", null);
                    } catch (InterruptedException e) {
                        FastLogUtils.e("OpenRpkReport", "open rpk Bi report failed："
                                + e.getMessage());
                    }
                }
            }.start();
        }
    }

    /**
     * Report quickapp openrpk event.
     *
     * @param context   Context
     * @param pkgName   The pkg name of the quick game to report
     * @param appId     The app id of the quick game to report
     * @param from      The source of the quick game to report
     * @param token     service token
     * @param callback  ResultCallback2
     */
    public static void reportOpenRpk(@NonNull Context context, String pkgName, String appId, String from, String token,
            OpenRpkBiParser.ResponseCallback callback) {
        // An empty package name stops the report before any parameters are collected or a task is
        // queued.
        if (TextUtils.isEmpty(pkgName)) {
            FastLogUtils.e("OpenRpkReport", "openRpkBIReport params error");
            return;
        }

        Map<String, String> rpkPara = new HashMap<>(13);
        rpkPara.put("method", "rpk.open");
        rpkPara.put("phoneType", DeviceUtils.getModel());
        rpkPara.put("androidVer", DeviceUtils.getOsVersion());
        rpkPara.put("emuiVer", DeviceUtils.getEmuiVersion());
        rpkPara.put("pkgName", pkgName);
        rpkPara.put("appId", appId);
        rpkPara.put("deviceId",
                QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getDeviceId(context));
        rpkPara.put("deviceIdRealType", String.valueOf(DeviceInfoUtil.getDeviceIdRealType(context)));
        rpkPara.put("engineVer", GameCommonUtils.getVersionName());
        rpkPara.put("serviceType", QuickAppManager.getApiLevel() + "");
        rpkPara.put("serviceCountry", com.tortetia.litegames.AgreementUtil.instance.getCountry());
        rpkPara.put("source", from);
        FastLogUtils.i("OpenRpkReport", "openRpkBIReport source " + from);
        rpkPara.put("version", DeviceInfoUtil2.getDeviceSerial(context));
        rpkPara.put("clientPackage", context.getPackageName());
        // The authorization JSON is added only for a non-empty token; in trial mode it holds the
        // device type and id but leaves out serviceToken.
        if (!TextUtils.isEmpty(token)) {
            JSONObject auth = new JSONObject();
            if (!RunModeUtils.isTrialMode(context)) {
                auth.put("serviceToken", token);
            }
            auth.put("deviceType", "0");
            auth.put("deviceId",
                    QuickAppManager.getInstance().getInitConfig().getBiReportCallback().getDeviceId(context));
            rpkPara.put("authorization", auth.toJSONString());
        }
        // runMode takes one of two fixed codes depending on whether the context is in trial mode.
        rpkPara.put("runMode", RunModeUtils.isTrialMode(context) ? "3" : "2");
        rpkPara.put("extChannel", DeviceUtils.getExtChannel());
        ProcessManagerAgent.INSTANCE.execute(new CheckRpkUpdateTask(context, rpkPara, callback));
    }

    /**
     * Report quickgame open event.
     *
     * @param context   Context
     * @param pkgName   The pkg name of the quick game to report
     * @param appId     The appId of the quick game to report
     * @param from      The source of the quick game to report
     */
    public void reportOpen(final Context context, final String pkgName, final String appId, final String from) {
        // A null context ends the call without reporting.
        if (context == null) {
            return;
        }
        String serviceToken = "";
        if (QuickAppManager.getInstance().getInitConfig().getDataProvider() != null) {
            serviceToken = QuickAppManager.getInstance().getInitConfig().getDataProvider().getServiceZone(
                    QuickAppManager.getInstance().getApplication());
        }
        OpenRpkBiParser.ResponseCallback callback;
        // The token is copied into a final local so the lambda can capture it.
        if (!TextUtils.isEmpty(serviceToken)) {
            final String token = serviceToken;
            callback = (used) -> reportDelayedWithToken(context, pkgName, appId, from, token, used);
        } else if (AgreementUtil.instance.isChinaCountry()) {
            callback = (used) -> reportDelayed(context, pkgName, appId, from, used);
            serviceToken = "";
        } else {
            // No service value and not the China country means no open event is reported at all.
            return;
        }
        OpenRpkReporter.reportOpenRpk(context, pkgName, appId, from, serviceToken, callback);
    }
}
