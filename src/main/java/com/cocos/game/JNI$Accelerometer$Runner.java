/*
 * Delivers one accelerometer sample x, y, z to native code, dropping it when JNI.nativeReady is
 * false.
 */
package com.cocos.game;

public final class JNI$Accelerometer$Runner implements Runnable {
    public final JNI$Accelerometer owner;

    public JNI$Accelerometer$Runner(JNI$Accelerometer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnAccelerometer(this.owner.x, this.owner.y, this.owner.z);
    }
}
