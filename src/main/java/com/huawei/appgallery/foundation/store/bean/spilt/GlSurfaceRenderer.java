package com.huawei.appgallery.foundation.store.bean.spilt;

import android.opengl.GLSurfaceView;
import android.view.View;


import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that reads the OpenGL extensions of the device once the surface is created.
 *
 */
public class GlSurfaceRenderer implements GLSurfaceView.Renderer {

    private GLSurfaceView surfaceView;

    public GlSurfaceRenderer(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // This callback runs on the GL thread with a current context, which glGetString needs;
        // only a non-empty result is parsed and saved.
        GlExtensionCache.parseExtensions(gl.glGetString(GL10.GL_EXTENSIONS));
        // The view is hidden through a task, not here. This callback runs on the GL thread, not
        // the thread that owns the view.
        surfaceView.post(new HideViewTask(surfaceView));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    /**
     * Hides the surface view once the extensions have been read.
     */
    private static class HideViewTask implements Runnable {
        private GLSurfaceView surfaceView;

        public HideViewTask(GLSurfaceView surfaceView) {
            this.surfaceView = surfaceView;
        }

        @Override
        public void run() {
            surfaceView.setVisibility(View.GONE);
        }
    }
}
