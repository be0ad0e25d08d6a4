/*
 * Reports an audio stream error to nativeExecuteAudioEngineStreamErrorCallback as id, type, code
 * and message, only when JNI.nativeReady is set.
 */
package com.cocos.game;

final class JNI$128$1 implements Runnable {
    final JNI$128 this$0;

    JNI$128$1(JNI$128 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeExecuteAudioEngineStreamErrorCallback(this.this$0.streamId, this.this$0.errorType, this.this$0.errorCode, this.this$0.message);
        }
    }
}
