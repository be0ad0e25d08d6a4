package com.cocos.game;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds back results for the game while its activity is paused. A task posted while not paused
 * runs at once on the posting thread; one posted while paused waits until drain(), which hands the
 * waiting tasks to the GL thread in the order they came.
 */
public final class ThreadDispatcher {
    private static final ThreadDispatcher INSTANCE = new ThreadDispatcher();

    /**
     * Set when the activity pauses; drain() clears it.
     */
    public volatile boolean paused;

    private final List<Runnable> pending = new ArrayList<>();

    private ThreadDispatcher() {
    }

    public static ThreadDispatcher getInstance() {
        return INSTANCE;
    }

    public void post(Runnable task) {
        synchronized (pending) {
            if (paused) {
                pending.add(task);
                return;
            }
        }
        task.run();
    }

    /**
     * Ends the pause and runs the tasks that waited, on the GL thread when the game has one.
     */
    public void drain() {
        List<Runnable> tasks;
        synchronized (pending) {
            paused = false;
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        for (Runnable task : tasks) {
            if (activity != null) {
                activity.a(task);
            } else {
                task.run();
            }
        }
    }
}
