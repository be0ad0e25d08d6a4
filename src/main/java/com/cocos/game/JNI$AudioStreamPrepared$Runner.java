/*
 * Reports a stream's preparation result to native code: the prepared and playWhenReady flags,
 * duration, code and message. Nothing is sent while JNI.nativeReady is false.
 */
package com.cocos.game;

public final class JNI$AudioStreamPrepared$Runner implements Runnable {
    public final JNI$AudioStreamPrepared owner;

    public JNI$AudioStreamPrepared$Runner(JNI$AudioStreamPrepared owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeExecuteAudioEngineStreamPreparedCallback(this.owner.streamId, this.owner.prepared,
                this.owner.playWhenReady, this.owner.duration, this.owner.code, this.owner.message);
    }
}
