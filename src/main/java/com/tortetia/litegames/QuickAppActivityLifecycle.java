/*
 * Tracks a quick app activity's lifecycle as a process-wide singleton. Most callbacks first
 * forward the event to a snapshot of the registered observers and then record a numeric state: 1
 * create, 2 start, 3 resume, 4 pause, 5 stop, 6 destroy. The time between start and stop is
 * reported as an analytics event one second after the stop, unless the activity has come back by
 * then. Resume also completes pending switch-to-background and back-press callbacks, and pause
 * applies a one-shot slide animation chosen through setActivitySwitchType.
 */
package com.tortetia.litegames;

import com.huawei.litegames.service.floatwindow.internalicp.impl.ProviderApiImplAnalyticsReport;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.fastapp.app.menu.SwitchToBackgroundAction;
import com.huawei.litegames.service.floatwindow.quit.QuitRecommendUtil;
import com.huawei.quickapp.init.ActivityLifecycleObserver;
import com.huawei.quickapp.init.AppBackPressAction;

import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * QuickAppActivityLifecycle
 */
public class QuickAppActivityLifecycle implements ActivityLifecycleObserver {

    private static final QuickAppActivityLifecycle instance = new QuickAppActivityLifecycle();

    /**
     * Starts at -1. Restart and multi-window changes leave it as it is.
     */
    private int lifecycleState = -1;

    /**
     * Wall-clock time of the last start, or 0 when no duration is pending; onActivityStop checks
     * for 0 to skip reporting.
     */
    private long startTimeMillis;

    private SwitchToBackgroundAction.ResponseCallback switchToBackgroundCallback = null;

    private AppBackPressAction.ResponseCallback appBackPressCallback = null;

    /**
     * A value of 1 or 2 selects a slide animation for the next pause. It is reset to 0 once
     * applied, so it affects one transition only.
     */
    private int activitySwitchType = 0;
    /**
     * A Vector, so add and remove are synchronized. Callbacks iterate over a copy, so an observer
     * may add or remove observers while being notified.
     */
    private final Vector<ActivityLifecycleObserver> observers;

    /**
     * Registers TrialModeObserver and ChildModeObserver first, so they are notified before any
     * observer added later.
     */
    private QuickAppActivityLifecycle() {
        observers = new Vector<>();
        this.addObserver(new TrialModeObserver());
        this.addObserver(new ChildModeObserver());
    }

    public static synchronized QuickAppActivityLifecycle getInstance() {
        return instance;
    }

    public int getLifecycleState() {
        return this.lifecycleState;
    }

    public long getStartTimeMillis() {
        return this.startTimeMillis;
    }

