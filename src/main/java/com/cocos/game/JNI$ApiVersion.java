/*
 * Holds an API name and version result. run() logs both at debug level, then posts a runner
 * through ThreadDispatcher that hands them to native code.
 */
package com.cocos.game;

import com.huawei.fastapp.utils.FastLogUtils;

import common.ThreadDispatcher;

import com.tortetia.litegames.StringBuilders;

public final class JNI$ApiVersion implements Runnable {
    public final String name;

    public final int version;

    public JNI$ApiVersion(String name, int version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public final void run() {
        FastLogUtils.d(JNI.access$100(), StringBuilders.newBuilder("invoke:nativeOnGetApiVersionComplete(),name=").append(this.name).append(",version=").append(this.version).toString());
        // The log line is written even if the runner later drops the call.
        ThreadDispatcher.getInstance().post(new JNI$ApiVersion$Runner(this));
    }
}
