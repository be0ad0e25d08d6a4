/*
 * Delivers a stream error, with audio id, stream id, code and message, to native code only while
 * JNI.nativeReady is true.
 */
package com.cocos.game;

public final class JNI$AudioStreamError$Runner implements Runnable {
    public final JNI$AudioStreamError owner;

    public JNI$AudioStreamError$Runner(JNI$AudioStreamError owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeExecuteAudioEngineStreamErrorCallback(this.owner.audioId, this.owner.streamId, this.owner.code,
                this.owner.message);
    }
}
