package com.tortetia.litegames;

import android.app.Activity;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Records, newest first, the classes of the pages that were opened. Only the last 20 are kept.
 */
public class ActivityStack {
    private static final int MAX_SIZE = 20;

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final Deque<Class<? extends Activity>> stack = new ArrayDeque<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * Puts the class on top; the oldest entry is dropped once the stack is full.
     */
    public synchronized void pushActivity(Class<? extends Activity> activityClass) {
        if (activityClass == null) {
            return;
        }
        if (stack.size() >= MAX_SIZE) {
            stack.removeLast();
        }
        stack.push(activityClass);
    }
}
