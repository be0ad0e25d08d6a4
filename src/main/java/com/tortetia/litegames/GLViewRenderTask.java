/*
 * Runnable holding a Cocos2dxGLSurfaceView; each run calls d() on that view's field a.
 */
package com.tortetia.litegames;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public final class GLViewRenderTask implements Runnable {
    public final Cocos2dxGLSurfaceView view;

    public GLViewRenderTask(Cocos2dxGLSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.a.d();
    }
}
