package com.tortetia.litegames;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.appmarket.service.h5fastapp.CurrentAppInfo;
import com.huawei.fastapp.app.menu.MenuHost;
import com.huawei.quickapp.init.ActivityNavigator;
import com.huawei.quickapp.init.ContextDelegate;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * Observes the activity lifecycle of a Quick App and forwards each event to the registered listeners.
 */
public class QuickAppLifecycleObserver implements ActivityNavigator {
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private static final QuickAppLifecycleObserver INSTANCE = new QuickAppLifecycleObserver();
    private long startTime;
    /**
     * Values set below: -1 initial, 1 create, 2 start, 3 resume, 4 pause, 5 stop, 6 destroy.
     */
    private int state = -1;
    /**
     * Each of these callbacks is run by the next openPage and then cleared, so it fires at most
     * once.
     */
    private MenuHost.MenuActionCallback switchToBackgroundCallback = null;
    private ContextDelegate.Completion backPressCallback = null;
    /**
     * 1 or 2 selects a slide animation at the next pause. applyTransition resets it to 0, so it
     * applies to one pause only.
     */
    private int transitionType = 0;
    /**
     * Each dispatch iterates over a copy, so listeners can be added or removed during a callback
     * without a ConcurrentModificationException.
     */
    private final Vector<ActivityNavigator> listeners = new Vector<>();

    // Private constructor to prevent instantiation from outside the class
    private QuickAppLifecycleObserver() {
    }

    // Singleton pattern to ensure only one instance of this class is created
    public static synchronized QuickAppLifecycleObserver getInstance() {
        return INSTANCE;
    }

    // Method to override the transition animation of an activity
    private void applyTransition(Activity activity, int enterAnimation, int exitAnimation) {
        activity.overridePendingTransition(enterAnimation, exitAnimation);
        transitionType = 0;
    }

    /**
     * Handles resuming of the activity, notifying all listeners and updating the state.
     * @param activity The activity being resumed.
     * @param target Name of the activity.
     */
    @Override
    public void openPage(Activity activity, String target) {
        AppLogger2.logInfo("QuickAppActivityLifecycle", target + " onActivityResume");
        Vector vector = new Vector(listeners);

        for (Iterator it = vector.iterator(); it.hasNext(); ) {
            ((ActivityNavigator) it.next()).openPage(activity, target);
        }
        // State changes after the listeners run, so listeners still see the previous state through
        // getState.
        state = 3;
        MenuHost.MenuActionCallback menuActionCallback = switchToBackgroundCallback;
        if (menuActionCallback != null) {
            menuActionCallback.onComplete();
            switchToBackgroundCallback = null;
            AppLogger2.logInfo("QuickAppActivityLifecycle", "switchToBackground notifyResponse");
        }
        ContextDelegate.Completion completion = backPressCallback;
        if (completion != null) {
            completion.onComplete();
            backPressCallback = null;
            AppLogger2.logInfo("QuickAppActivityLifecycle", "appBackPress notifyResponse");
        }
    }

    /**
     * Handles starting of the activity, notifying all listeners and recording the start time.
     * @param activity The activity being started.
     * @param target Name of the activity.
     */
    @Override
    public void startPage(Activity activity, String target) {
        AppLogger2.logInfo("QuickAppActivityLifecycle", target + " onActivityStart");
        Vector vector = new Vector(listeners);

        for (Iterator it = vector.iterator(); it.hasNext(); ) {
            ((ActivityNavigator) it.next()).startPage(activity, target);
        }
        // A nonzero startTime marks a running session for closePage.
        startTime = System.currentTimeMillis();
        state = 2;
    }

    /**
     * Handles attaching of the activity to the window.
     * @param activity The activity being attached.
     * @param target Name of the activity.
     */
    @Override
    public void replacePage(Activity activity, String target) {
        AppLogger2.logInfo("QuickAppActivityLifecycle", target + " onAttachedToWindow");
        CutoutHelper.getInstance().updateCutoutHeight(activity);
    }

