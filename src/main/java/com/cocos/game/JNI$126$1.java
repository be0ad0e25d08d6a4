/*
 * Hands an audio stream's prepared state to native code: its id, loop and paused flags, volume,
 * status and message. The call is skipped while JNI.nativeReady is false.
 */
package com.cocos.game;

final class JNI$126$1 implements Runnable {
    final JNI$126 this$0;

    JNI$126$1(JNI$126 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeExecuteAudioEngineStreamPreparedCallback(this.this$0.streamId, this.this$0.loop, this.this$0.paused, this.this$0.volume, this.this$0.status, this.this$0.message);
        }
    }
}
