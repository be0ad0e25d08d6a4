/*
 * Opens a quick app in two steps: prepareLaunch checks the package name, records the app and sends
 * the reports, and the launch goes on only when it returns true. launcher hands the bare package
 * name to QuickAppEngineAgent. launchQuickApp instead builds a deep link that carries the caller's
 * parameters and passes it to QuickAppEngine with default launch options. The two reporting
 * methods are public and can also be called on their own.
 */
package com.huawei.appmarket.service.h5fastapp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.ui.framework.cardframe.bean.BaseCardBean;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.QuickAppEngineAgent;
import com.huawei.quickapp.LaunchOptions;
import com.huawei.quickapp.QuickAppEngine;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.OperReportHelper;

import java.util.Map;

/**
 * 打开快应用/小游戏：记下当前打开的应用，上报打开，再交给快应用引擎
 */
public final class QuickAppLauncher {
    private static final String TAG = "QuickAppLauncher";

    /**
     * 运营上报中“打开应用”的操作码
     */
    private static final String OPER_OPEN_APP = "7";

    /**
     * 打开快应用的分析事件
     */
    private static final String EVENT_OPEN_APP = "open_quick_app";

    private static final String DEEPLINK_PREFIX = "hwfastapp://";

    private QuickAppLauncher() {
    }

    /**
     * 打开快应用
     *
     * @param context 上下文
     * @param packageName 快应用包名
     * @param cardBean 被点击的卡片，可为 null
     * @param openSource 打开来源，随打开一起上报
     */
    public static void launcher(@NonNull Context context, String packageName, BaseCardBean cardBean, int openSource) {
        if (!prepareLaunch(packageName, cardBean, openSource)) {
            return;
        }
        QuickAppEngineAgent.launchQuickApp(context, packageName);
    }

    /**
     * 打开快应用，并把参数作为深链接的查询参数交给快应用
     */
    public static void launchQuickApp(@NonNull Context context, String packageName, BaseCardBean cardBean,
            int openSource, Map<String, String> paramsToCP) {
        if (!prepareLaunch(packageName, cardBean, openSource)) {
            return;
        }
        Uri.Builder builder = Uri.parse(DEEPLINK_PREFIX + packageName).buildUpon();
        if (paramsToCP != null) {
            for (Map.Entry<String, String> param : paramsToCP.entrySet()) {
                // Entries with a null or empty key or a null value are skipped; an empty value is
                // still added.
                if (!TextUtils.isEmpty(param.getKey()) && param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        QuickAppEngine.getInstance().launchQuickApp(context, builder.build().toString(),
                new LaunchOptions.Builder2().build());
    }

    /**
     * 上报一次应用打开（运营上报）
     *
     * @param detailId 应用详情 id
     * @param openSource 打开来源
     */
    public static void reportOpenApp(String detailId, int openSource) {
        // An empty or null detail id sends no operation report, so a card without a detail id is
        // recorded only through the analytics event.
        if (TextUtils.isEmpty(detailId)) {
            return;
        }
        OperReportHelper.reportOperation(OPER_OPEN_APP, detailId, openSource);
    }

    /**
     * 上报打开快应用的分析事件
     *
     * @param value 事件值，以包名开头
     */
    public static void reportEventOpenApp(String value) {
        // Uses the application context, so this works without an activity.
        AnalyticsApi.logEventWithContext(ApplicationWrapper.getInstance().getContext(), EVENT_OPEN_APP, value);
    }

    private static boolean prepareLaunch(String packageName, BaseCardBean cardBean, int openSource) {
        if (TextUtils.isEmpty(packageName)) {
            HiAppLog.w(TAG, "packageName is empty");
            return false;
        }
        HiAppLog.i(TAG, "launch quick app: " + packageName + ", source: " + openSource);
        // With a null card bean no app info is stored and no operation report is sent, but the
        // analytics event below is still logged and the launch goes on.
        if (cardBean != null) {
            CurrentAppInfo appInfo = new CurrentAppInfo();
            appInfo.setPackageName(packageName);
            appInfo.setAppId(cardBean.getAppid_());
            appInfo.setDetailId(cardBean.getDetailId_());
            appInfo.setName(cardBean.getName_());
            appInfo.setIcon(cardBean.getIcon_());
            appInfo.setUserPrefer(cardBean.getUserPrefer());
            appInfo.setSourceType(openSource);
            CurrentAppInfoManager.getInstance().putAppInfo(packageName, appInfo);
            reportOpenApp(cardBean.getDetailId_(), openSource);
        }
        // The event value is the package name followed by "||", e.g. "com.example.game||".
        reportEventOpenApp(packageName + "||");
        return true;
    }
}
