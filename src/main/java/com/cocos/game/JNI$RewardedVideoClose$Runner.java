/*
 * Tells native code that a rewarded video ad closed, passing its ad id and result string, unless
 * JNI.nativeReady is false.
 */
package com.cocos.game;

public final class JNI$RewardedVideoClose$Runner implements Runnable {
    public final JNI$RewardedVideoClose owner;

    public JNI$RewardedVideoClose$Runner(JNI$RewardedVideoClose owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnCloseRewardedVideoAdResult(this.owner.adId, this.owner.result);
    }
}
