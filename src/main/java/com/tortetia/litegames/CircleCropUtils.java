package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Crops a bitmap, centred, to the requested size, and with cropCircle to a circle whose diameter
 * is ratio times the shorter side. The circle is first filled with the set colour, so transparent
 * parts of the image show it.
 */
public final class CircleCropUtils {
    private static volatile int color = 0;

    private CircleCropUtils() {
    }

    public static void setColor(int newColor) {
        color = newColor;
    }

    /**
     * The crop's target size and shape.
     */
    public static class CropOptions {
        public int width;

        public int height;

        public boolean cropCircle;

        public float ratio = 1.0F;
    }

    public static Bitmap circleCrop(@NonNull BitmapPool pool, @NonNull Bitmap source, @NonNull CropOptions options) {
        int width = options.width > 0 ? options.width : source.getWidth();
        int height = options.height > 0 ? options.height : source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        // Centre-crop scale: the source covers the whole target.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2F, (height - source.getHeight() * scale) / 2F);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (options.cropCircle) {
            float radius = Math.min(width, height) * options.ratio / 2F;
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(color);
            canvas.drawCircle(width / 2F, height / 2F, radius, fill);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            canvas.drawCircle(width / 2F, height / 2F, radius, paint);
        } else {
            canvas.drawBitmap(source, matrix, paint);
        }
        canvas.setBitmap(null);
        return result;
    }
}
