/*
 * Stores a stream id and status and posts a JNI$127$1 through MainThreadPoster to deliver them,
 * with no logging.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;

final class JNI$127 implements Runnable {
    final int status;
    final int streamId;

    JNI$127(int streamId, int status) {
        this.streamId = streamId;
        this.status = status;
    }

    @Override
    public final void run() {
        MainThreadPoster.getInstance().post(new JNI$127$1(this));
    }
}
