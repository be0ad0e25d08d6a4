/*
 * Sends a custom command's result Bundle, code, success flag and message to
 * nativeOnCallCustomCommandComplete when JNI.nativeReady is set.
 */
package com.cocos.game;

final class JNI$174$1 implements Runnable {
    final JNI$174 this$0;

    JNI$174$1(JNI$174 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnCallCustomCommandComplete(this.this$0.result, this.this$0.code, this.this$0.success, this.this$0.message);
        }
    }
}
