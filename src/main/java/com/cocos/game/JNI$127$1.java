/*
 * Forwards an audio stream id and status to nativeExecuteAudioEngineStreamCallback once
 * JNI.nativeReady is true.
 */
package com.cocos.game;

final class JNI$127$1 implements Runnable {
    final JNI$127 this$0;

    JNI$127$1(JNI$127 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeExecuteAudioEngineStreamCallback(this.this$0.streamId, this.this$0.status);
        }
    }
}
