package com.huawei.appmarket.support.logreport;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.tortetia.litegames.AnalyticsApi;

import java.util.LinkedHashMap;

/**
 * 运维（操作）数据上报：事件以运维类型（tag 1）交给分析上报
 */
public final class OperationApi {
    private static final String TAG = "OperationApi";

    /**
     * 运维类事件的上报类型
     */
    private static final int OPERATION_TAG = 1;

    private OperationApi() {
    }

    /**
     * 上报一个运维事件
     *
     * @param eventId 事件 id
     * @param params 事件参数
     */
    public static void onEvent(String eventId, LinkedHashMap<String, String> params) {
        if (eventId == null) {
            HiAppLog.w(TAG, "eventId is null");
            return;
        }
        AnalyticsApi.logEvent(OPERATION_TAG, eventId, params == null ? new LinkedHashMap<>() : params);
    }

    /**
     * 由上报处理器生成事件 id 与参数后上报；没有处理器时不上报
     *
     * @param handler 上报处理器
     * @param values 按处理器字段顺序排列的参数值
     */
    public static void onEvent(IReportDataHandler handler, String... values) {
        if (handler == null) {
            HiAppLog.w(TAG, "report data handler is null");
            return;
        }
        onEvent(handler.createDataEventID(), handler.createDataMap(values));
    }
}
