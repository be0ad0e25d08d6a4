/*
 * Passes the API name and version to nativeOnGetApiVersionComplete, skipping the call entirely
 * while JNI.nativeReady is false.
 */
package com.cocos.game;

public final class JNI$ApiVersion$Runner implements Runnable {
    public final JNI$ApiVersion owner;

    public JNI$ApiVersion$Runner(JNI$ApiVersion owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnGetApiVersionComplete(this.owner.name, this.owner.version);
    }
}
