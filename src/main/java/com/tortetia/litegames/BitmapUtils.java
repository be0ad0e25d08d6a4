/*
 * Static helpers that convert icons between Bitmap and Base64 PNG text and clip icons to rounded
 * corners. Encoding first scales the bitmap to a square size taken from resources. Decoding
 * followed by createRoundBitmap yields a rounded icon, and -1 arguments select the default size
 * and corner values.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Base64;

import com.huawei.fastapp.utils.FastLogUtils;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Convert the give icon as a Base64 String representation
     *
     * @param context 上下文
     * @param bitmap  位图
     * @return String
     */
    public static String bitmapToBase64(Context context, Bitmap bitmap) {
        // A null context or a null bitmap both yield an empty string rather than null.
        if (context == null) {
            return "";
        }
        String result = "";
        if (bitmap != null) {
            Bitmap zoomedBitmap = bitmap;
            int iconSize = (int) context.getResources().getDimension(DimenIds.iconSize);
            // Scaling happens only when either side differs from the resource size, so a square
            // icon that already has that size is encoded as is.
            boolean isNeedZoom = bitmap.getWidth() != iconSize || bitmap.getHeight() != iconSize;
            if (isNeedZoom) {
                zoomedBitmap = Bitmap.createScaledBitmap(bitmap, iconSize, iconSize, true);
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            zoomedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // Base64.DEFAULT inserts line breaks into long output, and base64ToBitmap decodes with
            // the same flag.
            result = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        }
        return result;
    }

    /**
     * Get/Create the round icon of given Base64 string
     *
     * @param context       上下文
     * @param iconString    Base64 编码的图标
     * @param renderingType 渲染类型
     * @return Bitmap
     */
    public static Bitmap createRoundIconFromBase64(Context context, String iconString, int renderingType) {
        Bitmap itemBitmap = base64ToBitmap(iconString);
        // Passing -1 for size and corner makes createRoundBitmap use the system app icon size and
        // its per-type default corner. A null from decoding yields null.
        return createRoundBitmap(context, itemBitmap, -1, -1.0f, renderingType);
    }

    /**
     * Get/Create the round icon of given Bitmap
     *
     * @param context       context
     * @param srcBitmap     srcBitmap
     * @param iconSize      iconSize
     * @param cornerDegree  cornerDegree
     * @param renderingType renderingType
     * @return Bitmap
     */
    public static Bitmap createRoundBitmap(Context context, Bitmap srcBitmap, int iconSize, float cornerDegree,
                                           int renderingType) {
        if (context == null) {
            return null;
        }
        if (srcBitmap == null) {
            return null;
        }
        int imageWidth = srcBitmap.getWidth();
        if (imageWidth == 0) {
            return null;
        }
        // This is the reference size that the corner radius is defined against. -1 picks the
        // system app icon dimension, and if that dimension is zero it falls back to the image
        // width.
        int sIconSize;
        if (iconSize != -1) {
            sIconSize = iconSize;
        } else {
            sIconSize = (int) (context.getResources().getDimension(android.R.dimen.app_icon_size));
            if (sIconSize == 0) {
                sIconSize = imageWidth;
            }
        }
        float cornerDegreeDp = cornerDegree;
        // -1.0f selects the default corner: 8dp for rendering type 101 and 28dp for any other
        // type.
        if (Float.compare(cornerDegreeDp, -1.0f) == 0) {
            if (renderingType == 101) {
                cornerDegreeDp = 8.0f;
            } else {
                cornerDegreeDp = 28.0f;
            }
        }
        // Converts dp to pixels, rounding to the nearest value. For example, 28dp at density 3.0
        // gives (int)(0.5 + 84.0) = 84.
        int radius = (int) (0.5 + cornerDegreeDp * context.getResources().getDisplayMetrics().density);
        if (iconSize != -1) {
            FastLogUtils.d("BitmapUtil", "getRoundBitmapForAppIcon:" + ",iconSize:" + iconSize
                    + ",cornerDegree:" + cornerDegreeDp + ",standardIconSize:" + sIconSize + ",cornerRadius:" + radius);
        }
        // Scales the radius from the reference size to the actual image width using integer math.
        // For example, radius 84 with reference 144 and width 96 gives 84 * 96 / 144 = 56.
        int correctRadius = radius * imageWidth / sIconSize;
        Bitmap result = Bitmap.createBitmap(
                srcBitmap.getWidth(),
                srcBitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(result);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
                Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        // The opaque rounded rectangle acts as a mask. SRC_IN below keeps source pixels only where
        // the rectangle was drawn, leaving the corners transparent.
        canvas.drawRoundRect(rect, correctRadius, correctRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        return result;
    }

    /**
     * Convert byte stream encoded by Base64 to Bitmap.
     *
     * @param input input string
     * @return icon Bitmap
     */
    public static Bitmap base64ToBitmap(String input) {
        if (input == null) {
            return null;
        }
        try {
            byte[] bitmapArray = Base64.decode(input, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not a decodable image. Null
            // therefore covers null input, bad Base64, undecodable data and out-of-memory.
            return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (IllegalArgumentException e) {
            FastLogUtils.e("BitmapUtils", "IllegalArgumentException: bad base-64");
        } catch (OutOfMemoryError e) {
            FastLogUtils.e("BitmapUtils", "stringToBitmap decodeByteArray OutOfMemoryError");
        }
        return null;
    }
}
