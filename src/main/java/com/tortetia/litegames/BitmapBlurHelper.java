/*
 * Blurs a bitmap by first shrinking it by an integer factor and then blurring the small copy
 * through RenderScriptBlur, with the blur radius divided by the same factor. blur checks its
 * input, and downscale draws the source through a shader built by createScaledShader. blurBitmap
 * then writes the result into a second bitmap of the reduced size, and the returned bitmap is not
 * scaled back up.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * 图片模糊工具类
 */
public class BitmapBlurHelper {

    /**
     * 获取模糊后的BitMap
     *
     * @param bitmapToBlur 模糊图片BitMap
     * @param blurRadius   模糊值
     * @param scaleRatio   缩放比例
     * @return bitmap，参数无效时为null
     */
    public static Bitmap blur(Bitmap bitmapToBlur, int blurRadius, int scaleRatio) {
        if (bitmapToBlur == null || bitmapToBlur.getWidth() == 0
                || bitmapToBlur.getHeight() == 0 || blurRadius <= 0 || scaleRatio <= 0) {
            return null;
        }

        // The radius is scaled to the smaller image: radius 10 with ratio 4 gives 2, while radius
        // 3 with ratio 4 truncates to 0 and yields null.
        int radius = (int) ((float) blurRadius / scaleRatio);
        if (radius == 0) {
            return null;
        }

        Bitmap bitmapForBlur = downscale(bitmapToBlur, scaleRatio);
        return blurBitmap(bitmapForBlur, radius);
    }

    private static Bitmap downscale(Bitmap bitmapToBlur, int scaleRatio) {
        int bitmapWidth = bitmapToBlur.getWidth();
        int bitmapHeight = bitmapToBlur.getHeight();
        // Integer division reaches zero for sides shorter than the ratio, so each side is clamped
        // to at least one pixel.
        int scaledWidth = Math.max(1, bitmapWidth / scaleRatio);
        int scaledHeight = Math.max(1, bitmapHeight / scaleRatio);
        Bitmap bitmapForBlur = Bitmap
                .createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmapForBlur);
        RectF rectF = new RectF(0.0f, 0.0f, (float) scaledWidth, (float) scaledHeight);
        Paint paint = new Paint();
        paint.setShader(createScaledShader(bitmapToBlur, bitmapForBlur));
        canvas.drawRect(rectF, paint);
        return bitmapForBlur;
    }

    private static BitmapShader createScaledShader(Bitmap bitmap1, Bitmap bitmap2) {
        // The matrix maps source pixels onto the target size, and CLAMP repeats edge pixels for
        // any area the scaled source leaves uncovered.
        float scaleWidth = (float) bitmap2.getWidth() / bitmap1.getWidth();
        float scaleHeight = (float) bitmap2.getHeight() / bitmap1.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        BitmapShader bitmapShader = new BitmapShader(bitmap1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        return bitmapShader;
    }

    private static Bitmap blurBitmap(Bitmap bitmapForBlur, int radius) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmapForBlur.getWidth(), bitmapForBlur.getHeight(),
            Bitmap.Config.ARGB_4444);
        RenderScriptBlur.getInstance().blur(bitmapForBlur, outBitmap, radius);
        return outBitmap;
    }
}
