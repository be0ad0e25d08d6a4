/*
 * Carries a subpackage's name, path and result. run() logs the call under JNI.TAG and posts a
 * JNI$124$1 through MainThreadPoster, which makes the guarded native call.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;
import com.huawei.fastapp.utils.FastLogUtils;

final class JNI$124 implements Runnable {
    final String name;
    final String path;
    final String result;

    JNI$124(String name, String path, String result) {
        this.name = name;
        this.path = path;
        this.result = result;
    }

    @Override
    public final void run() {
        FastLogUtils.d(JNI.TAG, "invoke:nativeOnLoadSubpackageComplete()");
        MainThreadPoster.getInstance().post(new JNI$124$1(this));
    }
}
