/*
 * Passes the subpackage name, path and result string to nativeOnLoadSubpackageComplete, but only
 * when JNI.nativeReady is set.
 */
package com.cocos.game;

final class JNI$124$1 implements Runnable {
    final JNI$124 this$0;

    JNI$124$1(JNI$124 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnLoadSubpackageComplete(this.this$0.name, this.this$0.path, this.this$0.result);
        }
    }
}
