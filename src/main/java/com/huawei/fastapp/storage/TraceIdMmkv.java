package com.huawei.fastapp.storage;

import com.tencent.mmkv.MMKV;

/**
 * 分布式追踪 TraceId
 */
public class TraceIdMmkv {
    /**
     * One store holds entries for all rpk packages, keyed by package name.
     */
    private static final String traceIdStoreName = "traceId_mmkv";

    /**
     * 获取指定rpk包名的最新Trace SpanId
     *
     * @param rpkPackageName rpk应用包名
     * @return String 返回指定的Trace Span Id
     */
    public static String getTraceId(String rpkPackageName) {
        // Returns an empty string when no trace ID was stored for this package.
        return MMKV.mmkvWithID(traceIdStoreName, MMKV.MULTI_PROCESS_MODE).
            getString(rpkPackageName, "");
    }

    /**
     * 清除所有Trace SpanId
     */
    public static void clearAll() {
        // Removes the entries of every package, not just one.
        MMKV.mmkvWithID(traceIdStoreName, MMKV.MULTI_PROCESS_MODE).clear();
    }

    /**
     * 存储应用包名的最新Trace SpanId
     *
     * @param rpkPackageName rpk应用包名
     * @param traceId 最新分布式追踪ID
     */
    public static void putTraceId(String rpkPackageName, String traceId) {
        MMKV.mmkvWithID(traceIdStoreName, MMKV.MULTI_PROCESS_MODE)
            .putString(rpkPackageName, traceId);
    }
}
