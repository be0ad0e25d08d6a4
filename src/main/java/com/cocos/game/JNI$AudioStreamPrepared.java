/*
 * Holds the six preparation values in final fields, so each instance reports exactly the values it
 * was built with. run() only posts the runner that delivers them through ThreadDispatcher.
 */
package com.cocos.game;

import common.ThreadDispatcher;

public final class JNI$AudioStreamPrepared implements Runnable {
    public final int streamId;

    public final boolean prepared;

    public final boolean playWhenReady;

    public final float duration;

    public final int code;

    public final String message;

    public JNI$AudioStreamPrepared(int streamId, boolean prepared, boolean playWhenReady, float duration, int code,
            String message) {
        this.streamId = streamId;
        this.prepared = prepared;
        this.playWhenReady = playWhenReady;
        this.duration = duration;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        ThreadDispatcher.getInstance().post(new JNI$AudioStreamPrepared$Runner(this));
    }
}
