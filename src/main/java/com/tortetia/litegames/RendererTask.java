/*
 * Runnable with no state that makes one static call on Cocos2dxRenderer each time it runs.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.Cocos2dxRenderer;

public final class RendererTask implements Runnable {
    public final void run() {
        Cocos2dxRenderer.a();
    }
}
