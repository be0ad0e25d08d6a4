/*
 * Bundles the prepared-state values of one audio stream. When run, it only posts a JNI$126$1
 * through MainThreadPoster, with no logging first.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;

final class JNI$126 implements Runnable {
    final int status;
    final String message;
    final boolean loop;
    final boolean paused;
    final int streamId;
    final float volume;


    /**
     * The parameter order matches the argument order of the native call in JNI$126$1, not the
     * field declaration order.
     */
    JNI$126(int streamId, boolean loop, boolean paused, float volume, int status, String message) {
        this.streamId = streamId;
        this.loop = loop;
        this.paused = paused;
        this.volume = volume;
        this.status = status;
        this.message = message;
    }

    @Override
    public final void run() {
        MainThreadPoster.getInstance().post(new JNI$126$1(this));
    }
}
