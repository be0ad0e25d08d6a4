/*
 * Runnable that passes status 2 and an empty string to JNI.onGetUserInfo.
 */
package com.cocos.game;

public final class UserInfoCancelRunnable implements Runnable {
    @Override
    public final void run() {
        JNI.onGetUserInfo(2, "");
    }
}
