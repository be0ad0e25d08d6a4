/*
 * Captures a code and settings string and posts a JNI$13$1 through MainThreadPoster to hand them
 * to native code.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;

final class JNI$13 implements Runnable {
    final int code;
    final String settings;

    JNI$13(int code, String settings) {
        this.code = code;
        this.settings = settings;
    }

    @Override
    public final void run() {
        MainThreadPoster.getInstance().post(new JNI$13$1(this));
    }
}
