/*
 * Reports a rewarded video ad's id and close result to nativeOnCloseRewardedVideoAdResult when
 * JNI.nativeReady is set.
 */
package com.cocos.game;

final class JNI$40$1 implements Runnable {
    final JNI$40 this$0;

    JNI$40$1(JNI$40 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnCloseRewardedVideoAdResult(this.this$0.adId, this.this$0.result);
        }
    }
}
