/*
 * Sends subpackage load progress to native code, with the name and the loaded, total and max
 * values as longs. The update is dropped while JNI.nativeReady is false.
 */
package com.cocos.game;

public final class JNI$SubpackageProgress$Runner implements Runnable {
    public final JNI$SubpackageProgress owner;

    public JNI$SubpackageProgress$Runner(JNI$SubpackageProgress owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnLoadSubpackageProgressUpdate(this.owner.name, this.owner.loaded, this.owner.total,
                this.owner.max);
    }
}
