package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Stack;

/**
 * Fast Application Activity Management Class
 *
 */
public final class FastActivityManager {
    /**
     * Activity stack
     */
    private final Stack<Activity> activityStack = new Stack<>();

    private boolean isAutoPopActivity = false;

    /**
     * Set when a clear was requested before the last pushed activity was added
     */
    private boolean isManualClear = false;

    /**
     * Key of the most recently expected activity, built as uri plus params. It is cleared when
     * that activity pops.
     */
    private String lastPushKey;

    private FastActivityManager() {
    }

    private static final FastActivityManager INSTANCE = new FastActivityManager();

    private static final Object LOCK = new Object();

    /**
     * Get instance
     *
     * @return fast instance
     */
    public static FastActivityManager getInstance() {
        return INSTANCE;
    }

    /**
     * Finish other activities expect the current one
     *
     * @param current current activity
     */
    public void clearExceptCurrent(Activity current) {
        FastLogUtils.i("FastActivityManager", "clearExceptCurrent");
        try {
            String activityUri = buildActivityKey(current);
            // If the asking activity is not the expected one, the clear is deferred and retried on
            // the next push.
            if (lastPushKey != null && !lastPushKey.equals(activityUri)) {
                FastLogUtils.i("FastActivityManager",
                        "clearExceptCurrent but last push not add stack, need clear util it added");
                isManualClear = true;
                return;
            }
            isManualClear = false;
            // Operate on the corresponding stack object copy of the memory that saves all created activities
            Stack<Activity> tmp = new Stack<>();
            for (int i = 0; i < activityStack.size(); i++) {
                tmp.push(activityStack.get(i));
            }
            // Traverse the activity copied from the stack, except for the current activity, and finish it in turn
            for (Activity activity : tmp) {
                // Identity comparison: only the exact current instance survives.
                if (activity == current) {
                    continue;
                }
                activity.finish();
            }
        } catch (Exception ex) {
            // Any exception is logged and swallowed, including one from a null current while its
            // key is built.
            FastLogUtils.e("FastActivityManager", "clearExceptCurrent failed.");
        }
    }

    /**
     * Finish all activities
     */
    public void finishAll() {
        // Finishes in stack order but removes nothing; entries leave only through pop.
        Stack<Activity> stack = getStack();
        if (stack != null && stack.size() > 0) {
            for (int i = 0; i < stack.size(); i++) {
                Activity activity = stack.get(i);
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Get the stack of global saved activities
     *
     * @return Global saved activity stack object
     */
    public Stack<Activity> getStack() {
        // Returns the live stack itself, not a copy; the lock guards only this read.
        synchronized (LOCK) {
            return activityStack;
        }
    }

    /**
     * Get the size of the stack that saves the activity
     *
     * @return Number of activities saved
     */
    public int getStackSize() {
        return activityStack.size();
    }

    /**
     * Calculate the activities that have not been executed to finish.
     *
     * @return Number of activity that have not been executed to finish.
     */
    public int countRunning() {
        int size = 0;
        for (int i = 0; i < activityStack.size(); i++) {
            Activity act = activityStack.get(i);
            // Null entries and activities already finishing are not counted.
            if (act != null && !act.isFinishing()) {
                size++;
            }
        }
        return size;
    }

    /**
     * Return the index value of the specified object in the roll.
     *
     * @param activity Specified activity object
     * @return Specified activity object index value in the stack
     */
    public int indexOf(Activity activity) {
        int size = activityStack.size();
        for (int i = 0; i < size; i++) {
            // Compares by identity, not equals.
            if (activity == activityStack.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get the number of activities saved in the stack
     *
     * @return the size of the activity stack
     */
    public int getActivityCount() {
        return activityStack.size();
    }

    /**
     * Returns the object at the top of this stack.
     *
     * @return object at the top of this stack.
     */
    public Activity peekTop() {
        synchronized (LOCK) {
            if (getActivityCount() > 0) {
                return activityStack.peek();
            }
            return null;
        }
    }

    /**
     * Test if this stack is empty.
     *
     * @return this stack of activities is null
     */
    public boolean isEmpty() {
        return activityStack.isEmpty();
    }

    /**
     * Pop the specified object out of the stack
     *
     * @param remove Specified activity object
     */
    public void pop(Activity remove) {
        synchronized (LOCK) {
            FastLogUtils.i("FastActivityManager", "pop activity=" + remove);
            if (remove != null) {
                // Called before removal, so the helper still sees the activity in the stack.
                boolean doneFlag = ScreenUtils.clearScreenOnFlag(isAutoPopActivity, activityStack, remove);

                activityStack.remove(remove);
                String activityUri = buildActivityKey(remove);
                // Popping the expected activity cancels any deferred clear.
                if (lastPushKey != null && lastPushKey.equals(activityUri)) {
                    isManualClear = false;
                    lastPushKey = null;
                }
                // Removing the last activity exits the app.
                if (activityStack.isEmpty()) {
                    FastLogUtils.i("FastActivityManager", "pop and exit app");
                    lastPushKey = null;
                    AppExitHelper.exitApp();
                } else {
                    // The flag is re-added to the remaining stack only when the helper returned
                    // true.
                    if (doneFlag) {
                        ScreenUtils.addScreenOnFlag(activityStack);
                    } else {
                        FastLogUtils.d("FastActivityManager", "Other cases.");
                    }
                }
            }
        }
    }

    /**
     * Change the specified Activity Object push the stack
     *
     * @param activity Specified activity object
     */
    public void push(Activity activity) {
        synchronized (LOCK) {
            FastLogUtils.d("FastActivityManager",
                    "push() called with: activity = [" + activity + "],isManualClear=" + isManualClear);
            ScreenUtils.addScreenOnFlagIfNeeded(isAutoPopActivity, activity);
            // Null and already present activities are skipped, so the stack never holds
            // duplicates.
            if (activity != null && !activityStack.contains(activity)) {
                activityStack.add(activity);
                // A deferred clear runs now with the new activity as current. It stays deferred if
                // this activity's key still differs.
                if (isManualClear) {
                    clearExceptCurrent(activity);
                }
            }
            FastLogUtils.i("FastActivityManager", "push: activityStack.size=" + activityStack.size());
        }
    }

    private String buildActivityKey(Activity activity) {
        // The key is the uri extra followed by the params extra, e.g. uri "a" and params "b" give
        // "ab". It is empty when neither extra is present or the intent fails to parse.
        SafeIntent intent = new SafeIntent(activity.getIntent());
        StringBuilder uriBuilder = new StringBuilder();
        if (!SystemUtils.hasParseException(intent)) {
            if (intent.hasExtra("uri")) {
                uriBuilder.append(intent.getStringExtra("uri"));
            }
            if (intent.hasExtra("params")) {
                uriBuilder.append(intent.getStringExtra("params"));
            }
        }
        return uriBuilder.toString();
    }

    /**
     * Setter method for lastPushKey
     *
     * @param lastPushKey lastPushKey
     */
    public void setLastPushedKey(String lastPushKey) {
        // clearExceptCurrent waits until an activity with this key calls it.
        this.lastPushKey = lastPushKey;
    }
}
