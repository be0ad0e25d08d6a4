/*
 * Measures the stages of opening an rpk package and reports each stage's duration to analytics.
 * One shared instance keeps the package being opened, when the open started and when the last
 * accepted stage ended. report asks getCostTime for the elapsed time, which also records it per
 * event in openTimeRecordMap and moves lastEventTime forward. Any positive result goes to
 * reportRpkOpenTimeCost, which sends it with the accumulated map on a pool thread. Stages need to
 * be reported in order, since each is timed from the one before.
 */
package com.huawei.fastapp.app.dfx;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.huawei.fastapp.app.bi.BIHelper;
import com.huawei.fastapp.app.bi.HiAnalyticsManager;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;
import com.huawei.fastapp.app.management.ThreadPoolManager;
import com.huawei.fastapp.commons.bi.bean.StartupActionBean;
import com.huawei.fastapp.utils.FastLogUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DFXRpkOpenTime
 */
public class DFXRpkOpenTime {
    /**
     * Event names passed to report; each is also a key in openTimeRecordMap and so in the detail
     * JSON.
     */
    public static final String CANCEL_OPEN_TIME_COST = "cancelOpenTimeCost";

    public static final String QUICK_DETAIL_TIME_COST = "queryDetailTimeCost";

    public static final String DOWNLOAD_TIME_COST = "downloadTimeCost";

    public static final String RPK_UNZIP_TIME_COST = "rpkUnzipTimeCost";

    public static final String LAUNCH_PARSE_TIME_COST = "launchParseTimeCost";

    public static final String LAUNCH_START_TIME_COST = "launchStartTimeCost";

    public static final String RENDER_PREPARE_TIME_COST = "renderPrepareTimeCost";

    public static final String RENDER_TIME_COST = "renderTimeCost";

    public static final String START_ALL_TIME_COST = "startAllTimeCost";

    private static final String TAG = "DFXRpkOpenTime";

    private static final Object INSTANCE_LOCK = new Object();

    private static final DFXRpkOpenTime DFX_RPK_OPEN_TIME = new DFXRpkOpenTime();

    public static final long START_LAUNCH_PROCESS_TIME_LIMITED = 3000;

    /**
     * Upper bound in milliseconds for one cost; a longer gap is discarded rather than recorded.
     */
    private static final long START_RPK_TIME_LIMITED = 30000;

    private String currentOpenPackageName = "";

    private long currentOpenTime = 0l;

    private long lastEventTime = 0l;

    /**
     * Costs by event name; a repeated event overwrites its earlier entry, and entries accumulate
     * across calls.
     */
    private Map<String, Long> openTimeRecordMap = new HashMap<>();

    private long getCostTime(Context context,String packageName, long startTime,
                          boolean isNeedReport, String event) {
        if (context == null) {
            FastLogUtils.e(TAG, "reportRpkOpenTimeCost error context or bean is null");
            return 0l;
        }
        long currentTime = System.currentTimeMillis();
        // Stage costs run from the previous accepted stage; only the overall and cancel events are
        // measured from the open start. Example: lastEventTime 10000 and now 10800 give 800 ms for
        // a stage event.
        long cost = currentTime - lastEventTime;
        if (START_ALL_TIME_COST.equals(event) || CANCEL_OPEN_TIME_COST.equals(event)) {
            cost = currentTime - currentOpenTime;
        }

        FastLogUtils.i(TAG, "reportRpkOpenTimeCost call  cost " + cost);
        // A different package, a clock going backwards or a gap over 30000 ms yields 0 and leaves
        // lastEventTime and the map untouched, so the next stage is still timed from the last
        // accepted one.
        if (!currentOpenPackageName.equals(packageName) || cost < 0
            || cost > START_RPK_TIME_LIMITED) {
            return 0l;
        }
        // A cost of exactly 0 is still recorded here, though report only sends positive costs.
        lastEventTime = currentTime;
        openTimeRecordMap.put(event, cost);
        return cost;
    }

    /**
     * get single instance
     *
     * @return DFXRpkOpenTime
     */
    @NonNull
    public static DFXRpkOpenTime getInstance() {
        // The instance is created when the class loads, so the lock only guards this read; callers
        // share its mutable timing fields.
        synchronized (INSTANCE_LOCK) {
            return DFX_RPK_OPEN_TIME;
        }
    }

    /**
     * report cost time of op
     *
     * @param context context
     * @param bean    bean
     * @param startTime start time of the op
     * @param isNeedReport isNeedReport
     * @param event event
     */
    public void report(Context context, StartupActionBean bean, long startTime,
                              boolean isNeedReport, String event) {
        if (context == null) {
            FastLogUtils.eF(TAG, "report error, context is null");
            return;
        }

        FastLogUtils.i(TAG, "reportRpkOpenTimeCost call  isNeedReport " + isNeedReport + " time cost "
            + (System.currentTimeMillis() - startTime));
        // A null bean or package name skips timing and falls through to the error log below.
        if (bean != null && bean.getPackageName() != null) {
            long cost = getCostTime(context,bean.getPackageName(), startTime,
                isNeedReport,event);
            FastLogUtils.i(TAG, "reportRpkOpenTimeCost   event :" + event + " time cost " + cost);
            if (cost > 0l) {
                // Passes the live openTimeRecordMap, so the report carries every stage recorded so
                // far, not just this one.
                reportRpkOpenTimeCost(context,bean, cost, event, openTimeRecordMap);
            }
            return;
        }

        FastLogUtils.e(TAG, "reportRpkOpenTimeCost error bean is null");
    }

    /**
     * report cost time of op
     *
     * @param context CONTEXT
     * @param bean    StartupActionBean
     * @param costTime costTime
     * @param event event
     * @param openTimeRecordMap recorded cost times by event
     */
    public void reportRpkOpenTimeCost(
        @NonNull final Context context, final  StartupActionBean bean, final long costTime,
        final String event, @NonNull final Map<String, Long> openTimeRecordMap) {
        if (costTime > 0l) {
            final String detail = JSON.toJSONString(openTimeRecordMap);
            // The analytics work runs on ThreadPoolManager's pool, so report returns before
            // anything is sent and bean is read later on that thread.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                    params.put("packageName", bean.getPackageName());
                    params.put("event", event);
                    params.put("costTime", "" + costTime);
                    if (!TextUtils.isEmpty(bean.getSource())) {
                        OperationDataHianalytics.getInstance().setOpenSrc(bean.getSource());
                    }
                    String startSrc = OperationDataHianalytics.getInstance().getReportStartSrc();
                    // An open whose start source is plugin is dropped after the source is updated,
                    // so no rpkOpenCost event is sent for it.
                    if ("plugin".equals(startSrc)) {
                        FastLogUtils.eF(TAG,"reportStartupSuccessRateAction filter, plugin need filter");
                        return;
                    }
                    params.put("startSrc", startSrc);

                    params.put("openType", bean.getOpenType());
                    // The map is serialized when this call is queued, so it holds only the events
                    // recorded up to that point.
                    params.put("detail", detail);
                    // Memory state is sampled when the task runs, not when the stage ended.
                    params.put("availMemory", DFXUtils.getAvailMemory(context));
                    params.put("isLowMemory", "" + DFXUtils.isLowMemory(context));
                    HiAnalyticsManager.onlyOperatioOnEvent(context, BIHelper.getConfig(), "rpkOpenCost", params);
                    FastLogUtils.i(TAG, "rpkOpenCost: " + params.toString());
                }
            };
            ThreadPoolManager.getInstance().execute(runnable);
        }
    }
}
