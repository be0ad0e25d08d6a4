/*
 * Tells native code that an audio interruption ended, unless JNI.nativeReady is false.
 */
package com.cocos.game;

public final class JNI$AudioInterruptedEnd$Runner implements Runnable {
    public JNI$AudioInterruptedEnd$Runner() {
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnAudioInterruptedEnd();
    }
}
