package com.tortetia.litegames;

import com.huawei.appgallery.updatemanager.api.AutoUpdateSettings;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends update analytics events. The status is the batch update button state's enum ordinal, so
 * reordering that enum changes the reported values. protocol is 1 when the signing feature is on,
 * otherwise 0.
 */
public class AppUpdateReporter {

    // 定义上报的事件 ID
    private static final String EVENT_ID_STATUS = "1010900301"; // 状态上报事件 ID
    /**
     * This event carries only the package name. LinkedHashMap keeps parameters in the order they
     * were put.
     */
    private static final String EVENT_ID_PACKAGE = "1010900402"; // 应用包上报事件 ID

    /**
     * 上报更新状态信息到分析客户端
     *
     * @param reportScene 上报场景标识
     * @param filePath 需要上报的包名
     */
    public static void reportUpdateStatus(int reportScene, String filePath) {
        // 创建存储参数的 Map
        Map<String, String> params = new LinkedHashMap<>();
        // 设置上报场景参数
        params.put("scene", String.valueOf(reportScene));
        // 获取批量更新按钮的状态
        String status = String.valueOf(UpdateModuleLoader.createUpdateModule(AutoUpdateSettings.class)
                .getBatchUpdateButtonState(ApplicationWrapper.getInstance().getContext()).ordinal());
        // 设置状态参数
        params.put("status", status);
        // 设置协议参数，判断是否启用协议
        params.put("protocol", String.valueOf(SigningStateUtils.isFeatureEnabled() ? 1 : 0));
        // 设置包名参数
        params.put("pkgName", filePath);
        // 使用分析客户端上报以 EVENT_ID_STATUS 为事件 ID 的参数
        AnalyticsClient.onEvent(EVENT_ID_STATUS, params);
    }

    /**
     * 上报应用包信息到分析客户端
     *
     * @param filePath 需要上报的包名
     */
    public static void reportPackageEvent(String filePath) {
        // 创建存储参数的 Map
        Map<String, String> params = new LinkedHashMap<>();
        // 设置包名参数
        params.put("pkgName", filePath);
        // 使用分析客户端上报以 EVENT_ID_PACKAGE 为事件 ID 的参数
        AnalyticsClient.onEvent(EVENT_ID_PACKAGE, params);
    }
}
