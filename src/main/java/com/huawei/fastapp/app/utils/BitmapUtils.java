/*
 * Converts app icons between base64 strings and bitmaps and reshapes them with rounded corners, an
 * optional border, or a logo in the lower-right quarter. Most entry points decode with
 * base64ToBitmap and pass the result to createRoundBitmap; some then re-encode with
 * bitmapToBase64, which rescales to the small icon size. The steps return null, or "" for
 * encoders, on a null context or bitmap. A failed decode therefore carries through the chain to a
 * null or empty result instead of throwing.
 */
package com.huawei.fastapp.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.fastapp.utils.FastLogUtils;
import com.tortetia.litegames.LiteGamesResources;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * Icon type tags: createRoundBitmap treats only TYPE_SMALL_ICON specially, giving it the 8dp
     * default radius; any other type, including -1, gets the 28dp default.
     */
    public static final int TYPE_LARGE_ICON = 102;
    public static final int TYPE_SMALL_ICON = 101;
    private static final String LOG_TAG = "BitmapUtils";
    /**
     * 默认圆角大小，单位dp
     */
    private static final float DEFAULT_CORNER_RADIUS_DP = 28.0f;
    private static final float SMALL_CORNER_RADIUS_DP = 8.0f;

    /**
     * 根据图标类型获取圆角bitmap，圆角使用该类型的默认值
     *
     * @param base64Icon icon
     * @param iconType iconType
     * @return Bitmap
     */
    public static Bitmap decodeRoundAppIconWithType(Context context, String base64Icon, int iconType) {
        // Passing -1 for size and corner lets the type choose the radius and app_icon_size act as
        // the reference size.
        Bitmap bitmap = base64ToBitmap(base64Icon);
        return createRoundBitmap(context, bitmap, -1, -1, iconType);
    }

    /**
     * 在原来的图标上面叠加一个logo图片
     *
     * @param appIcon appIcon
     * @param logo logo
     * @return Bitmap
     */
    public static Bitmap overlayLogo(Bitmap appIcon, Bitmap logo) {
        // Returns null if either bitmap is missing; the result is a new ARGB_8888 bitmap the size
        // of appIcon.
        if (appIcon == null) {
            return null;
        }
        if (logo == null) {
            return null;
        }

        Bitmap newBitmap = Bitmap.createBitmap(appIcon.getWidth(), appIcon.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(appIcon, 0f, 0f, paint);

        // 0.25 of bitmap width, 0.25 is the factor size of logo
        float scaleX = appIcon.getWidth() * 0.25f / logo.getWidth();
        // 0.25 of bitmap height
        float scaleY = appIcon.getHeight() * 0.25f / logo.getHeight();
        // After scaling, the logo's size equals a quarter of the icon, and drawing it at three
        // logo widths and heights lands it at three quarters. For example, a 200x200 icon with a
        // 40x40 logo scales by 1.25, so the logo drawn at (120,120) appears at (150,150) sized
        // 50x50, filling the bottom-right corner.
        canvas.scale(scaleX, scaleY);

        // the offset of logo to bitmap
        canvas.drawBitmap(logo, 3 * logo.getWidth(), 3 * logo.getHeight(), paint);

        return newBitmap;
    }

    /**
     * 按dimens中的app_icon_size缩放圆角，同时绘制border
     *
     * @param bit bit
     * @return Bitmap
     */
    public static Bitmap roundBitmapWithBorder(Context context, Bitmap bit) {
        // Like createRoundBitmap with the 28dp default, but the shape is inset by one pixel and
        // outlined with a 1px stroke in the icon_border color.
        if (context == null) {
            return null;
        }
        if (bit == null) {
            return null;
        }

        int size = bit.getWidth();
        if (size == 0) {
            return null;
        }
        // getDimension returns pixels; when it is 0 the bitmap's width is used instead, so the
        // radius is not scaled.
        int radius = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        if (radius == 0) {
            radius = size;
        }
        // dp单位转像素单位
        int cornerRadiusDP = (int) (DEFAULT_CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density
            + 0.5);
        // Scales the pixel radius by bitmap width over app_icon_size: 28dp at density 2 gives
        // 56px, and a 96px bitmap against a 192px reference gets 28px.
        cornerRadiusDP = cornerRadiusDP * size / radius;

        Bitmap newBitmap = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        int strokeColor = context.getResources().getColor(LiteGamesResources.color.icon_border);
        Paint paintStroke = new Paint();
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setAntiAlias(true);
        paintStroke.setColor(strokeColor);
        paintStroke.setStrokeWidth(1.0f);

        RectF roundRect = new RectF(0, 0, bit.getWidth(), bit.getHeight());
        roundRect.inset(1, 1);

        Paint paint = new Paint();
        // The rounded rectangle is drawn first as a mask, and SRC_IN then keeps the icon only
        // where that mask is, cutting the corners. The stroke is drawn last so it sits on top of
        // the icon edge.
        canvas.drawRoundRect(roundRect, cornerRadiusDP, cornerRadiusDP, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bit, 1f, 1f, paint);
        canvas.drawRoundRect(roundRect, cornerRadiusDP, cornerRadiusDP, paintStroke);

        return newBitmap;
    }

    /**
     * cornerRadiusDP使用默认值DEFAULT_CORNER_RADIUS_DP）
     *
     * @param base64Icon base64Icon
     * @return Bitmap
     */
    public static Bitmap decodeRoundAppIconLarge(Context context, String base64Icon) {
        // The large type selects the 28dp default radius, the same result as
        // decodeRoundAppIconLargeSize.
        Bitmap bitmap = base64ToBitmap(base64Icon);
        return createRoundBitmap(context, bitmap, -1, -1, TYPE_LARGE_ICON);
    }

    /**
     * 给出圆角度数，获取圆角bitmap
     *
     * @param base64Icon icon
     * @param iconSize iconSize
     * @param cornerDegree 期望的圆角大小，比如SMALL_CORNER_RADIUS_DP，可以传入-1，表示使用默认值（DEFAULT_CORNER_RADIUS_DP）
     * @return Bitmap
     */
    public static Bitmap decodeRoundAppIconWithSize(Context context, String base64Icon, int iconSize,
        float cornerDegree) {
        // With iconType -1, a corner of -1 falls to the 28dp default; iconSize is the reference
        // width the radius is scaled against.
        Bitmap bitmap = base64ToBitmap(base64Icon);
        return createRoundBitmap(context, bitmap, iconSize, cornerDegree, -1);
    }

    /**
     * 将Bitmap转换成Base64编码的字符串
     *
     * @param bitmap Bitmap对象
     * @return Base64编码的字符串，转换失败或参数为null时，返回""
     */
    public static String bitmapToBase64(Context context, Bitmap bitmap) {
        // Returns "" for a null context or bitmap. A bitmap that is not already square at
        // small_icon_size is rescaled to it, so each encoded icon has that size.
        String result = "";
        if (context == null) {
            return result;
        }

        if (bitmap != null) {
            int size = (int) context.getResources().getDimension(LiteGamesResources.dimen.small_icon_size);
            if (bitmap.getWidth() != size || bitmap.getHeight() != size) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect; Base64.DEFAULT output
            // contains line breaks.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }

        return result;
    }

    /**
     * 将base64编码的图片缩放后重新编码为base64
     *
     * @param base64Icon base64Icon
     * @return String
     */
    public static String toRoundedBase64Icon(Context context, String base64Icon) {
        // Decodes and re-encodes at the small icon size without changing the corners; an
        // undecodable string yields "".
        Bitmap bitmap = base64ToBitmap(base64Icon);
        return bitmapToBase64(context, bitmap);
    }

    /**
     * Decodes the icon, overlays the logo drawable in the lower-right quarter, rounds with the 8dp
     * small radius and re-encodes. If decoding fails, overlayLogo returns null and the result is
     * "".
     */
    public static String roundAppIconWithLogoToBase64(Context context, String base64Icon) {
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(base64Icon)) {
            return "";
        }

        Bitmap bitmap = base64ToBitmap(base64Icon);
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), LiteGamesResources.drawable.icon_logo);
        logo = BitmapUtils.overlayLogo(bitmap, logo);
        logo = createRoundBitmap(context, logo, -1, SMALL_CORNER_RADIUS_DP, TYPE_SMALL_ICON);
        base64Icon = BitmapUtils.bitmapToBase64(context, logo);
        return base64Icon;
    }

    /**
     * 给出Bitmap获取圆角bitmap
     *
     * @param bit bit
     * @param iconType iconType
     * @return Bitmap
     */
    public static Bitmap roundBitmapWithType(Context context, Bitmap bit, int iconType) {
        return createRoundBitmap(context, bit, -1, -1, iconType);
    }

    /**
     * createRoundBitmap
     *
     * @param originBm originBm
     * @param iconSize iconSize
     * @param cornerDegree cornerDegree
     * @param iconType iconType
     * @return Bitmap
     */
    public static Bitmap createRoundBitmap(Context context, Bitmap originBm, int iconSize, float cornerDegree,
        int iconType) {
        // Returns null on a null context, a null bitmap or zero width. The radius is chosen in dp,
        // converted to pixels, then scaled from the reference icon size to this bitmap's width.
        if (context == null) {
            return null;
        }
        if (originBm == null) {
            return null;
        }

        int size = originBm.getWidth();
        if (size == 0) {
            return null;
        }
        int standardIconSize = iconSize;
        // -1 means use app_icon_size in pixels; if that is 0, the bitmap's own width is the
        // reference.
        if (iconSize == -1) {
            standardIconSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
            if (standardIconSize == 0) {
                standardIconSize = size;
            }
        }

        // An exact compare with -1 selects the type default: 8dp for small icons, 28dp otherwise.
        if (Float.compare(cornerDegree, -1) == 0) {
            if (iconType == TYPE_SMALL_ICON) {
                cornerDegree = SMALL_CORNER_RADIUS_DP;
            } else {
                cornerDegree = DEFAULT_CORNER_RADIUS_DP;
            }
        }

        // dp单位转像素单位
        int cornerRadius = (int) (cornerDegree * context.getResources().getDisplayMetrics().density + 0.5);
        if (iconSize != -1) {
            FastLogUtils.d(LOG_TAG, "getRoundBitmapForAppIcon:," + "iconSize:" + iconSize + "," + "cornerDegree:"
                + cornerDegree + "," + "standardIconSize:" + standardIconSize + "," + "cornerRadius:" + cornerRadius);
        }
        // Integer scaling: at density 3, 8dp gives (int)24.5 = 24px. With a 144px reference and a
        // 96px bitmap the radius becomes 24*96/144 = 16px.
        cornerRadius = cornerRadius * size / standardIconSize;

        Bitmap newBitmap = Bitmap.createBitmap(originBm.getWidth(), originBm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF roundRect = new RectF(0, 0, originBm.getWidth(), originBm.getHeight());
        // The anti-aliased rounded rectangle is the mask; SRC_IN then draws the original only
        // where the mask is opaque, leaving the corners transparent.
        canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originBm, 0, 0, paint);

        return newBitmap;
    }

    /**
     * 获取大图标类型的圆角bitmap
     *
     * @param base64Icon base64Icon
     * @return bitmap
     */
    public static Bitmap decodeRoundAppIconLargeSize(Context context, String base64Icon) {
        Bitmap bitmap = base64ToBitmap(base64Icon);
        return roundBitmapWithType(context, bitmap, TYPE_LARGE_ICON);
    }

    /**
     * 将Base64编码的字符串转成Bitmap
     *
     * @param icon icon
     * @return icon
     */
    public static Bitmap base64ToBitmap(String icon) {
        // Null input, bad base64 (IllegalArgumentException) and OutOfMemoryError all give null.
        // Bytes that are valid base64 but not an image also give null from decodeByteArray.
        Bitmap bitmap = null;
        try {
            if (icon != null) {
                byte[] bitmapArray;
                bitmapArray = Base64.decode(icon, Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            }
        } catch (IllegalArgumentException exception) {
            FastLogUtils.e(LOG_TAG, "IllegalArgumentException: bad base-64");
        } catch (OutOfMemoryError exception) {
            FastLogUtils.e(LOG_TAG, "stringToBitmap decodeByteArray OutOfMemoryError");
        }
        return bitmap;
    }
}
