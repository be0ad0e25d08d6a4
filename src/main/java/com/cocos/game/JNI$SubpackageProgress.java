/*
 * Holds one progress update. run() logs at debug level without the numbers and posts the
 * delivering runner through ThreadDispatcher, so each update yields one log line even when native
 * code is not ready.
 */
package com.cocos.game;

import com.huawei.fastapp.utils.FastLogUtils;

import common.ThreadDispatcher;

public final class JNI$SubpackageProgress implements Runnable {
    public final String name;

    public final long loaded;

    public final long total;

    public final long max;

    public JNI$SubpackageProgress(String name, long loaded, long total, long max) {
        this.name = name;
        this.loaded = loaded;
        this.total = total;
        this.max = max;
    }

    @Override
    public final void run() {
        FastLogUtils.d(JNI.access$100(), "invoke:nativeOnLoadSubpackageProgressUpdate()");
        ThreadDispatcher.getInstance().post(new JNI$SubpackageProgress$Runner(this));
    }
}
