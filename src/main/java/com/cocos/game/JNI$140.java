/*
 * Captures a code and user-info string and posts a JNI$140$1 through MainThreadPoster, which
 * passes them to native code.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;

final class JNI$140 implements Runnable {
    final int code;
    final String userInfo;

    JNI$140(int code, String userInfo) {
        this.code = code;
        this.userInfo = userInfo;
    }

    @Override
    public final void run() {
        MainThreadPoster.getInstance().post(new JNI$140$1(this));
    }
}
