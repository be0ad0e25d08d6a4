package com.tortetia.litegames;

import com.cocos.game.JNI;
import com.huawei.fastapp.utils.FastLogUtils;

import org.cocos2dx.lib.Cocos2dxEditBox;

/**
 * 输入 Task
 */
public final class KeyboardInputTask implements Runnable {
    public KeyboardInputTask(final String text) {
        this.text = text;
    }

    @Override
    public final void run() {
        // Input is passed on only while JNI.nativeReady is true; otherwise it is logged and dropped.
        if (!JNI.nativeReady) {
            FastLogUtils.e("Cocos2dxEditBoxdetect _isGameRunning return in onKeyboardInput: " + JNI.nativeReady);
            return;
        }
        Cocos2dxEditBox.a(text);
    }

    public final String text;
}