    /**
     * Handles stopping of the activity, notifying all listeners and updating the state.
     * One second later the play time is either reported (activity stopped or destroyed)
     * or taken back from the start time (activity started again).
     * @param activity The activity being stopped.
     * @param target Name of the activity.
     */
    @Override
    public void closePage(Activity activity, String target) {
        AppLogger2.logInfo("QuickAppActivityLifecycle", target + " onActivityStop");
        Vector vector = new Vector(listeners);

        for (Iterator it = vector.iterator(); it.hasNext(); ) {
            ((ActivityNavigator) it.next()).closePage(activity, target);
        }
        CurrentAppInfo info = CurrentAppManager.getInstance().getCurrentAppInfo();
        // Zero means no session is being timed, so nothing is scheduled.
        if (startTime != 0L) {
            final long duration = System.currentTimeMillis() - startTime;
            // Cleared at once so a second stop cannot count the same interval.
            startTime = 0L;
            // Captured now because the current app may change during the one-second delay.
            final String detailId = info.getDetailId();
            // After one second, a stopped (5) or destroyed (6) state reports the session. A start
            // (2) or resume (3) state means a quick restart: the duration is moved into the new
            // startTime. Example: 60 s of play, then a restart at T, sets startTime to T - 60000,
            // so the next stop measures both. Any other state drops the duration.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (QuickAppLifecycleObserver.this.getState() != 5 && QuickAppLifecycleObserver.this.getState() != 6) {
                        if (QuickAppLifecycleObserver.this.getState() == 2 || QuickAppLifecycleObserver.this.getState() == 3) {
                            QuickAppLifecycleObserver.this.startTime -= duration;
                        }
                    } else {
                        QuickAppLifecycleObserver.this.reportStopGame(detailId, duration);
                    }
                }
            }, 1000L);
        }
        // Set after posting; the delayed check reads whatever state holds when it runs.
        state = 5;
    }

    /**
     * Handles destruction of the activity, notifying all listeners and updating the state.
     * @param activity The activity being destroyed.
     * @param target Name of the activity.
     */
    @Override
    public void finishPage(Activity activity, String target) {
        AppLogger2.logInfo("QuickAppActivityLifecycle", target + " onActivityDestory");
        Vector vector = new Vector(listeners);

        for (Iterator it = vector.iterator(); it.hasNext(); ) {
            ((ActivityNavigator) it.next()).finishPage(activity, target);
        }
        state = 6;
        EventReporter.post("close_activity", new String[]{target});
    }

    /**
     * Handles creation of the activity, notifying all listeners and updating the state.
     * @param activity The activity being created.
     * @param target Name of the activity.
     */

    @Override
    public void replaceAndPush(Activity activity, String target) {
        AppLogger2.logInfo("QuickAppActivityLifecycle", target + " onActivityCreate");
        Vector vector = new Vector(listeners);

        for (Iterator it = vector.iterator(); it.hasNext(); ) {
            ((ActivityNavigator) it.next()).replaceAndPush(activity, target);
        }
        state = 1;
    }

    /**
     * Handles restarting of the activity, notifying all listeners.
     * @param activity The activity being restarted.
     * @param target Name of the activity.
     */
    @Override
    public void hideDialog(Activity activity, String target) {
        AppLogger2.logInfo("QuickAppActivityLifecycle", target + " onActivityRestart");
        Vector vector = new Vector(listeners);

        for (Iterator it = vector.iterator(); it.hasNext(); ) {
            ((ActivityNavigator) it.next()).hideDialog(activity, target);
        }
    }

    /**
     * Notifies listeners of changes in multi-window mode.
     * @param activity The activity affected.
     * @param target Name of the activity.
     * @param inMultiWindowMode Whether the activity is in multi-window mode.
     */
    @Override
    public void startActivityWithAnimation(Activity activity, String target, boolean inMultiWindowMode) {
        AppLogger2.logInfo("QuickAppActivityLifecycle", target + " onMultiWindowModeChanged, isInMultiWindowMode: " + inMultiWindowMode);
        Vector vector = new Vector(listeners);

        for (Iterator it = vector.iterator(); it.hasNext(); ) {
            ((ActivityNavigator) it.next()).startActivityWithAnimation(activity, target, inMultiWindowMode);
        }
    }

    /**
     * Handles pausing of the activity, overriding transition animations, and updating the state.
     * @param activity  The activity being paused.
     * @param target Name of the activity.
     */
    @Override
    public void navigateBack(Activity activity, String target) {
        AppLogger2.logInfo("QuickAppActivityLifecycle", target + " onActivityPause");
        Vector vector = new Vector(listeners);

        for (Iterator it = vector.iterator(); it.hasNext(); ) {
            ((ActivityNavigator) it.next()).navigateBack(activity, target);
        }
        // Set before the transition, regardless of transitionType.
        state = 4;

        // 1 slides in from the bottom and 2 slides in from the top. Any other value leaves the
        // default animation.
        int i = transitionType;
        if (i != 1) {
            if (i != 2) {
                return;
            }
            applyTransition(activity, R.anim.activity_slide_enter_from_top, R.anim.activity_slide_exit_from_bottom);
        } else {
            applyTransition(activity, R.anim.activity_slide_enter_from_bottom, R.anim.activity_slide_exit_from_top);
        }
    }

    // Getter for activity state
    public int getState() {
        return this.state;
    }

    // Getter for start time
    public long getStartTime() {
        return startTime;
    }

    // Method to report events related to stopping a game

    public void reportStopGame(String str, long j) {
        // duration is in milliseconds. exitTimestamp is the report time, which from closePage is
        // at least one second after the stop.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("detailid", str);
        linkedHashMap.put("exitTimestamp", "" + System.currentTimeMillis());
        linkedHashMap.put("duration", "" + j);
        new BiEventReporter().report("1330100102", linkedHashMap);
        AppLogger2.logVerbose("QuickAppActivityLifecycle", "reportBIStopGame, durationTime = " + j);
    }

    // Method to reset the start time
    public void resetStartTime() {
        // After a reset, the next closePage schedules no report.
        this.startTime = 0;
    }
}
