/*
 * Forwards the accelerometer x, y and z held by its JNI$113 to native code, skipping the call
 * while JNI.nativeReady is false.
 */
package com.cocos.game;

final class JNI$113$1 implements Runnable {
    final JNI$113 this$0;

    JNI$113$1(JNI$113 outer) {
        this.this$0 = outer;
    }

    @Override
    public final void run() {
        if (JNI.nativeReady) {
            JNI.nativeOnAccelerometer(this.this$0.x, this.this$0.y, this.this$0.z);
        }
    }
}
