/*
 * Holds the four error values in final fields and, when run, posts the delivering runner through
 * ThreadDispatcher. The native call therefore happens on the dispatcher's thread.
 */
package com.cocos.game;

import common.ThreadDispatcher;

public final class JNI$AudioStreamError implements Runnable {
    public final int audioId;

    public final int streamId;

    public final int code;

    public final String message;

    public JNI$AudioStreamError(int audioId, int streamId, int code, String message) {
        this.audioId = audioId;
        this.streamId = streamId;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        ThreadDispatcher.getInstance().post(new JNI$AudioStreamError$Runner(this));
    }
}
