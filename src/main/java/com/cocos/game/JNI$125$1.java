/*
 * Sends subpackage load progress to native code as name, loaded, total and speed, in that argument
 * order, when JNI.nativeReady is true.
 */
package com.cocos.game;

final class JNI$125$1 implements Runnable {
    final JNI$125 this$0;

    JNI$125$1(JNI$125 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnLoadSubpackageProgressUpdate(this.this$0.name, this.this$0.loaded, this.this$0.total, this.this$0.speed);
        }
    }
}
