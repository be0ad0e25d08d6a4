/*
 * Reports an API name and version to nativeOnGetApiVersionComplete, doing nothing until
 * JNI.nativeReady is true.
 */
package com.cocos.game;

final class JNI$119$1 implements Runnable {
    final JNI$119 this$0;

    JNI$119$1(JNI$119 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnGetApiVersionComplete(this.this$0.name, this.this$0.version);
        }
    }
}
