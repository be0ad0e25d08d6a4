/*
 * Records how long app start-up tasks take and reports them once as a single event. start opens a
 * session: it stores the start time, creates a dedicated handler thread and schedules a 20-second
 * timeout that discards everything. Tasks obtain a step or once record by name and time
 * themselves. Each finished record is appended to the shared records array on that thread.
 * stopAndReport closes the session by adding an overall AllTaskCost entry, then posting the report
 * to the same thread. stopRecording ends every session, whether by report, filter or timeout, and
 * clears the collected records.
 */
package com.tortetia.litegames;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickgame.bireport.api.BiReportApi;
import com.huawei.quickgame.bireport.api.BiReportConfig;
import com.huawei.quickgame.bireport.api.BiReporter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskCostRecord {
    /**
     * Collected entries for the current session, cleared by every stopRecording.
     */
    private static final JSONArray records = new JSONArray();
    /**
     * Returned while no session is running so callers can call timing methods without null checks.
     * Its timing methods do nothing as long as recording stays stopped.
     */
    private static final TaskCostRecord NOOP_RECORD = new TaskCostRecord(null, false);
    /**
     * Not cleared by stopRecording, so a name keeps the same record object, and its first once
     * flag, across sessions.
     */
    private static final Map<String, TaskCostRecord> recordsByName = new ConcurrentHashMap<>();
    /**
     * Starts true, so nothing is recorded before the first start call.
     */
    private static volatile boolean stopped = true;
    private static Handler reportHandler;
    private static HandlerThread reportThread;
    private static long appStartTime;
    private static String packageName = "";
    private static String openType = "local";
    private final static byte[] LOCK = new byte[0];

    private final String taskName;
    private final boolean onceRecord;
    private long beginTime = 0L;
    private long startOffset = 0L;
    private long costTime = 0L;
    private JSONObject steps;

    public TaskCostRecord(String name, boolean once) {
        taskName = name;
        onceRecord = once;
    }

    @WorkerThread
    private static void appendRecord(TaskCostRecord record) {
        // Ordered JSON object, so fields are serialized in the order added here.
        JSONObject stepJson = new JSONObject(16, true);
        stepJson.put("action", record.taskName);
        stepJson.put("cost", record.costTime);
        // Once records carry only name and total cost; step records also carry their start offset
        // and any nested steps.
        if (!record.onceRecord) {
            stepJson.put("start", record.startOffset);
            if (record.steps != null) {
                stepJson.put("step", record.steps);
            }
        }
        records.add(stepJson);
    }

    /**
     * The once flag is used only when the name is first seen; later calls with the same name
     * return the existing record unchanged.
     */
    public static TaskCostRecord getOrCreate(String taskName, boolean once) {
        if (recordsByName.containsKey(taskName)) {
            return recordsByName.get(taskName);
        } else {
            TaskCostRecord taskCostRecord = new TaskCostRecord(taskName, once);
            recordsByName.put(taskName, taskCostRecord);
            return taskCostRecord;
        }
    }

    private static void onTimeout() {
        stopRecording(true);
    }

    /**
     * 启动记录线程，20秒后超时停止记录
     */
    public static void start(String pkgName, long startTime) {
        synchronized (LOCK) {
            // A start time of 0 means now. Both the step offsets and the once costs are measured
            // from this time.
            appStartTime = startTime == 0L ? System.currentTimeMillis() : startTime;
            packageName = pkgName;

            // Shuts down any previous session's thread and drops its records before the new one
            // begins.
            stopRecording(false);

            reportThread = new HandlerThread("AppBeatThread");
            reportThread.start();
            reportHandler = new Handler(reportThread.getLooper());
            stopped = false;

            // If no report happens within 20 seconds, the timeout stops recording and discards the
            // records without reporting.
            reportHandler.postDelayed(() -> onTimeout(), 1000L * 20);
        }
    }

    private static boolean isReportable() {
        if (stopped) {
            return false;
        }
        // Never reports when running inside the APK loader, even with a live session.
        if (QAEnvironment.isApkLoader()) {
            return false;
        }
        return true;
    }

    private void appendStep() {
        appendRecord(this);
    }

    private void appendOnce() {
        appendRecord(this);
    }

    public static TaskCostRecord getStepRecord(String taskName) {
        // While stopped, every name maps to the shared no-op record, so nothing is created or
        // recorded.
        return stopped ? NOOP_RECORD : getOrCreate(taskName, false);
    }

    public static TaskCostRecord getOnceRecord(String taskName) {
        return stopped ? NOOP_RECORD : getOrCreate(taskName, true);
    }

    public static void stopAndReport() {
        synchronized (LOCK) {
            if (stopped) {
                return;
            }

            // Called off the record thread, this posts the AllTaskCost append before the report
            // task below. The looper runs both in order, so the total is included in the report.
            getOnceRecord("AllTaskCost").finishOnce();

            // Every exit from the task calls stopRecording except the exception path, which only
            // logs.
            reportHandler.post(() -> {
                try {
                    FastLogUtils.iF("AppStartUpRecord", "rpk load report:" + records.toJSONString());

                    if (!isReportable()) {
                        stopRecording(false);
                        return;
                    }

                    Map<String, String> contentVal = new LinkedHashMap<>();
                    contentVal.put("packageName", packageName);
                    contentVal.put("event", "startAllTimeCost");
                    String startSrc = BiReporter.getInstance().getStartSrc();
                    // Sessions started from a plugin are dropped without reporting.
                    if ("plugin".equals(startSrc)) {
                        //startSrc为plugin需要过滤
                        stopRecording(false);
                        FastLogUtils.eF("AppStartUpRecord", "reportStartupSuccessRateAction filter, plugin need filter");
                        return;
                    }
                    contentVal.put("startSrc", startSrc);
                    contentVal.put("openType", openType);
                    contentVal.put("detail", records.toJSONString());
                    contentVal.put("availMemory", MemoryUtils.getAvailMemory(QAEnvironment.getApplication()));
                    contentVal.put("isLowMemory", MemoryUtils.isLowMemory(QAEnvironment.getApplication()) + "");
                    BiReportApi.reportEvent(
                            QAEnvironment.getApplication(),
                            BiReportConfig.get(),
                            "rpkOpenCost",
                            contentVal);
                    // After reporting, the session ends and its records are cleared.
                    stopRecording(false);
                } catch (Exception e) {
                    FastLogUtils.e("AppStartUpRecord", "stop and report failed for exception:" + e.getMessage());
                }
            });
        }
    }


    /**
     * 停止记录线程并清空已记录的耗时项
     *
     */
    private static void stopRecording(boolean timeout) {
        synchronized (LOCK) {
            if (timeout) {
                FastLogUtils.iF("AppStartUpRecord", "App start up thread stop for timeout.");
            }

            if (reportHandler != null) {
                // Removing all callbacks also cancels the pending 20-second timeout.
                reportHandler.removeCallbacksAndMessages(null);
                reportHandler = null;
            }

            if (reportThread != null) {
                // Quitting the looper ends the handler thread; this also happens when called from
                // the report task on that thread.
                reportThread.getLooper().quit();
                reportThread = null;
            }

            stopped = true;
            // Records are cleared on every stop, so data never carries into the next session.
            records.clear();
        }
    }

    /**
     * 设置打开类型，上报时一并上报
     */
    public static void setOpenType(String type) {
        // Null or empty types are ignored, keeping the previous value; it starts as local and is
        // not reset by stopRecording.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        openType = type;
    }

    public void beginStep() {
        if (!onceRecord && !stopped) {
            beginTime = System.currentTimeMillis();
            // The offset is relative to the session start; for example, a start at 1000 and a
            // begin at 1250 give 250.
            startOffset = beginTime - appStartTime;
        }
    }

    public void endStep() {
        if (!onceRecord && !stopped) {
            // The cost is measured from beginStep; for example, a begin at 1250 and an end at 1400
            // give 150. It is appended on the record thread.
            costTime = System.currentTimeMillis() - beginTime;
            runOnRecordThread(() -> appendStep());
        }
    }

    public void finishOnce() {
        if (onceRecord && !stopped) {
            // Once records measure from session start rather than from a begin call; for example,
            // a start at 1000 and a finish at 3000 give 2000.
            costTime = System.currentTimeMillis() - appStartTime;
            runOnRecordThread(() -> appendOnce());
        }
    }

    public void runOnRecordThread(Runnable r) {
        // The handler is read once into a local, so a concurrent stopRecording setting the field
        // to null cannot break the check and the use below. With no handler, the task is dropped.
        Handler handler = reportHandler;
        if (handler == null) {
            return;
        }

        // 已在记录线程时直接执行
        if (Looper.myLooper() == handler.getLooper()) {
            r.run();
        } else {
            handler.post(r);
        }
    }
}
