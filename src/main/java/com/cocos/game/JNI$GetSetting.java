/*
 * Carries a settings code and data and, when run, posts the runner that delivers them via
 * ThreadDispatcher.
 */
package com.cocos.game;

import common.ThreadDispatcher;

public final class JNI$GetSetting implements Runnable {
    public final int code;

    public final String data;

    public JNI$GetSetting(int code, String data) {
        this.code = code;
        this.data = data;
    }

    @Override
    public final void run() {
        ThreadDispatcher.getInstance().post(new JNI$GetSetting$Runner(this));
    }
}
