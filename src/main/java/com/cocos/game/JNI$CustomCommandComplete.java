/*
 * Holds a custom command's outcome, with the result Bundle kept by reference. On run it posts the
 * reporting runner through ThreadDispatcher, so changes made to the Bundle before delivery reach
 * native code.
 */
package com.cocos.game;

import android.os.Bundle;

import common.ThreadDispatcher;

public final class JNI$CustomCommandComplete implements Runnable {
    public final Bundle result;

    public final int code;

    public final boolean success;

    public final String message;

    public JNI$CustomCommandComplete(Bundle result, int code, boolean success, String message) {
        this.result = result;
        this.code = code;
        this.success = success;
        this.message = message;
    }

    @Override
    public final void run() {
        ThreadDispatcher.getInstance().post(new JNI$CustomCommandComplete$Runner(this));
    }
}
