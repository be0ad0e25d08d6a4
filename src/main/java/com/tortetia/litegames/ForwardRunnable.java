/*
 * Runnable adapter that, when run, calls b() on the O000 target given at construction.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.O000;

public final class ForwardRunnable implements Runnable {
    public final O000 target;

    public ForwardRunnable(O000 target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.b();
    }
}
