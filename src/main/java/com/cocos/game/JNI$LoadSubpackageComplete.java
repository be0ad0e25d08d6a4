/*
 * Holds a subpackage load outcome. run() writes a debug log naming the native call but not the
 * values, then posts the delivering runner through ThreadDispatcher.
 */
package com.cocos.game;

import com.huawei.fastapp.utils.FastLogUtils;

import common.ThreadDispatcher;

public final class JNI$LoadSubpackageComplete implements Runnable {
    public final String name;

    public final String path;

    public final String error;

    public JNI$LoadSubpackageComplete(String name, String path, String error) {
        this.name = name;
        this.path = path;
        this.error = error;
    }

    @Override
    public final void run() {
        FastLogUtils.d(JNI.access$100(), "invoke:nativeOnLoadSubpackageComplete()");
        ThreadDispatcher.getInstance().post(new JNI$LoadSubpackageComplete$Runner(this));
    }
}
