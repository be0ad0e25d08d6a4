package com.huawei.appgallery.foundation.store.bean.spilt;

import android.opengl.GLSurfaceView;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws nothing; it only exists to read GL_EXTENSIONS from a live context.
 */
public class GpuInfoRenderer implements GLSurfaceView.Renderer {

    private GLSurfaceView glSurfaceView;

    public GpuInfoRenderer(GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    private static class HideViewRunnable implements Runnable {

        private GLSurfaceView view;

        public HideViewRunnable(GLSurfaceView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Runs on the GL thread each time the surface is created; saveExtensions ignores a null or
        // empty string.
        String glExtensions = gl.glGetString(GL10.GL_EXTENSIONS);
        GlExtensionsCache.saveExtensions(glExtensions);
        // Hiding the view ends the probe after the read. The change is posted to the UI thread
        // instead of being made on the GL thread.
        glSurfaceView.post(new HideViewRunnable(glSurfaceView));
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {
    }
}
