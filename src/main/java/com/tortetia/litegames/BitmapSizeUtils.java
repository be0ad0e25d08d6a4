/*
 * getMaxBitmapSize stores the result of queryMaxPbufferSize in a volatile field and returns it on
 * every later call. queryMaxPbufferSize initialises the default EGL display and reads
 * EGL_MAX_PBUFFER_WIDTH from every config to find the largest. It terminates the display before
 * returning, and any failure gives 0, which getMaxBitmapSize maps to the default.
 */
package com.tortetia.litegames;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * The largest bitmap side the device draws, taken from the EGL configs' largest pbuffer. When EGL
 * gives nothing (no display, no configs), a side of 2048 is used.
 */
public final class BitmapSizeUtils {
    private static final int DEFAULT_MAX_SIZE = 2048;

    private static final int UPPER_MAX_SIZE = 8192;

    /**
     * A value of 0 means not computed yet. It is volatile so every thread sees the stored size;
     * two threads that race both compute the same value.
     */
    private static volatile int maxBitmapSize = 0;

    private BitmapSizeUtils() {
    }

    /**
     * Computed once and kept for the process.
     */
    public static int getMaxBitmapSize() {
        if (maxBitmapSize == 0) {
            int size = queryMaxPbufferSize();
            // Clamps the queried size to the range 2048 to 8192: 16384 becomes 8192, 1024 becomes
            // 2048, and 4096 stays as it is.
            maxBitmapSize = size > 0 ? Math.min(Math.max(size, DEFAULT_MAX_SIZE), UPPER_MAX_SIZE) : DEFAULT_MAX_SIZE;
        }
        return maxBitmapSize;
    }

    private static int queryMaxPbufferSize() {
        EGL10 egl;
        EGLDisplay display;
        try {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        } catch (Throwable e) {
            MediaType2.MEDIA.w("BitmapSizeUtils", "egl unavailable: " + e.toString());
            return 0;
        }
        if (display == null || display == EGL10.EGL_NO_DISPLAY) {
            return 0;
        }
        int max = 0;
        try {
            // The display must be initialised before its configs can be queried; the version
            // numbers written into the array are not used.
            if (!egl.eglInitialize(display, new int[2])) {
                return 0;
            }
            int[] count = new int[1];
            // With a null array this call only reports the number of configs, which sizes the
            // array for the second call.
            egl.eglGetConfigs(display, null, 0, count);
            if (count[0] <= 0) {
                return 0;
            }
            EGLConfig[] configs = new EGLConfig[count[0]];
            egl.eglGetConfigs(display, configs, count[0], count);
            int[] value = new int[1];
            for (int i = 0; i < count[0]; i++) {
                egl.eglGetConfigAttrib(display, configs[i], EGL10.EGL_MAX_PBUFFER_WIDTH, value);
                max = Math.max(max, value[0]);
            }
        } catch (Throwable e) {
            MediaType2.MEDIA.w("BitmapSizeUtils", "egl query failed: " + e.toString());
        } finally {
            // Terminates the display even when initialisation or a query failed.
            egl.eglTerminate(display);
        }
        return max;
    }
}
