/*
 * Holds the ad id and close result and, when run, posts the delivering runner through
 * ThreadDispatcher.
 */
package com.cocos.game;

import common.ThreadDispatcher;

public final class JNI$RewardedVideoClose implements Runnable {
    public final String adId;

    public final String result;

    public JNI$RewardedVideoClose(String adId, String result) {
        this.adId = adId;
        this.result = result;
    }

    @Override
    public final void run() {
        ThreadDispatcher.getInstance().post(new JNI$RewardedVideoClose$Runner(this));
    }
}
