/*
 * Holds one audio stream error's id, type, code and message. run() only posts a JNI$128$1 through
 * MainThreadPoster, which performs the guarded native call.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;

final class JNI$128 implements Runnable {
    final int errorCode;
    final int errorType;
    final String message;
    final int streamId;

    JNI$128(int streamId, int errorType, int errorCode, String message) {
        this.streamId = streamId;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public final void run() {
        MainThreadPoster.getInstance().post(new JNI$128$1(this));
    }
}
