/*
 * Captures a custom command's outcome and posts a JNI$174$1 through MainThreadPoster. The result
 * Bundle reference is stored as given; the constructor does not copy it.
 */
package com.cocos.game;

import android.os.Bundle;

import com.cocos.game.utils.MainThreadPoster;

final class JNI$174 implements Runnable {
    final int code;
    final String message;
    final boolean success;
    final Bundle result;

    JNI$174(Bundle result, int code, boolean success, String message) {
        this.result = result;
        this.code = code;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        MainThreadPoster.getInstance().post(new JNI$174$1(this));
    }
}
