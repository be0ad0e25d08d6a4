/*
 * Measures how long an app package takes to start and reports the breakdown as one analytics
 * event. start2 opens a session with a base time, a dedicated handler thread and a 20-second
 * timeout. Named timers from get or getTimed then mark start and end, and their records are
 * appended to a shared JSON array on that thread. stop adds the root "AllTaskCost" summary, posts
 * the report behind it, and releases the session; the timeout path releases without reporting.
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
import com.huawei.quickgame.bireport.api.BiHelper;
import com.huawei.quickgame.bireport.api.BiReporter;
import com.huawei.quickgame.bireport.api.OperationDataReporter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppStartupTimer {
    private final String action;
    /**
     * True for a whole-session timer: its cost runs from the session base time and its record
     * carries no start offset or steps.
     */
    private final boolean root;
    /**
     * Records for one session, appended on the timer thread and emptied by release; its JSON text
     * becomes the report's detail.
     */
    private static final JSONArray records;
    /**
     * Session base time in epoch milliseconds set by start2; startCost and the root cost are both
     * measured against it.
     */
    private static long startTime = 0;
    private static String packageName = "";
    private long startMillis = 0;
    private long startCost = 0;
    private long cost = 0;
    /**
     * Reported under "step" for non-root timers and omitted while null.
     */
    private JSONObject steps;
    private static HandlerThread timerThread;
    private static Handler timerHandler;
    /**
     * One timer per action name, shared by every caller asking for that name.
     */
    private static final Map<String, AppStartupTimer> timers = new ConcurrentHashMap<>();
    /**
     * Handed out while no session runs; it is non-root with a null action, and its marks do
     * nothing while stopped.
     */
    private static final AppStartupTimer rootTimer = new AppStartupTimer(null, false);
    /**
     * True outside a session: start2 clears it and release sets it, and the mark and finish
     * methods check it before recording.
     */
    private static volatile boolean stopped = true;
    private static final byte[] lock = new byte[0];
    private static String openType = "local";


    public AppStartupTimer(String action, boolean root) {
        this.action = action;
        this.root = root;
    }

    static {
        JSONArray jSONArray = new JSONArray();
        records = jSONArray;
    }

    /**
     * Example: with no session, get("x") returns rootTimer and creates no map entry; inside a
     * session it returns the entry for "x", creating a non-root one if absent.
     */
    public static AppStartupTimer get(String action) {
        if (stopped) {
            return rootTimer;
        }
        return getOrCreate(action, false);
    }

    /**
     * For an existing name, the entry keeps the root flag it was created with.
     */
    public static AppStartupTimer getTimed(String action) {
        if (stopped) {
            return rootTimer;
        }
        return getOrCreate(action, true);
    }

    public static AppStartupTimer getOrCreate(String action, boolean root) {
        Map<String, AppStartupTimer> map = timers;
        if (map.containsKey(action)) {
            return map.get(action);
        }
        AppStartupTimer appStartupTimer = new AppStartupTimer(action, root);
        map.put(action, appStartupTimer);
        return appStartupTimer;
    }

    /**
     * Only a root timer in a running session records; e.g. base 1000 and a call at 5000 give cost
     * 4000, written on the timer thread.
     */
    public void finishAll() {
        if (this.root && !stopped) {
            this.cost = System.currentTimeMillis() - startTime;
            runOnTimerThread(new Runnable() {
                @Override
                public void run() {
                    recordSummary();
                }
            });
        }
    }

    private void recordSummary() {
        recordToReport(this);
    }

    private void recordEnd() {
        recordToReport(this);
    }

    /**
     * The ordered fastjson object keeps insertion order. Example: base 1000, markStart at 1300 and
     * markEnd at 1800 give {"action":…,"cost":500,"start":300}.
     */
    @WorkerThread
    private static void recordToReport(AppStartupTimer appStartupTimer) {
        JSONObject record = new JSONObject(16, true);
        record.put("action", (Object) appStartupTimer.action);
        record.put("cost", (Object) appStartupTimer.cost);
        if (!appStartupTimer.root) {
            record.put("start", (Object) appStartupTimer.startCost);
            JSONObject stepRecord = appStartupTimer.steps;
            if (stepRecord != null) {
                record.put("step", (Object) stepRecord);
            }
        }
        records.add(record);
    }

    /**
     * With no handler, the runnable is dropped. A call already on the timer thread runs inline;
     * other threads post to its queue.
     */
    public void runOnTimerThread(Runnable runnable) {
        Handler handler = timerHandler;
        if (handler == null) {
            return;
        }
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Fires 20 seconds after start2 unless the session was released first; records are discarded
     * unsent.
     */
    private static void onTimeout() {
        release(true);
    }

    /**
     * The summary posted by finishAll is queued ahead of the report runnable, so the handler adds
     * "AllTaskCost" before detail is serialised.
     */
    public static void stop() {
        synchronized (lock) {
            if (stopped) {
                return;
            }
            getTimed("AllTaskCost").finishAll();
            timerHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONArray recordArray = records;
                        FastLogUtils.iF("AppStartUpRecord", "rpk load report:" + recordArray.toJSONString());
                        // A released session or the APK loader environment skips the report but
                        // still releases.
                        if (!isReportable()) {
                            release(false);
                            return;
                        }
                        LinkedHashMap params = new LinkedHashMap();
                        params.put("packageName", packageName);
                        params.put("event", "startAllTimeCost");
                        String openSourceTag = OperationDataReporter.getInstance().getOpenSourceTag();
                        // Launches tagged "plugin" are released without a report.
                        if ("plugin".equals(openSourceTag)) {
                            release(false);
                            FastLogUtils.eF("AppStartUpRecord", "reportStartupSuccessRateAction filter, plugin need filter");
                            return;
                        }
                        params.put("startSrc", openSourceTag);
                        params.put("openType", openType);
                        params.put("detail", recordArray.toJSONString());
                        params.put("availMemory", DFXUtil.getAvailMemory(QAEnvironment.getApplication()));
                        params.put("isLowMemory", "" + DFXUtil.isLowMemory(QAEnvironment.getApplication()));
                        BiReporter.recordEventWithUserExp(QAEnvironment.getApplication(),
                                BiHelper.refreshConfig(), "rpkOpenCost", params);
                        release(false);
                    } catch (Exception e) {
                        FastLogUtils.e("AppStartUpRecord", "stop and report failed for exception:" + e.getMessage());
                    }
                }

                private boolean isReportable() {
                    if (stopped) {
                        return false;
                    }
                    return !QAEnvironment.isApkLoader();
                }
            });
        }
    }

    /**
     * markStart must run first for a meaningful cost, since cost is now minus startMillis.
     */
    public void markEnd() {
        if (!this.root && !stopped) {
            long currentTimeMillis = System.currentTimeMillis();
            this.cost = currentTimeMillis - startMillis;
            runOnTimerThread(new Runnable() {
                @Override
                public void run() {
                    recordEnd();
                }
            });
        }
    }

    /**
     * Null or empty values are ignored, keeping the previous type.
     */
    public static void setOpenType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        openType = type;
    }

    /**
     * A sessionStart of zero means now. release runs first, so a second call drops the earlier
     * thread, pending timeout and unreported records.
     */
    public static void start2(String pkgName, long sessionStart) {
        synchronized (lock) {
            if (sessionStart == 0) {
                sessionStart = System.currentTimeMillis();
            }
            startTime = sessionStart;
            packageName = pkgName;
            release(false);
            HandlerThread handlerThread = new HandlerThread("AppBeatThread");
            timerThread = handlerThread;
            handlerThread.start();
            timerHandler = new Handler(timerThread.getLooper());
            // Cleared only after the handler exists, so records made from here on have a thread to
            // post to.
            stopped = false;
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onTimeout();
                }
            }, 20000L);
        }
    }


    /**
     * Both fields are null-checked, so this also runs when no session exists. Pending callbacks,
     * including the timeout, are removed before the looper quits; isTimeout only adds a log line.
     */
    private static void release(boolean isTimeout) {
        synchronized (lock) {
            if (isTimeout) {
                FastLogUtils.iF("AppStartUpRecord", "App start up thread stop for timeout.");
            }
            Handler handler = timerHandler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                timerHandler = null;
            }
            HandlerThread handlerThread = timerThread;
            if (handlerThread != null) {
                handlerThread.getLooper().quit();
                timerThread = null;
            }
            stopped = true;
            records.clear();
        }
    }

    /**
     * Example: base 1000 and a call at 1300 give startCost 300; root timers and calls outside a
     * session are ignored.
     */
    public void markStart() {
        if (!this.root && !stopped) {
            this.startMillis = System.currentTimeMillis();
            this.startCost = this.startMillis - startTime;
        }
    }
}
