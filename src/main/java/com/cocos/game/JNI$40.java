/*
 * Holds an ad id and result string and posts a JNI$40$1 through MainThreadPoster to deliver them.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;

final class JNI$40 implements Runnable {
    final String adId;
    final String result;

    JNI$40(String adId, String result) {
        this.adId = adId;
        this.result = result;
    }

    @Override
    public final void run() {
        MainThreadPoster.getInstance().post(new JNI$40$1(this));
    }
}
