/*
 * Delivers a result code and settings string to nativeOnGetSetting, skipping the call while
 * JNI.nativeReady is false.
 */
package com.cocos.game;

final class JNI$13$1 implements Runnable {
    final JNI$13 this$0;

    JNI$13$1(JNI$13 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnGetSetting(this.this$0.code, this.this$0.settings);
        }
    }
}
