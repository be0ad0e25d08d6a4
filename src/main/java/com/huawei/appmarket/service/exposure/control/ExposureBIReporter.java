/*
 * Sends exposure events through OperationApi.onEvent. One event reports a failure with a count and
 * a message. The other reads every counter from StatisticsControl, sends them in one map, and then
 * resets the counters.
 */
package com.huawei.appmarket.service.exposure.control;

import com.huawei.appmarket.support.logreport.OperationApi;

import java.util.LinkedHashMap;

/**
 * 曝光操作汇报的类（BI）。
 */
public class ExposureBIReporter {
    /**
     * The constant names describe the statistic, but their string values are the keys actually
     * written into the event map.
     */
    public static final String AMOUNT = "id";
    public static final String AREA_DEFAULT = "error";
    public static final String AREA_IN0_49 = "reason";
    public static final String AREA_IN50_99 = "result";
    public static final String AREA_AT100 = "code";
    public static final String TIME_IN0_499 = "type";
    public static final String TIME_IN500_999 = "info";
    public static final String TIME_OVER1000 = "name";
    public static final String MSG = "msg";
    /**
     * Event ids passed to OperationApi.onEvent, one for statistics and one for failures.
     */
    private static final String UPLOAD_STATISTICS = "2010300202";
    private static final String UPLOAD_FAILURE = "2010300101";


    public static void reportFailure(int amount, String message) {
        // A LinkedHashMap keeps the keys in the order they are put.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // 曝光数据数量
        map.put(AMOUNT, String.valueOf(amount));
        // 失败信息
        map.put(MSG, message);
        OperationApi.onEvent(UPLOAD_FAILURE, map);
    }

    /**
     * 上报统计数据
     */
    public static void reportStatistics() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        StatisticsControl control = StatisticsControl.getInstance();
        // 曝光数量
        map.put(AMOUNT, String.valueOf(control.getAmount()));
        // 曝光面积未知
        map.put(AREA_DEFAULT, String.valueOf(control.getAreaDefault()));
        // 曝光面积为0到49
        map.put(AREA_IN0_49, String.valueOf(control.getAreaIn0To49()));
        // 曝光面积为50到99
        map.put(AREA_IN50_99, String.valueOf(control.getAreaIn50To99()));
        // 曝光面积为100
        map.put(AREA_AT100, String.valueOf(control.getAreaAt100()));
        // 曝光时间在0毫秒到499毫秒之间
        map.put(TIME_IN0_499, String.valueOf(control.getTimeIn0To499()));
        // 曝光时间在500毫秒到999毫秒之间
        map.put(TIME_IN500_999, String.valueOf(control.getTime500To999()));
        // 曝光时间超过1000毫秒
        map.put(TIME_OVER1000, String.valueOf(control.getTimeOver1000()));
        // 上报事件
        OperationApi.onEvent(UPLOAD_STATISTICS, map);
        // Resetting after the send makes each statistics report cover only exposures counted since
        // the previous report.
        StatisticsControl.getInstance().clearStatistics();
    }

}
