/*
 * Passes a user info result code and data string to nativeOnGetUserInfo when JNI.nativeReady is
 * true.
 */
package com.cocos.game;

public final class JNI$GetUserInfo$Runner implements Runnable {
    public final JNI$GetUserInfo owner;

    public JNI$GetUserInfo$Runner(JNI$GetUserInfo owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnGetUserInfo(this.owner.code, this.owner.data);
    }
}
