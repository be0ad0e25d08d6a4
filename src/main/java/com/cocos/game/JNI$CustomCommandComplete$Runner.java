/*
 * Completes a custom command on the native side with its result Bundle, code, success flag and
 * message. It does nothing while JNI.nativeReady is false.
 */
package com.cocos.game;

public final class JNI$CustomCommandComplete$Runner implements Runnable {
    public final JNI$CustomCommandComplete owner;

    public JNI$CustomCommandComplete$Runner(JNI$CustomCommandComplete owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnCallCustomCommandComplete(this.owner.result, this.owner.code, this.owner.success,
                this.owner.message);
    }
}
