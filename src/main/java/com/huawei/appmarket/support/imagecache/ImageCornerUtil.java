/*
 * Rounds a bitmap's corners by masking. fillet draws an opaque black shape onto the output bitmap:
 * a rounded rectangle, plus a plain rectangle that covers the unrounded part for the one-sided
 * types. It then draws the source with SRC_IN, so only source pixels inside that shape remain. The
 * type constants pick which edge is rounded. NORMAL, a null source, or a radius that truncates to
 * 0 (for example 0.9) return the source untouched, as does any caught exception or out-of-memory
 * error.
 */
package com.huawei.appmarket.support.imagecache;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 图片圆角化工具类<br>
 * 
 */
public final class ImageCornerUtil
{

    /**
     * 全部圆角
     */
    public static final int ALL = 0;

    /**
     * 顶部圆角
     */
    public static final int TOP = 1;

    /**
     * 左边圆角
     */
    public static final int LEFT = 2;

    /**
     * 右边圆角
     */
    public static final int RIGHT = 3;

    /**
     * 下边
     */
    public static final int BOTTOM = 4;

    /**
     * 正常
     */
    public static final int NORMAL = 5;

    private static final String TAG = "ImageCornerUtil";

    private ImageCornerUtil()
    {

    }

    /**
     * 创建透明底canvas
     * 
     * @param bitmap bitmap
     * @return Canvas
     */
    private static Canvas createTransparentCanvas(Bitmap bitmap)
    {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawARGB(0, 0, 0, 0);
        return canvas;
    }

    /**
     * 生成有圆角bitmap<br>
     * 
     * @param type    圆角类型
     * @param srcBitmap bitmap
     * @param roundPx 圆角
     * @return Bitmap Bitmap
     */
    public static Bitmap fillet(
        int type, Bitmap srcBitmap, Bitmap bitMapEffect, float roundPx, int offset)
    {
        if (type == NORMAL || (int) roundPx == 0 || srcBitmap == null)
        {
            HiAppLog.i(TAG, "TYPE = " + type + ", roundPx = " + roundPx + ", srcBitmap = " + srcBitmap);
            return srcBitmap;
        }

        try
        {
            int width = srcBitmap.getWidth();
            int height = srcBitmap.getHeight();

            // A supplied bitMapEffect is drawn into and returned instead of a new bitmap; if it is
            // immutable, the Canvas constructor throws and the catch returns the source.
            Bitmap output = bitMapEffect;
            if (output == null)
            {
                output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = createTransparentCanvas(output);

            RectF rectF = null;
            Paint paint = getPaint();

            // Example for TOP with width 100, height 80 and roundPx 10: the plain rectangle covers
            // y 10 to 80, and the rounded one covers y 0 to 20. Only the two top corners end up
            // curved.
            switch (type)
            {
                case TOP:
                    canvas.drawRect(new Rect(0, (int) roundPx, width, height), paint);
                    // offset pulls the rounded shape's right edge in by that many pixels, so in
                    // the top strip the last offset columns become transparent.
                    rectF = new RectF(0, 0, width - offset, roundPx * 2);
                    break;
                case LEFT:
                    canvas.drawRect(new Rect((int) roundPx, 0, width, height), paint);
                    rectF = new RectF(0, 0, roundPx * 2, height);
                    break;
                case RIGHT:
                    canvas.drawRect(new Rect(0, 0, width - (int) roundPx, height), paint);
                    rectF = new RectF(width - roundPx * 2, 0, width - offset, height);
                    break;
                case BOTTOM:
                    canvas.drawRect(new Rect(0, 0, width, height - (int) roundPx), paint);
                    rectF = new RectF(0, height - roundPx * 2, width - offset, height);
                    break;
                // ALL and any unknown type other than NORMAL round all four corners.
                default:
                    rectF = new RectF(0, 0, width - offset, height);
                    break;
            }

            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // SRC_IN keeps each source pixel only where the mask already has alpha, so the paint
            // colour matters only through its opacity.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The same source and destination rectangle draws the source at its original size,
            // from the top-left corner.
            Rect rect = new Rect(0, 0, width, height);
            canvas.drawBitmap(srcBitmap, rect, rect, paint);
            return output;
        }
        catch (Exception e)
        {
            HiAppLog.e(TAG, "fillet(int type, Bitmap srcBitmap, int roundPx)  " + e.toString());
        }
        catch (OutOfMemoryError e)
        {
            HiAppLog.e(TAG, "fillet(int type, Bitmap srcBitmap, int roundPx)  ");
        }

        return srcBitmap;
    }

    /**
     * getPaint<br>
     * 
     * @return Paint
     */
    private static Paint getPaint()
    {
        // Anti-aliasing softens the curved mask edges, and the opaque black gives full alpha
        // inside the shape.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff000000);
        return paint;
    }
}
