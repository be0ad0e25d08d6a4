/*
 * Keeps one process-wide stack of activities in push order, with index 0 the oldest and the top
 * the newest. push2 adds an activity once and pop removes it; both call ScreenUtils keep-screen-on
 * helpers that take isDebug, and emptying the stack also clears FileUtil's file map.
 * clearExceptCurrent finishes every other activity. If setLastActivityInfo has recorded a
 * uri-and-params string that the given activity does not match, it only sets isManualClear, and
 * the next push2 retries the clear with the new activity. Popping the matching activity, or
 * emptying the stack, resets this state.
 */
package com.huawei.fastapp.api.utils;

import android.app.Activity;

import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Stack;

public final class FastActivityManager {
    private static final String TAG = "FastActivityManager";
    private static final FastActivityManager instance = new FastActivityManager();
    private final Stack<Activity> activityStack;
    private static final Object stackLock = new Object();
    /**
     * Set when a clear was deferred; push2 checks it after adding an activity.
     */
    private boolean isManualClear = false;
    private boolean isDebug = false;
    /**
     * The uri-plus-params string of the activity that a pending clear waits for; null means no
     * wait, so clearExceptCurrent proceeds at once.
     */
    private String lastActivityInfo;

    private FastActivityManager() {
        this.activityStack = new Stack<>();
    }

    /**
     * 关闭除当前activity以外的所有activity
     *
     * @param activity activity
     */
    public void clearExceptCurrent(Activity activity) {
        FastLogUtils.i(TAG, "clearExceptCurrent");
        try {
            String activityInfo = buildActivityInfo(activity);
            // Example: lastActivityInfo is pageA and the given activity builds pageB, so the clear
            // is postponed until an activity that builds pageA is pushed.
            if (lastActivityInfo != null && !lastActivityInfo.equals(activityInfo)) {
                FastLogUtils.i(TAG, "clearExceptCurrent but last push not add stack, need clear util it added");
                isManualClear = true;
                return;
            } else {
                isManualClear = false;
            }
            // Finishes from a copy so that removals from activityStack during the loop do not
            // disturb the iteration; the passed activity is matched by identity and kept.
            Stack<Activity> tempStack = new Stack<>();
            for (int i = 0; i < activityStack.size(); i++) {
                tempStack.push(activityStack.get(i));
            }
            for (Activity saveActivity : tempStack) {
                if (saveActivity == activity) {
                    continue;
                }
                saveActivity.finish();
            }
        } catch (Exception e) {
            FastLogUtils.e(TAG, "clearExceptCurrent failed.");
        }
    }

    private String buildActivityInfo(Activity activity) {
        // Concatenates the uri and params extras with no separator; an intent for which
        // hasIntentParseError is true yields an empty string.
        SafeIntent intent = new SafeIntent(activity.getIntent());
        StringBuilder sb = new StringBuilder();
        if (!CommonUtils.hasIntentParseError(intent)) {
            if (intent.hasExtra("uri")) {
                sb.append(intent.getStringExtra("uri"));
            }
            if (intent.hasExtra("params")) {
                sb.append(intent.getStringExtra("params"));
            }
        }
        return sb.toString();
    }

    public static FastActivityManager getInstance() {
        return instance;
    }

    public Stack<Activity> getActivityStack() {
        synchronized (stackLock) {
            return activityStack;
        }
    }

    /**
     * Close all Activity
     */
    public void finishAllActivities() {
        Stack<Activity> activityStatcks = getActivityStack();
        if (activityStatcks == null || activityStatcks.size() <= 0) {
            return;
        }
        for (int i = 0; i < activityStatcks.size(); i++) {
            Activity activity = activityStatcks.get(i);
            if (null != activity) {
                activity.finish();
            }
        }
    }

    /**
     * Obtain the number of cached activities.
     *
     * @return Number of cached activities.
     */
    public int getAllActivitiesCount() {
        return activityStack.size();
    }

    /**
     * Get the number of unfinished activities.
     *
     * @return Number of unfinished Activity.
     */
    public int getUnfinishedActivityCount() {
        int activityCount = 0;
        for (int i = 0; i < activityStack.size(); i++) {
            Activity activity = activityStack.get(i);
            if (activity == null) {
                continue;
            }
            // Counts only entries not already finishing, so after finishAllActivities this can be
            // lower than getAllActivitiesCount.
            if (!activity.isFinishing()) {
                activityCount++;
            }
        }
        return activityCount;
    }

    /**
     * Get the index of activity in the stack.
     *
     * @param activity Specifies the activity.
     * @return index.
     */
    public int indexOfActivity(Activity activity) {
        int size = activityStack.size();
        int result = -1;
        for (int i = 0; i < size; i++) {
            // Matches by identity and returns the first position from the bottom, or -1 when the
            // activity is absent.
            if (activity == activityStack.get(i)) {
                result = i;
                break;
            }
        }
        return result;
    }

    public int getStackSize() {
        return activityStack.size();
    }

    public Activity getTopActivity() {
        synchronized (stackLock) {
            if (getStackSize() <= 0) {
                return null;
            }
            // peek returns the most recently pushed activity, the end that push2 appends to.
            return activityStack.peek();
        }
    }

    public boolean isStackEmpty() {
        return activityStack.isEmpty();
    }

    /**
     * pop
     *
     * @param activity activity
     */
    public void pop(final Activity activity) {
        synchronized (stackLock) {
            FastLogUtils.i(TAG, "pop activity=" + activity);
            if (activity != null) {
                // Runs while the activity is still in the stack; its boolean result selects the
                // addKeepScreenOnFlag branch below when other activities remain.
                boolean isLastActivity = ScreenUtils.clearKeepScreenOnFlagForActivity(
                    isDebug, activityStack, activity);
                activityStack.remove(activity);
                String activityInfo = buildActivityInfo(activity);
                // Popping the activity that the deferred clear was waiting for cancels that clear.
                if (lastActivityInfo != null && lastActivityInfo.equals(activityInfo)) {
                    isManualClear = false;
                    lastActivityInfo = null;
                }
                // Removing the last activity ends the app session through FileUtil.clearExtFileMap.
                if (activityStack.isEmpty()) {
                    FastLogUtils.i(TAG, "pop and exit app");
                    lastActivityInfo = null;
                    FileUtil.clearExtFileMap();
                } else if (isLastActivity) {
                    ScreenUtils.addKeepScreenOnFlag(activityStack);
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
            }
        }
    }

    /**
     * push
     *
     * @param activity activity
     */
    public void push2(final Activity activity) {
        synchronized (stackLock) {
            FastLogUtils.d(TAG, "push() called with: activity = [" + activity
                + "],isManualClear=" + isManualClear);
            ScreenUtils.addKeepScreenOnFlagForActivity(isDebug, activity);
            // Null and duplicates are not added, and the deferred clear runs only for a newly
            // added activity; the keep-screen-on helper above runs even in those cases.
            if (activity != null && !activityStack.contains(activity)) {
                activityStack.add(activity);
                if (isManualClear) {
                    // Runs while holding stackLock; if the new activity still does not match
                    // lastActivityInfo, the clear stays deferred.
                    clearExceptCurrent(activity);
                }
            }
            FastLogUtils.i(TAG, "push: activityStack.size=" + activityStack.size());
        }
    }

    public void setLastActivityInfo(String lastActivityInfo) {
        this.lastActivityInfo = lastActivityInfo;
    }

    public void setDebug(boolean debug) {
        synchronized (stackLock) {
            isDebug = debug;
            ScreenUtils.setKeepScreenOn(debug, activityStack);
        }
    }
}
