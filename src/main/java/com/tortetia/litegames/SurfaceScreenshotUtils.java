package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Takes a picture of what a SurfaceView shows (a game renders into its surface, so the view's own
 * drawing cache stays empty) and tells whether a picture is all black, as a surface that has not
 * drawn yet gives.
 */
public final class SurfaceScreenshotUtils {
    private static final String TAG = "SurfaceScreenshotUtils";

    /**
     * Pixels checked along each side by isBlackBitmap; a 1080x2340 picture is checked on a 32x32
     * grid instead of pixel by pixel.
     */
    private static final int SAMPLE_GRID = 32;

    private SurfaceScreenshotUtils() {
    }

    /**
     * Told once per capture, on the main thread: the picture, or null when none could be taken.
     */
    public interface ScreenshotCallback {
        void onScreenshot(Bitmap bitmap);
    }

    /**
     * Copies the surface's current frame into a bitmap of the view's size. A view with no size or
     * no valid surface, or a failed copy, gives null.
     */
    public static void capture(SurfaceView surfaceView, ScreenshotCallback callback) {
        if (callback == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        int width = surfaceView == null ? 0 : surfaceView.getWidth();
        int height = surfaceView == null ? 0 : surfaceView.getHeight();
        if (width <= 0 || height <= 0 || !surfaceView.getHolder().getSurface().isValid()) {
            FastLogUtils.wF(TAG, "surface not ready, no screenshot");
            handler.post(() -> callback.onScreenshot(null));
            return;
        }
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            PixelCopy.request(surfaceView, bitmap, copyResult -> {
                if (copyResult == PixelCopy.SUCCESS) {
                    callback.onScreenshot(bitmap);
                } else {
                    FastLogUtils.wF(TAG, "pixel copy failed: " + copyResult);
                    bitmap.recycle();
                    callback.onScreenshot(null);
                }
            }, handler);
        } catch (IllegalArgumentException e) {
            FastLogUtils.eF(TAG, "pixel copy rejected: " + e.getMessage());
            bitmap.recycle();
            handler.post(() -> callback.onScreenshot(null));
        }
    }

    /**
     * True when every sampled pixel has zero red, green and blue (its alpha is not looked at).
     * A recycled or empty bitmap counts as black.
     */
    public static boolean isBlackBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return true;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int stepX = Math.max(1, width / SAMPLE_GRID);
        int stepY = Math.max(1, height / SAMPLE_GRID);
        for (int y = 0; y < height; y += stepY) {
            for (int x = 0; x < width; x += stepX) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.red(pixel) != 0 || Color.green(pixel) != 0 || Color.blue(pixel) != 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
