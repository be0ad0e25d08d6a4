/*
 * Carries an audio id and event type and, when run, posts the runner that delivers them through
 * ThreadDispatcher.
 */
package com.cocos.game;

import common.ThreadDispatcher;

public final class JNI$AudioStreamCallback implements Runnable {
    public final int audioId;

    public final int type;

    public JNI$AudioStreamCallback(int audioId, int type) {
        this.audioId = audioId;
        this.type = type;
    }

    @Override
    public final void run() {
        ThreadDispatcher.getInstance().post(new JNI$AudioStreamCallback$Runner(this));
    }
}
