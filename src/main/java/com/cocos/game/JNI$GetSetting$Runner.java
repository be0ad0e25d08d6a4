/*
 * Passes a settings result code and data string to nativeOnGetSetting when JNI.nativeReady is
 * true.
 */
package com.cocos.game;

public final class JNI$GetSetting$Runner implements Runnable {
    public final JNI$GetSetting owner;

    public JNI$GetSetting$Runner(JNI$GetSetting owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnGetSetting(this.owner.code, this.owner.data);
    }
}