    /**
     * Null and duplicates (by equals) are ignored, so an observer is notified at most once per
     * event.
     */
    public void addObserver(ActivityLifecycleObserver observer) {
        if (observer == null) {
            return;
        }
        if (!this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    public void removeObserver(ActivityLifecycleObserver observer) {
        if (observer == null) {
            return;
        }
        this.observers.remove(observer);
    }

    public void reportStopGame(String detailId, long durationTime) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("detailid", detailId);
        // All values are sent as strings. The exit timestamp is taken when the report is sent,
        // about one second after the stop.
        maps.put("exitTimestamp", System.currentTimeMillis() +"");
        maps.put("duration", durationTime + "");

        ProviderApiImplAnalyticsReport.getInstance().reportBi("1330100102", maps);
        Logger4.debug("QuickAppActivityLifecycle", "reportBIStopGame, durationTime = " + durationTime);
    }

    public void resetStartTime() {
        this.startTimeMillis = 0;
    }

    public void setSwitchCallbacks(SwitchToBackgroundAction.ResponseCallback switchCallback,
            AppBackPressAction.ResponseCallback appBackCallback) {
        this.switchToBackgroundCallback = switchCallback;
        this.appBackPressCallback = appBackCallback;
    }

    public void setActivitySwitchType(int activitySwitchType) {
        this.activitySwitchType = activitySwitchType;
    }

    private void applyActivityAnimation(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
        this.activitySwitchType = 0;
    }

    @Override
    public void onActivityResume(Activity activity, String packageName) {
        Logger4.info("QuickAppActivityLifecycle", packageName + " onActivityResume");
        Vector<ActivityLifecycleObserver> v = new Vector<ActivityLifecycleObserver>(this.observers);
        for (ActivityLifecycleObserver observer: v) {
            observer.onActivityResume(activity, packageName);
        }
        lifecycleState = 3;

        QuitRecommendUtil.resetShowFlag();
        // Each pending callback is answered once and then cleared, so a later resume does not
        // notify it again.
        SwitchToBackgroundAction.ResponseCallback switchCallback = this.switchToBackgroundCallback;
        if (switchCallback != null) {
            switchCallback.notifyResponse();
            this.switchToBackgroundCallback = null;
            Logger4.info("QuickAppActivityLifecycle", "switchToBackground notifyResponse");
        }
        AppBackPressAction.ResponseCallback appBackCallback = this.appBackPressCallback;
        if (appBackCallback != null) {
            appBackCallback.notifyResponse();
            this.appBackPressCallback = null;
            Logger4.info("QuickAppActivityLifecycle", "appBackPress notifyResponse");
        }
    }

    @Override
    public void onActivityStart(Activity activity, String packageName) {
        Logger4.info("QuickAppActivityLifecycle", packageName + " onActivityStart");
        Vector<ActivityLifecycleObserver> v = new Vector<ActivityLifecycleObserver>(this.observers);
        for (ActivityLifecycleObserver observer: v) {
            observer.onActivityStart(activity, packageName);
        }
        this.startTimeMillis = System.currentTimeMillis();
        lifecycleState = 2;
    }

    @Override
    public void onAttachedToWindow(Activity activity, String packageName) {
        Logger4.info("QuickAppActivityLifecycle", packageName + " onAttachedToWindow");
        // This is the only callback that skips the observers; it just refreshes the cutout height
        // for the activity.
        CutoutHelper.getInstance().updateCutoutHeight(activity);
    }

    @Override
    public void onActivityStop(Activity activity, String packageName) {
        Logger4.info("QuickAppActivityLifecycle", packageName + " onActivityStop");
        Vector<ActivityLifecycleObserver> v = new Vector<ActivityLifecycleObserver>(this.observers);
        for (ActivityLifecycleObserver observer: v) {
            observer.onActivityStop(activity, packageName);
        }

        CurrentAppInfo currentAppInfo = QuickAppLifecycleManager.getInstance().getCurrentAppInfo();
        // A zero start time means the duration was already taken, so a second stop with no new
        // start reports nothing.
        if (this.startTimeMillis != 0) {
            final long duration = System.currentTimeMillis() - this.startTimeMillis;
            this.startTimeMillis = 0;
            // Read before the delay, so the report uses the app that was current at stop time.
            final String detailId = currentAppInfo.getDetailId();
            // The check waits one second. If the state is then stop or destroy, the duration is
            // reported. If the activity has started or resumed again, the duration is subtracted
            // from the new start time so it counts toward the next report. Any other state drops
            // it. Example: started at 0, stopped at 10000, restarted at 10500; at 11000 the start
            // becomes 500, so a stop at 20000 reports 19500.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getLifecycleState() == 5 || getLifecycleState() == 6) {
                        reportStopGame(detailId, duration);
                    } else if (getLifecycleState() == 2 || getLifecycleState() == 3) {
                        //在延时的过程中，又切回了快应用，则此次duration = 0
                        startTimeMillis -= duration;
                    }
                }
            }, 1000L);
        }
        // Set after posting, so the delayed check sees 5 unless another callback changes the state
        // within that second.
        lifecycleState = 5;
    }

    @Override
    public void onActivityCreate(Activity activity, String packageName) {
        Logger4.info("QuickAppActivityLifecycle", packageName + " onActivityCreate");
        Vector<ActivityLifecycleObserver> v = new Vector<ActivityLifecycleObserver>(this.observers);
        for (ActivityLifecycleObserver observer: v) {
            observer.onActivityCreate(activity, packageName);
        }
        this.lifecycleState = 1;
    }

    @Override
    public void onActivityRestart(Activity activity, String packageName) {
        Logger4.info("QuickAppActivityLifecycle", packageName + " onActivityRestart");
        Vector<ActivityLifecycleObserver> v = new Vector<ActivityLifecycleObserver>(this.observers);
        // Restart and multi-window changes only forward the event to observers and leave the state
        // unchanged.
        for (ActivityLifecycleObserver observer: v) {
            observer.onActivityRestart(activity, packageName);
        }
    }

    @Override
    public void onMultiWindowModeChanged(Activity activity, String packageName, boolean isInMultiWindowMode) {
        Logger4.info("QuickAppActivityLifecycle", packageName + " onMultiWindowModeChanged, isInMultiWindowMode: " + isInMultiWindowMode);
        Vector<ActivityLifecycleObserver> v = new Vector<ActivityLifecycleObserver>(this.observers);
        for (ActivityLifecycleObserver observer: v) {
            observer.onMultiWindowModeChanged(activity, packageName, isInMultiWindowMode);
        }
    }

    @Override
    public void onActivityPause(Activity activity, String packageName) {
        Logger4.info("QuickAppActivityLifecycle", packageName + " onActivityPause");
        Vector<ActivityLifecycleObserver> v = new Vector<ActivityLifecycleObserver>(this.observers);
        for (ActivityLifecycleObserver observer: v) {
            observer.onActivityPause(activity, packageName);
        }
        lifecycleState = 4;
        // Applies the slide pair chosen by setActivitySwitchType: 1 enters from the bottom, 2
        // enters from the top, and any other value keeps the default transition.
        switch (activitySwitchType) {
            case 1:
                applyActivityAnimation(activity, R.anim.activity_slide_enter_from_bottom, R.anim.activity_slide_exit_from_top);
                break;
            case 2:
                applyActivityAnimation(activity, R.anim.activity_slide_enter_from_top, R.anim.activity_slide_exit_from_bottom);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityDestroy(Activity activity, String packageName) {
        Logger4.info("QuickAppActivityLifecycle", packageName + " onActivityDestory");
        Vector<ActivityLifecycleObserver> v = new Vector<ActivityLifecycleObserver>(this.observers);
        for (ActivityLifecycleObserver observer: v) {
            observer.onActivityDestroy(activity, packageName);
        }
        this.lifecycleState = 6;

        // After the observers and the state update, asks for a quit recommendation with this event
        // name and the package.
        QuitRecommendProvider.queryQuitRecommendResult("close_activity",
                new String[]{packageName});
    }
}
