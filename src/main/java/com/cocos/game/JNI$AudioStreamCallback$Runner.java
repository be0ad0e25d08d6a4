/*
 * Forwards a stream event type with its audio id to native code; when JNI.nativeReady is false the
 * event is silently dropped.
 */
package com.cocos.game;

public final class JNI$AudioStreamCallback$Runner implements Runnable {
    public final JNI$AudioStreamCallback owner;

    public JNI$AudioStreamCallback$Runner(JNI$AudioStreamCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeExecuteAudioEngineStreamCallback(this.owner.audioId, this.owner.type);
    }
}
