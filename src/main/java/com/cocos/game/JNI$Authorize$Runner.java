/*
 * Hands the granted and denied strings and an error message to nativeOnAuthorize, unless
 * JNI.nativeReady is false.
 */
package com.cocos.game;

public final class JNI$Authorize$Runner implements Runnable {
    public final JNI$Authorize owner;

    public JNI$Authorize$Runner(JNI$Authorize owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnAuthorize(this.owner.granted, this.owner.denied, this.owner.errorMessage);
    }
}
