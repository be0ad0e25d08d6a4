/*
 * Delivers a result code and user-info string to nativeOnGetUserInfo, only once JNI.nativeReady is
 * true.
 */
package com.cocos.game;

final class JNI$140$1 implements Runnable {
    final JNI$140 this$0;

    JNI$140$1(JNI$140 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnGetUserInfo(this.this$0.code, this.this$0.userInfo);
        }
    }
}
