/*
 * Runs a callback for one index: on run it passes the stored target and index to the static
 * O000.a, then calls a(index) on the target's w field only when that field is non-null.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.O000;
import org.cocos2dx.lib.O00000;

/**
 * 回调执行任务
 * 
 */

public final class CallbackRunnable implements Runnable {
    public final O000 target;
    public final int index;

    public CallbackRunnable(O000 target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        O000.a(this.target, this.index);
        O00000 frame = this.target.w;
        if (frame == null) {
            return;
        }
        frame.a(this.index);
    }
}
