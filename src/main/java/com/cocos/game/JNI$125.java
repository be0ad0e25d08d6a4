/*
 * Holds one subpackage progress update as a name and three longs. run() logs under JNI.TAG and
 * posts a JNI$125$1 through MainThreadPoster to deliver it.
 */
package com.cocos.game;

import com.cocos.game.utils.MainThreadPoster;
import com.huawei.fastapp.utils.FastLogUtils;

final class JNI$125 implements Runnable {
    final long loaded;
    final String name;
    final long speed;
    final long total;

    /**
     * The parameter order (name, loaded, total, speed) matches the native call in JNI$125$1, not
     * the field declaration order.
     */
    JNI$125(String name, long loaded, long total, long speed) {
        this.name = name;
        this.loaded = loaded;
        this.total = total;
        this.speed = speed;
    }

    @Override
    public final void run() {
        FastLogUtils.d(JNI.TAG, "invoke:nativeOnLoadSubpackageProgressUpdate()");
        MainThreadPoster.getInstance().post(new JNI$125$1(this));
    }
}
