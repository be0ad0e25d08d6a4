package com.tortetia.litegames;

import com.cocos.game.JNI;

/**
 * Reports a failed user info request to native code: code 1 with an empty payload, between
 * success (0) and cancellation (2).
 */
public final class UserInfoFailRunnable implements Runnable {
    @Override
    public final void run() {
        JNI.onGetUserInfo(1, "");
    }
}
