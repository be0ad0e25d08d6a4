/*
 * Passes the open-settings result code and data to nativeOnOpenSetting when JNI.nativeReady is
 * true.
 */
package com.cocos.game;

public final class JNI$OpenSetting$Runner implements Runnable {
    public final JNI$OpenSetting owner;

    public JNI$OpenSetting$Runner(JNI$OpenSetting owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnOpenSetting(this.owner.code, this.owner.data);
    }
}
