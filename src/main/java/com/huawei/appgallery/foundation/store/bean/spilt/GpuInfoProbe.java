/*
 * Prepares a supplied GLSurfaceView so that, once its GL surface is created, GpuInfoRenderer reads
 * and saves the extension string; failures are only logged.
 */
package com.huawei.appgallery.foundation.store.bean.spilt;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.tortetia.litegames.AppLogger2;

public class GpuInfoProbe {

    public void initGlSurface(GLSurfaceView glSurfaceView) {
        if (glSurfaceView == null || glSurfaceView.getHolder() == null) {
            AppLogger2.logError("GetGpuInfo",
                    "glSurfaceView is null or glSurfaceView.getHolder() is null");
            return;
        }
        try {
            GpuInfoRenderer renderer = new GpuInfoRenderer(glSurfaceView);
            glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            // RGBA 8 bits each, 16-bit depth, no stencil; GLSurfaceView requires this before
            // setRenderer, which must stay last.
            glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            glSurfaceView.setZOrderOnTop(true);
            glSurfaceView.setRenderer(renderer);
        } catch (Exception e) {
            AppLogger2.logWarning("GetGpuInfo", "catch an exception in GetGpuInfo");
        }
    }
}
