/*
 * Passes the granted, denied and error strings to nativeOnAuthorize, doing nothing until
 * JNI.nativeReady is true.
 */
package com.cocos.game;

final class JNI$162$1 implements Runnable {
    final JNI$162 this$0;

    JNI$162$1(JNI$162 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnAuthorize(this.this$0.granted, this.this$0.denied, this.this$0.errStr);
        }
    }
}
