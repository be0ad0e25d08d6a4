/*
 * Captures three accelerometer floats and, when run, posts a JNI$113$1 through MainThreadPoster,
 * so the native call happens in that posted task.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;

final class JNI$113 implements Runnable {
    final float x;
    final float y;
    final float z;

    JNI$113(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public final void run() {
        MainThreadPoster.getInstance().post(new JNI$113$1(this));
    }
}
