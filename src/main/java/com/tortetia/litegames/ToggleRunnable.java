/*
 * On each run, calls a on its target with the negation of the target's y field.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.O000;

public final class ToggleRunnable implements Runnable {

    public final O000 target;

    public ToggleRunnable(O000 target) {
        this.target = target;
    }

    @Override
    public final void run() {
        O000 target = this.target;
        target.a(!target.y);
    }
}
