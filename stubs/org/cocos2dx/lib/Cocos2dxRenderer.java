// Stand-in for the cocos game engine's Cocos2dxRenderer (org.cocos2dx.lib, obfuscated member names
// kept as the callers use them). The engine itself is not rebuilt and no native library is loaded:
// the renderer keeps the surface size and clears each frame; the engine's native calls (a(), d())
// do nothing here, and f() answers that no GL optimisation mode was chosen.
package org.cocos2dx.lib;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "Cocos2dxRenderer";

    /** Surface width in pixels. */
    public int c;

    /** Surface height in pixels. */
    public int d;

    /** Skipped-frame warning limit (0: no warning). */
    public int f;

    public O00000000 l;

    public O000000000 m;

    /** Told about the game's first frame. */
    public interface O00000000 {
        /** The game's first frame is drawn. */
        void a();
    }

    /** Told about the game's frame rate. */
    public interface O000000000 {
    }

    /** The engine's native frame hook: no native engine, so nothing runs. */
    public static void a() {
        Log.d(TAG, "no native engine");
    }

    /** The engine's native pause hook: no native engine, so nothing runs. */
    public void d() {
        Log.d(TAG, "no native engine");
    }

    /** GL optimisation mode: 1 on, -1 off, 0 not chosen (always 0 without the native engine). */
    public int f() {
        return 0;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        c = width;
        d = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }
}
