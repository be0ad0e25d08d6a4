/*
 * Tells native code that audio was interrupted, unless JNI.nativeReady is false.
 */
package com.cocos.game;

public final class JNI$AudioInterrupted$Runner implements Runnable {
    public JNI$AudioInterrupted$Runner() {
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnAudioInterrupted();
    }
}
