/*
 * Delivers a code and settings string to nativeOnOpenSetting, but only while JNI.nativeReady is
 * true.
 */
package com.cocos.game;

final class JNI$184$1 implements Runnable {
    final JNI$184 this$0;

    JNI$184$1(JNI$184 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnOpenSetting(this.this$0.code, this.this$0.settings);
        }
    }
}
