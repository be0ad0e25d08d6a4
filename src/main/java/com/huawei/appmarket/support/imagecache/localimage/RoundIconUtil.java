/*
 * Builds rounded-corner icons from bitmaps and converts drawables to bitmaps. getRoundBitmap first
 * asks getIconEffectiveVisibleArea for the box of pixels whose alpha reaches VALID_TRANSPARENCY,
 * using four edge scans that each call checkTransparency. It then centres that box in a square and
 * scales it into a temporary bitmap that fills the card icon size minus any stroke. A white
 * rounded rectangle, composited with SRC_IN, cuts the corners, and when a stroke is requested a
 * border drawable is painted on top.
 */
package com.huawei.appmarket.support.imagecache.localimage;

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

import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

/**
 * 圆角图标
 */
public abstract class RoundIconUtil
{
    /**
     * Alpha threshold (0–255): a pixel whose alpha is at least this value counts as visible
     * content when finding the icon's bounds.
     */
    private static int VALID_TRANSPARENCY = 40;
    
    private static final String TAG = "RoundIconUtil";
    
    /**
     * Drawable转Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        // A BitmapDrawable hands back the bitmap it already holds, so no copy is drawn and the
        // caller shares that bitmap.
        if (drawable instanceof BitmapDrawable)
        {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try
        {
            // createBitmap throws IllegalArgumentException when the intrinsic width or height is
            // zero or negative, as for drawables without an intrinsic size; the catch then turns
            // that into a null return.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            
            return bitmap;
        }
        catch (RuntimeException e)
        {
            HiAppLog.w(TAG, "RuntimeException:" + e.toString());
        }
        catch (Exception e)
        {
            HiAppLog.w(TAG, "Exception:" + e.toString());
        }
        return null;
    }
    
    /**
     * 获取圆角图标
     */
    public static Bitmap getRoundBitmap(Context context, Bitmap icon 
    		,boolean hasStroke)
            throws OutOfMemoryError
    {
       
        if (icon == null)
        {
            return null;
        }
        // The output is always a square of the large card icon size, whatever the input size; the
        // corner radius and stroke width also come from dimension resources.
        int height = context.getResources().getDimensionPixelSize(R.dimen.appgallery_card_icon_size_large);
        int radius = context.getResources().getDimensionPixelSize(R.dimen.appgallery_large_icon_default_corner_radius);
        int strokeWidth = 0;
        if(hasStroke){
            strokeWidth =context.getResources().getDimensionPixelSize(R.dimen.appgallery_card_stroke_width);
        }
        // Anti-aliasing and bitmap filtering are forced on every draw on the canvases given this
        // filter, which smooths the scaled icon and the rounded edges.
        PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        
        Bitmap target = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(target);
        c.drawARGB(0, 0, 0, 0);
        c.setDrawFilter(filter);
        
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        
        Rect visibleArea = getIconEffectiveVisibleArea(icon);
        
        int dx = 0;
        int dy = 0;
        
        int width = visibleArea.right - visibleArea.left;
        int length = visibleArea.bottom - visibleArea.top;
        // This centres the visible box along its shorter axis inside a square whose side is the
        // longer axis. For example, a box of left 10, top 20, right 90, bottom 60 is 80 by 40, so
        // dx = -10 and dy = -20 + 20 = 0, and rows 20..60 end up in the middle of an 80-pixel
        // square.
        if (width > length)
        {
            dx = -visibleArea.left;
            dy = -visibleArea.top + (width - length) / 2;
        }
        else
        {
            dx = -visibleArea.left + (length - width) / 2;
            dy = -visibleArea.top;
            // In the else branch width takes the longer side, so after this block width is always
            // the square's side length.
            width = length;
        }
        
        // The stroke takes one strokeWidth on each side, so the icon content fills only the inner
        // square.
        int cutSideLength = height - strokeWidth * 2;
        
        // 通过缩放渲染缩放图标
        float rateOfOriginal = cutSideLength * 1.0F / (width * 1.0F);
        // For example, with a 48 px icon size and a 1 px stroke the inner square is 46 px, and an
        // 80-pixel visible side gives a scale of 46 / 80 = 0.575.
        Bitmap temp = Bitmap.createBitmap(cutSideLength, cutSideLength, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        canvas.setDrawFilter(filter);
        canvas.drawARGB(0, 0, 0, 0);
        
        Matrix matrix = new Matrix();
        // The translation is applied before the scale, so dx and dy are given in source pixels and
        // are scaled together with the image.
        matrix.postTranslate(dx, dy);
        matrix.postScale(rateOfOriginal, rateOfOriginal);
        canvas.drawBitmap(icon, matrix, paint);
        
        RectF rectF = new RectF(strokeWidth, strokeWidth, height - strokeWidth, height - strokeWidth);
        // This white rounded rectangle, inset by the stroke, serves as the mask; its opaque area
        // decides which icon pixels survive.
        c.drawRoundRect(rectF, radius, radius, paint);
        
        // SRC_IN keeps the icon's pixels only where the mask is already opaque, so the corners
        // outside the rounded rectangle stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(temp, strokeWidth, strokeWidth, paint);
        
        if(hasStroke){
            // The border is drawn after the masking, over the full square, so SRC_IN does not clip
            // it.
            Drawable borderDrawable = context.getResources().getDrawable(R.drawable.round_icon_border);
            borderDrawable.setBounds(0, 0, height, height);
            borderDrawable.draw(c);
        }
        return target;
    }
    
    /**
     * 获取图标可视区域
     */
    private static Rect getIconEffectiveVisibleArea(Bitmap icon)
    {
        
        int w = icon.getWidth();
        int h = icon.getHeight();
        
        // One int per pixel is read, so memory grows with w * h of the source icon.
        int[] data = new int[w * h];
        icon.getPixels(data, 0, w, 0, 0, w, h);
        
        int top = getValidTop(data, w, h);
        int bottom = getValidBottom(data, w, h);
        int left = getValidLeft(data, w, h);
        int right = getValidRight(data, w, h);
        
        // If no pixel reaches the threshold, top = h, bottom = 0, left = w and right = 0, so this
        // test fails and the whole bitmap is used.
        if (left < right && top < bottom)
        {
            return new Rect(left, top, right, bottom);
        }
        else
        {
            return new Rect(0, 0, w, h);
        }
    }
    
    /**
     * Rows are scanned from the top. In each row, column pairs mirrored about the centre are
     * tested from the middle outward, and the first row with a visible pixel is returned, or h if
     * there is none.
     */
    private static int getValidTop(int[] data, int w, int h)
    {
        // 中间列像素的x坐标，宽16时index=7，宽17时index=8
        int pixelMiddleEastIndex = w % 2 == 0 ? (w / 2 - 1) : w / 2;
        int index = 0;
        
        for (int y = 0; y < h; y++)
        {
            int yw = y * w;
            for (int x = pixelMiddleEastIndex; x >= 0; x--)
            {
                if (checkTransparency(data[x + yw]) || checkTransparency(data[(w - 1 - x) + yw]))
                {
                    index = y;
                    return index;
                }
            }
        }
        
        return h;
    }
    
    /**
     * This is the mirror of getValidTop: rows are scanned upward from the last one, and 0 is
     * returned when no row has a visible pixel.
     */
    private static int getValidBottom(int[] data, int w, int h)
    {
        
        int pixelMiddleEastIndex = w % 2 == 0 ? (w / 2 - 1) : w / 2;
        
        int index = 0;
        for (int y = h - 1; y >= 0; y--)
        {
            int yw = y * w;
            for (int x = pixelMiddleEastIndex; x >= 0; x--)
            {
                if (checkTransparency(data[x + yw]) || checkTransparency(data[(w - 1 - x) + yw]))
                {
                    index = y;
                    return index;
                }
            }
        }
        return index;
    }
    
    /**
     * Columns are scanned from the left. In each column, row pairs mirrored about the vertical
     * centre are tested, and w is returned if no column has a visible pixel.
     */
    private static int getValidLeft(int[] data, int w, int h)
    {
        
        int pixelMiddleSouthIndex = h % 2 == 0 ? (h / 2 - 1) : h / 2;
        
        for (int x = 0; x < w; x++)
        {
            for (int y = pixelMiddleSouthIndex; y >= 0; y--)
            {
                if (checkTransparency(data[x + y * w]) || checkTransparency(data[x + (h - 1 - y) * w]))
                {
                    return x;
                }
            }
        }
        return w;
    }
    
    /**
     * Columns are scanned from the right, and 0 is returned if no column has a visible pixel.
     */
    private static int getValidRight(int[] data, int w, int h)
    {
        // 中间行像素的y坐标，高17时index=8
        int pixelMiddleSouthIndex = h % 2 == 0 ? (h / 2 - 1) : h / 2;
        
        for (int x = w - 1; x >= 0; x--)
        {
            for (int y = pixelMiddleSouthIndex; y >= 0; y--)
            {
                if (checkTransparency(data[x + y * w]) || checkTransparency(data[x + (h - 1 - y) * w]))
                {
                    return x;
                }
            }
        }
        return 0;
    }
    
    /**
     * Returns true when the pixel is opaque enough to count as visible, that is, when its alpha is
     * at least VALID_TRANSPARENCY.
     */
    private static boolean checkTransparency(int pixel)
    {
        // 无符号右移取alpha值
        return pixel >>> 24 >= VALID_TRANSPARENCY;
    }
}
