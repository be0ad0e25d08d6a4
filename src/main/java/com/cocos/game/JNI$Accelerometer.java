/*
 * Captures an accelerometer sample and, when run, posts a runner through ThreadDispatcher that
 * forwards it, rather than calling native code directly.
 */
package com.cocos.game;

import common.ThreadDispatcher;

public final class JNI$Accelerometer implements Runnable {
    public final float x;

    public final float y;

    public final float z;

    public JNI$Accelerometer(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public final void run() {
        ThreadDispatcher.getInstance().post(new JNI$Accelerometer$Runner(this));
    }
}
