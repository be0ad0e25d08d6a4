/*
 * Builds a square rounded-corner icon from a source bitmap: getContentBounds finds the box around
 * pixels with alpha of at least 40, the box is scaled so its longer side fills the drawing area
 * and the shorter side is centered, and the result is masked by a rounded rectangle, with optional
 * transparent padding and a foreground drawable on top. The four find methods each scan one shared
 * pixel array from one side and return the first column or row holding a visible pixel.
 * drawableToBitmap renders any drawable into a bitmap or returns null.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.huawei.appmarket.hiappbase.HiAppBaseDimens;
import com.huawei.appmarket.hiappbase.HiAppBaseDrawables;

public abstract class RoundIconUtils {

    /**
     * 判断像素是否可见
     *
     * @param pixel 像素的ARGB值，只有alpha不小于40的像素是可见的
     * @return boolean
     */
    private static boolean isVisiblePixel(int pixel) {
        // The unsigned shift yields alpha 0 to 255: 0x28000000 gives 40 and counts as visible,
        // 0x27FFFFFF gives 39 and does not.
        int alpha = pixel >>> 24;
        return alpha >= 40;
    }

    /**
     * 获取内容的边界框的位置
     *
     * @param bm 图片
     * @return Rect 找不到有效边界时返回整张图片的范围
     */
    private static Rect getContentBounds(Bitmap bm) {
        int iconWidth = bm.getWidth();
        int iconHeight = bm.getHeight();
        int pixels[] = new int[iconWidth * iconHeight];
        bm.getPixels(pixels, 0, iconWidth, 0, 0, iconWidth, iconHeight);
        int cLeft = findLeft(pixels, iconWidth, iconHeight);
        int cRight = findRight(pixels, iconWidth, iconHeight);
        int cTop = findTop(pixels, iconWidth, iconHeight);
        int cBottom = findBottom(pixels, iconWidth, iconHeight);
        // A fully transparent image makes findLeft return width and findRight 0, and content one
        // column or row wide gives equal edges; either way the check fails and the whole image is
        // used.
        if (cLeft < cRight && cTop < cBottom) {
            return new Rect(cLeft, cTop, cRight, cBottom);
        } else {
            return new Rect(0, 0, iconWidth, iconHeight);
        }
    }

    /**
     * 制作圆角图标：将原图内容缩放后裁剪到圆角矩形内。
     */
    public static Bitmap createRoundIcon(Context context, Bitmap sourceIcon, boolean addBackground) throws OutOfMemoryError {
        if (sourceIcon == null) {
            return null;
        }
        int size = context.getResources().getDimensionPixelSize(HiAppBaseDimens.roundIconSize);
        // 透明边框的大小
        int transparentSize = 0;
        if (addBackground) {
            transparentSize = context.getResources().getDimensionPixelSize(HiAppBaseDimens.roundIconPadding);
        }
        Rect cBounds = getContentBounds(sourceIcon);
        // 圆角值
        int roundRadius = context.getResources().getDimensionPixelSize(HiAppBaseDimens.roundIconRadius);
        PaintFlagsDrawFilter mPDFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 整个画布
        Bitmap resultBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(resultBitmap);
        mCanvas.drawARGB(0, 0, 0, 0);
        mCanvas.setDrawFilter(mPDFilter);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // 裁剪内容，按较长的一边缩放并将较短的一边居中
        int cWidth = cBounds.right - cBounds.left;
        int cHeight = cBounds.bottom - cBounds.top;
        int dWidth = 0;
        int dHeight = 0;
        // Example: bounds left 10, top 20, width 80, height 40 give dWidth -10 and dHeight 0,
        // moving the box to the origin and centering it vertically in an 80 square. In the else
        // branch cWidth becomes the longer height; equal sides take that branch with no centering
        // offset.
        if (cWidth > cHeight) {
            dWidth = -cBounds.left;
            dHeight = -cBounds.top + (cWidth - cHeight) / 2;
        } else {
            dHeight = -cBounds.top;
            dWidth = -cBounds.left + (cHeight - cWidth) / 2;
            cWidth = cHeight;
        }
        int bitmapWidth = (size - transparentSize * 2);
        // Example: size 100 and padding 6 give bitmapWidth 88, so an 80-pixel side scales by 1.1.
        float scale = bitmapWidth * 1f / (cWidth * 1f);
        // 矩阵
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapWidth, Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(bitmap);
        myCanvas.setDrawFilter(mPDFilter);
        myCanvas.drawARGB(0, 0, 0, 0);
        Matrix m = new Matrix();
        // Translation is applied before scaling, so the offsets are in source pixels and scale
        // together with the content.
        m.postTranslate(dWidth, dHeight);
        m.postScale(scale, scale);
        myCanvas.drawBitmap(sourceIcon, m, paint);
        // 画圆角矩形
        RectF rect = new RectF(transparentSize, transparentSize, size - transparentSize, size - transparentSize);
        mCanvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
        // 只在圆角矩形范围内绘制内容.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mCanvas.drawBitmap(bitmap, transparentSize, transparentSize, paint);
        if (addBackground) {
            // Drawn after the mask, over the full size including padding, so it is not clipped by
            // the rounded rectangle.
            Drawable drawable = context.getResources().getDrawable(HiAppBaseDrawables.roundIconForeground);
            drawable.setBounds(0, 0, size, size);
            drawable.draw(mCanvas);
        }
        return resultBitmap;
    }

    /**
     * 将drawable转化为bitmap，失败时返回null
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Its existing bitmap is returned as is, without drawing.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = null;
        try {
            // A drawable without a positive intrinsic size makes createBitmap throw
            // IllegalArgumentException, and a null drawable throws NullPointerException; both are
            // caught below and yield null.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            // 创建一个画布给这个Bitmap
            Canvas canvas = new Canvas(bitmap);
            // 告诉绘制大小
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (RuntimeException e) {
            AppLogger2.logWarning("RoundIconUtil", "RuntimeException:" + e.toString());
        } catch (Exception e) {
            AppLogger2.logWarning("RoundIconUtil", "Exception:" + e.toString());
        }
        return null;
    }

    /**
     * 从左到右逐竖排扫描，函数返回此图片内容的左边界列位置
     *
     * @param pixels 所有像素的ARGB值
     * @param width 宽
     * @param height 高
     * @return int
     */
    private static int findLeft(int[] pixels, int width, int height) {
        // Example: height 6 gives middleY 2 and height 5 gives 2; each y is checked with its
        // mirror row height-1-y, so every row of a column is covered, from the center out.
        int middleY = (height % 2 == 0) ? (height / 2 - 1) : (height / 2);
        for (int x = 0; x < width; x++) {
            for (int y = middleY; y >= 0; y--) {
                if (isVisiblePixel(pixels[y * width + x]) || isVisiblePixel(pixels[(height - 1 - y) * width + x])) {
                    return x;
                }
            }
        }
        // No visible pixel at all; paired with findRight returning 0 so getContentBounds falls
        // back to the whole image.
        return width;
    }

    /**
     * 从右到左逐竖排扫描，函数返回此图片内容的右边界列位置
     *
     * @param pixels 所有像素的ARGB值
     * @param width 宽
     * @param height 高
     * @return int
     */
    private static int findRight(int[] pixels, int width, int height) {
        int middleY = (height % 2 == 0) ? (height / 2 - 1) : (height / 2);
        for (int x = width - 1; x >= 0; x--) {
            for (int y = middleY; y >= 0; y--) {
                if (isVisiblePixel(pixels[y * width + x]) || isVisiblePixel(pixels[(height - 1 - y) * width + x])) {
                    return x;
                }
            }
        }
        return 0;
    }

    /**
     * 从上到下逐横排扫描，函数返回此图片内容的上边界行位置
     *
     * @param pixels 所有像素的ARGB值
     * @param width 宽
     * @param height 高
     * @return int
     */
    private static int findTop(int[] pixels, int width, int height) {
        // Same center-out mirror scan as findLeft, pairing column x with width-1-x.
        int middleX = (width % 2 == 0) ? (width / 2 - 1) : (width / 2);
        for (int y = 0; y < height; y++) {
            for (int x = middleX; x >= 0; x--) {
                if (isVisiblePixel(pixels[y * width + x]) || isVisiblePixel(pixels[y * width + (width - 1 - x)])) {
                    return y;
                }
            }
        }
        return height;
    }

    /**
     * 从下到上逐横排扫描，函数返回此图片内容的下边界行位置
     *
     * @param pixels 所有像素的ARGB值
     * @param width 宽
     * @param height 高
     * @return int
     */
    private static int findBottom(int[] pixels, int width, int height) {
        int middleX = (width % 2 == 0) ? (width / 2 - 1) : (width / 2);
        for (int y = height - 1; y >= 0; y--) {
            for (int x = middleX; x >= 0; x--) {
                if (isVisiblePixel(pixels[y * width + x]) || isVisiblePixel(pixels[y * width + (width - 1 - x)])) {
                    return y;
                }
            }
        }
        return 0;
    }
}
