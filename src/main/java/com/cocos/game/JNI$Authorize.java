/*
 * Carries an authorization result. run() logs the granted, denied and error strings at debug
 * level, then posts a runner through ThreadDispatcher for the native call.
 */
package com.cocos.game;

import com.huawei.fastapp.utils.FastLogUtils;

import common.ThreadDispatcher;

import com.tortetia.litegames.StringBuilders;

public final class JNI$Authorize implements Runnable {
    public final String granted;

    public final String denied;

    public final String errorMessage;

    public JNI$Authorize(String granted, String denied, String errorMessage) {
        this.granted = granted;
        this.denied = denied;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        // Logged before the runner checks readiness, so the line appears even when the result is
        // dropped.
        FastLogUtils.d(JNI.access$100(), StringBuilders.newBuilder("invoke:nativeOnAuthorize(),granted=").append(this.granted).append(",denied=").append(this.denied).append(",errStr=").append(this.errorMessage).toString());
        ThreadDispatcher.getInstance().post(new JNI$Authorize$Runner(this));
    }
}
