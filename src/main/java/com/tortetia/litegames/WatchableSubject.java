/*
 * Keeps a list of ExpressionBinding subscribers and notifies each of them, in the order added, on
 * notifySubscribers. Through notifyWatcher, one static global binding can also attach itself to a
 * subject.
 */
package com.tortetia.litegames;

import java.util.List;
import java.util.Vector;

/**
 * 数据模型
 *
 */
public class WatchableSubject {
    /**
     * Shared by every subject; notifyWatcher does nothing while it is null.
     */
    private static ExpressionBinding globalWatcher;

    private List<ExpressionBinding> subscribers;

    public static void setGlobalWatcher(ExpressionBinding watcher) {
        globalWatcher = watcher;
    }

    public WatchableSubject() {
        subscribers = new Vector<>(1);
    }

    public void addSubscriber(ExpressionBinding sub) {
        subscribers.add(sub);
    }

    public void notifyWatcher() {
        if (globalWatcher != null) {
            globalWatcher.attachTo(this);
        }
    }

    public void notifySubscribers() {
        int size = subscribers.size();
        for (int i = 0; i < size; i++) {
            subscribers.get(i).notifyCallback();
        }
    }
}
