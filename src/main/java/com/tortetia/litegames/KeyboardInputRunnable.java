package com.tortetia.litegames;

import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

import org.cocos2dx.lib.Cocos2dxEditBox;

public final class KeyboardInputRunnable implements Runnable {
    public final String text;

    public KeyboardInputRunnable(String text) {
        this.text = text;
    }

    /**
     * Text is forwarded only when JNI.nativeReady is true. Otherwise it is dropped and an error logged.
     */
    @Override final public void run() {
        if (!JNI.nativeReady) {
            FastLogUtils.eF("Cocos2dxEditBox", "detect game not running before call onKeyboardInputNative");
        } else {
            Cocos2dxEditBox.a(this.text);
        }
    }
}
