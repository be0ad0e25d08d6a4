// Stand-in for the cocos game engine's EGL config chooser (org.cocos2dx.lib, obfuscated name): picks
// the EGL config that matches the engine's attributes (red, green, blue, alpha, depth, stencil)
// best, with OpenGL ES 2 rendering.
package org.cocos2dx.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public class O0000000000 implements GLSurfaceView.EGLConfigChooser {
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int[] attributes;

    public O0000000000(int[] attributes) {
        this.attributes = attributes.clone();
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] spec = {
            EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
            EGL10.EGL_NONE
        };
        int[] count = new int[1];
        egl.eglChooseConfig(display, spec, null, 0, count);
        if (count[0] <= 0) {
            throw new IllegalArgumentException("no EGL config");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, spec, configs, count[0], count);
        int[] keys = {
            EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE,
            EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE
        };
        EGLConfig best = configs[0];
        long bestScore = Long.MAX_VALUE;
        int[] value = new int[1];
        for (EGLConfig config : configs) {
            long score = 0;
            for (int n = 0; n < keys.length && n < attributes.length; n++) {
                egl.eglGetConfigAttrib(display, config, keys[n], value);
                // A missing bit counts much more than a surplus one.
                int diff = value[0] - attributes[n];
                score += diff < 0 ? -diff * 100L : diff;
            }
            if (score < bestScore) {
                bestScore = score;
                best = config;
            }
        }
        return best;
    }
}
