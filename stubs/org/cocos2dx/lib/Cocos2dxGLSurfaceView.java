// Stand-in for the cocos game engine's Cocos2dxGLSurfaceView (org.cocos2dx.lib): the GLSurfaceView
// the game draws on, with its Cocos2dxRenderer in field a. The engine itself is not rebuilt.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxRenderer a;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        setFocusableInTouchMode(true);
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        a = renderer;
        setRenderer(renderer);
    }
}
