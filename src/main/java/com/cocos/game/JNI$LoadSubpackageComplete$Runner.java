/*
 * Reports a finished subpackage load by name, path and error string to native code. The report is
 * dropped while JNI.nativeReady is false.
 */
package com.cocos.game;

public final class JNI$LoadSubpackageComplete$Runner implements Runnable {
    public final JNI$LoadSubpackageComplete owner;

    public JNI$LoadSubpackageComplete$Runner(JNI$LoadSubpackageComplete owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!JNI.nativeReady) {
            return;
        }
        JNI.nativeOnLoadSubpackageComplete(this.owner.name, this.owner.path, this.owner.error);
    }
}
