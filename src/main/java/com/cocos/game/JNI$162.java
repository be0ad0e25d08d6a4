/*
 * Holds an authorization outcome as three strings. run() logs all three under JNI.TAG, then posts
 * a JNI$162$1 through MainThreadPoster, so the log is written even if the native call is skipped.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;
import com.huawei.fastapp.utils.FastLogUtils;

final class JNI$162 implements Runnable {
    final String denied;
    final String errStr;
    final String granted;

    JNI$162(String granted, String denied, String errStr) {
        this.granted = granted;
        this.denied = denied;
        this.errStr = errStr;
    }

    @Override
    public final void run() {
        FastLogUtils.d(JNI.TAG, "invoke:nativeOnAuthorize(),granted=" + this.granted + ",denied=" + this.denied + ",errStr=" + this.errStr);
        MainThreadPoster.getInstance().post(new JNI$162$1(this));
    }
}
