/*
 * Runnable whose run method calls the static Cocos2dxRenderer.a().
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.Cocos2dxRenderer;

public final class RenderRunnable implements Runnable {
    @Override
    public final void run() {
        Cocos2dxRenderer.a();
    }
}
