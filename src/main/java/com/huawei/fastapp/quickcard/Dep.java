/*
 * Tracks which watchers depend on a value. The static target is shared by every Dep and marks the
 * watcher currently collecting dependencies. depend hands this Dep to that watcher, and
 * notifyChange calls update on each subscribed watcher in order.
 */
package com.huawei.fastapp.quickcard;

import java.util.List;
import java.util.Vector;

/**
 * Dep
 *
 */
public class Dep {
    /**
     * Static and shared, so only one watcher can be collecting at a time. Setting it to null turns
     * depend into a no-op.
     */
    private static Watcher target;

    private List<Watcher> subs = new Vector<>(1);

    /**
     * setTarget
     *
     * @param target Watcher
     */
    public static void setTarget(Watcher target) {
        Dep.target = target;
    }

    /**
     * addSub
     *
     * @param sub Watcher
     */
    public void addSub(Watcher sub) {
        subs.add(sub);
    }

    /**
     * depend
     */
    public void depend() {
        if (target != null) {
            target.addDep(this);
        }
    }

    /**
     * notifyChange
     */
    public void notifyChange() {
        // The size is read once, so watchers added during notification are not updated in this
        // pass.
        int size = subs.size();
        for (int i = 0; i < size; i++) {
            final Watcher sub = subs.get(i);
            sub.update();
        }
    }
}
