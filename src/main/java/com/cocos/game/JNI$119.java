/*
 * Holds an API name and version. run() logs both under JNI.TAG, then posts a JNI$119$1 through
 * MainThreadPoster, so the log appears even when the native call is later skipped.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;
import com.huawei.fastapp.utils.FastLogUtils;

final class JNI$119 implements Runnable {
    final String name;
    final int version;

    JNI$119(String name, int version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public final void run() {
        FastLogUtils.d(JNI.TAG, "invoke:nativeOnGetApiVersionComplete(),name=" + this.name + ",version=" + this.version);
        MainThreadPoster.getInstance().post(new JNI$119$1(this));
    }
}
