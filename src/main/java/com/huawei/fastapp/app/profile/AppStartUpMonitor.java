/*
 * Times the phases of an app package's startup and reports them together as one analytics event.
 * start() sets the time baseline, starts a dedicated "beat" handler thread and schedules a
 * 20-second timeout that discards everything. Callers get per-name monitors from
 * getTask/getOnceTask. The mark methods take timestamps on the calling thread but change JSON
 * state on the beat thread, so those changes happen on a single thread. stop() records the overall
 * cost and queues reportStartup, which sends the event unless filtered and then tears down the
 * thread and clears records. While stopped, lookups return a shared idle monitor, and mark calls
 * on any monitor do nothing.
 */
package com.huawei.fastapp.app.profile;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.app.dfx.DFXUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.fastapp.app.bi.OperationDataHianalytics;
import com.huawei.fastapp.app.bi.BIHelper;
import com.huawei.fastapp.app.bi.HiAnalyticsManager;
import com.huawei.fastapp.utils.HostUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppStartUpMonitor {
    private static final String logTag = "AppStartUpRecord";
    /**
     * Initial capacity for each record and step object; both are created in ordered mode, so keys
     * keep their insertion order in the JSON.
     */
    private static final int jsonCapacity = 16;

    /**
     * Replaced on every start() and set to null by stopMonitoring; beatHandler is posted to from
     * any thread.
     */
    private static HandlerThread beatThread;
    private static Handler beatHandler;
    /**
     * Baseline that all start offsets and once-costs are measured against.
     */
    private static long startTimeMillis;
    /**
     * Per-task entries for the current session, appended on the beat thread and emptied whenever
     * monitoring stops.
     */
    private static final JSONArray records = new JSONArray();
    /**
     * Returned while stopped so callers never need a null check.
     */
    private static final AppStartUpMonitor idleMonitor = new AppStartUpMonitor(null, false);
    /**
     * Keyed by task name; the onceRecord flag given on the first lookup of a name sticks for later
     * lookups.
     */
    private static final Map<String, AppStartUpMonitor> monitors = new ConcurrentHashMap<>();

    /**
     * Read without the lock by the mark methods and lookups, hence volatile.
     */
    private static volatile boolean stopped = true;
    private static String appPackageName = "";
    private static String openType = "local";

    private static final byte[] lock = new byte[0];

    private final String taskName;
    private final boolean onceRecord;
    /**
     * startedAt is the absolute markStart time, and startOffset is that time minus the session
     * baseline.
     */
    private long startedAt = 0, startOffset = 0, costMillis = 0;
    /**
     * Created lazily by the first step; each value is milliseconds since markStart.
     */
    private JSONObject steps;

    @WorkerThread
    private static void appendRecord(AppStartUpMonitor monitor) {
        // Once records hold only action and cost; task records also hold start and any steps, e.g.
        // started 120 ms in and took 300 ms gives {"action":name,"cost":300,"start":120}.
        JSONObject item = new JSONObject(jsonCapacity, true);
        item.put("action", monitor.taskName);
        item.put("cost", monitor.costMillis);
        if (!monitor.onceRecord) {
            item.put("start", monitor.startOffset);
            if (monitor.steps != null) {
                item.put("step", monitor.steps);
            }
        }
        records.add(item);
    }

    public static AppStartUpMonitor getMonitor(String taskName, boolean onceRecord) {
        // An existing monitor is returned as is, even if onceRecord differs.
        if (monitors.containsKey(taskName)) {
            return monitors.get(taskName);
        }
        AppStartUpMonitor monitor = new AppStartUpMonitor(taskName, onceRecord);
        monitors.put(taskName, monitor);
        return monitor;
    }

    public AppStartUpMonitor(String taskName, boolean onceRecord) {
        this.taskName = taskName;
        this.onceRecord = onceRecord;
    }

    /**
     * Runs on the beat thread if reporting has not already torn it down; records are dropped
     * unreported.
     */
    private static void onTimeout() {
        stopMonitoring(true);
    }

    public static void start(String packageName, long loadStartMillis) {
        synchronized (lock) {
            // Zero means "no load time given", so the current time becomes the baseline.
            startTimeMillis = loadStartMillis == 0 ? System.currentTimeMillis() : loadStartMillis;
            appPackageName = packageName;
            // Removes any previous session's thread, pending timeout and records first; it also
            // sets stopped, which is cleared again below.
            stopMonitoring(false); // clear before create handler.
            beatThread = new HandlerThread("AppBeatThread");
            beatThread.start();
            beatHandler = new Handler(beatThread.getLooper());
            stopped = false;
            // stopMonitoring removes this callback along with all others, so the timeout only
            // fires if the session is still open after 20 seconds.
            beatHandler.postDelayed(AppStartUpMonitor::onTimeout, 20000L);
        }
    }

    private static boolean shouldReport() {
        if (stopped) {
            return false;
        }
        // Sessions inside the APK loader environment are never reported.
        return !QAEnvironment.isApkLoader();
    }

    private void saveTaskRecord() {
        AppStartUpMonitor.appendRecord(this);
    }

    private void saveOnceRecord() {
        AppStartUpMonitor.appendRecord(this);
    }

    private void putStep(String key, long stepTime) {
        if (steps == null) {
            steps = new JSONObject(jsonCapacity, true);
        }
        // Example: markStart at 1000 ms and the step at 1250 ms stores 250.
        steps.put(key, stepTime - startedAt);
    }

    private static void reportStartup() {
        try {
            // Logged before any filtering, so sessions that are dropped still appear in the log.
            FastLogUtils.iF(logTag, "rpk load report:" + records.toJSONString());
            if (!AppStartUpMonitor.shouldReport()) {
                stopMonitoring(false);
                return;
            }

            LinkedHashMap<String, String> content = new LinkedHashMap<>();
            content.put("packageName", appPackageName);
            content.put("event", MonitoringTargets.START_ALL_TIME_COST);
            String startSource = OperationDataHianalytics.getInstance().getReportStartSrc();
            // Sessions whose start source is "plugin" are discarded without an event.
            if ("plugin".equals(startSource)) {
                stopMonitoring(false);
                FastLogUtils.eF(logTag, "reportStartupSuccessRateAction filter, plugin need filter");
                return;
            }
            content.put("startSrc", startSource);
            content.put("openType", openType);
            content.put("detail", records.toJSONString());
            content.put("availMemory", DFXUtils.getAvailMemory(QAEnvironment.getApplication()));
            content.put("isLowMemory", DFXUtils.isLowMemory(QAEnvironment.getApplication()) + "");

            HiAnalyticsManager.onEventAndReport(QAEnvironment.getApplication(), BIHelper.getConfig(),
                    "rpkOpenCost", content);
            stopMonitoring(false);
        } catch (Exception e) {
            FastLogUtils.e(logTag, "stop and report failed for exception:" + e.getMessage());
        }
    }

    public static AppStartUpMonitor getTask(String taskId) {
        if (stopped) {
            return idleMonitor;
        }
        return AppStartUpMonitor.getMonitor(taskId, false);
    }

    public static AppStartUpMonitor getOnceTask(String taskId) {
        if (stopped) {
            return idleMonitor;
        }
        return AppStartUpMonitor.getMonitor(taskId, true);
    }

    /**
     * The once record is posted to the beat thread before reportStartup, and the handler runs them
     * in order, so the overall cost is in records when the report reads them.
     */
    public static void stop() {
        synchronized (lock) {
            if (stopped) {
                return;
            }
            AppStartUpMonitor launch = getOnceTask(MonitoringTargets.ALL_TASK_COST);
            launch.markOnceEnd();
            beatHandler.post(AppStartUpMonitor::reportStartup);
        }
    }

    private static void stopMonitoring(boolean timeout) {
        synchronized (lock) {
            // Every path clears the handler queue (including the timeout), quits the looper and
            // empties records, so a second call does no more than set the flag again.
            if (timeout) {
                FastLogUtils.iF(logTag, "App start up thread stop for timeout.");
            }
            if (beatHandler != null) {
                beatHandler.removeCallbacksAndMessages(null);
                beatHandler = null;
            }
            if (beatThread != null) {
                beatThread.getLooper().quit();
                beatThread = null;
            }
            stopped = true;
            records.clear();
        }
    }

    public static String getOpenType() {
        return openType;
    }

    /**
     * Milliseconds since the last start, as text.
     */
    public static String getCost() {
        // Before any start() the baseline is 0, so the result is the current epoch time in
        // milliseconds.
        synchronized (lock) {
            return String.valueOf(System.currentTimeMillis() - startTimeMillis);
        }
    }

    public static void setOpenType(String openType) {
        // Null or empty input keeps the previous value, which starts as "local"; stopping does not
        // reset it.
        if (TextUtils.isEmpty(openType)) {
            return;
        }
        AppStartUpMonitor.openType = openType;
    }

    public void markStart() {
        if (onceRecord || stopped) {
            return;
        }
        startedAt = System.currentTimeMillis();
        // Example: baseline 5000 and markStart at 5120 gives startOffset 120.
        startOffset = startedAt - startTimeMillis;
    }

    public void markEnd() {
        if (onceRecord || stopped) {
            return;
        }
        // Cost is taken on the calling thread so queueing delay is not counted; only the record
        // append is handed to the beat thread.
        costMillis = System.currentTimeMillis() - startedAt;
        runOnBeatThread(this::saveTaskRecord);
    }

    public void markOnceEnd() {
        if (!onceRecord || stopped) {
            return;
        }
        // Measured from the session baseline, not from markStart, so once-tasks need no start
        // mark.
        costMillis = System.currentTimeMillis() - startTimeMillis;
        runOnBeatThread(this::saveOnceRecord);
    }

    public void runOnBeatThread(Runnable runnable) {
        // Read once into a local so a concurrent stopMonitoring setting the field to null cannot
        // break the check-then-use below; with no handler the work is dropped.
        Handler handler = beatHandler;
        if (handler == null) {
            return;
        }
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void markStep(final String key) {
        if (onceRecord || stopped) {
            return;
        }
        // Time captured before posting so the step value does not include time spent in the beat
        // thread's queue.
        final long stepTime = System.currentTimeMillis();
        runOnBeatThread(() -> putStep(key, stepTime));
    }
}
