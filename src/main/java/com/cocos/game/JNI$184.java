/*
 * Captures a code and settings string and posts a JNI$184$1 through MainThreadPoster to pass them
 * to native code.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;

final class JNI$184 implements Runnable {
    final int code;
    final String settings;

    JNI$184(int code, String settings) {
        this.code = code;
        this.settings = settings;
    }

    @Override
    public final void run() {
        MainThreadPoster.getInstance().post(new JNI$184$1(this));
    }
}
