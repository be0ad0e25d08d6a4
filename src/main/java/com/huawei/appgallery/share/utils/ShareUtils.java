/*
 * Prepares content for sharing: crops and rotates bitmaps, compresses images under a size cap into
 * byte arrays, picks a compression format from an image URL, builds share links, and compares
 * dotted version strings. getCompressBitmap drives compression through bmpToByteArray, which
 * lowers quality, or for PNG shrinks the image through compressForPng, and falls back to a
 * drawable when nothing usable comes out. composeUrl runs the path through encodeShareUrl before
 * appending the share parameters. No state is kept; every method is static.
 */
package com.huawei.appgallery.share.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.huawei.appgallery.share.R;
import com.huawei.appgallery.share.ShareLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ShareUtils {
    public static final String SHARE_TO = "shareTo";

    public static final String SHARE_FROM = "shareFrom";

    private static final String TAG = "ShareUtils";

    private static Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
        Matrix m = new Matrix();
        m.reset();
        m.setRotate(orientationDegree);

        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    /**
     * Horizontal input is rotated 270 degrees, then cut to a centred 4:3 window of full height;
     * other input keeps its full width, takes three quarters of it as height, and starts 11% down.
     * For example a 1080x1920 portrait gives a 1080x810 crop from y=211. Sizes are held in long so
     * the multiplications cannot overflow int before the casts.
     */
    public static Bitmap bitmapCrop(Bitmap bitmap, boolean isHorizontal) {
        long scWidth;
        long scHeight;
        long leftWidth;
        long topHeight;
        Bitmap outBitmap = bitmap;

        if (isHorizontal) {
            outBitmap = adjustPhotoRotation(bitmap, 270);
        }

        long width = outBitmap.getWidth();
        long height = outBitmap.getHeight();
        if (isHorizontal) {
            // Example: a rotated 1200x600 bitmap gives an 800-wide window from x=200.
            scWidth = height * 4 / 3;
            scHeight = height;
            leftWidth = (width - scWidth) / 2;
            topHeight = 0;
        } else {
            scHeight = width * 3 / 4;
            scWidth = width;
            leftWidth = 0;
            topHeight = height * 11 / 100;
        }

        Bitmap result;
        try {
            result =
                    Bitmap.createBitmap(outBitmap, (int) leftWidth, (int) topHeight, (int) scWidth,
                            (int) scHeight, null, false);
        } catch (IllegalArgumentException e) {
            // Reached when the window falls outside the bitmap, for instance a negative leftWidth;
            // the uncropped, possibly rotated, bitmap is returned.
            result = outBitmap;
            ShareLog.LOG.e(TAG, "create bitmap error!");
        }

        return result;
    }

    /**
     * Starts at quality 100 and, while output exceeds maxKb*1024 bytes, resets the buffer and
     * retries 2 points lower, so at most 49 retries run, from 98 down to 2; maxKb 32 caps output
     * at 32768 bytes. PNG ignores quality, so it is scaled instead. When quality reaches 0 the
     * loop breaks just after a reset, so an empty array comes back, which getCompressBitmap treats
     * as failure.
     */
    private static byte[] bmpToByteArray(Bitmap inputBmp, int maxKb, Bitmap.CompressFormat format) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ShareLog.LOG.i(TAG, "IconBitmap compress!");
        int outputQuality = 100;
        inputBmp.compress(format, 100, baos);
        Matrix matrix = new Matrix();
        while (baos.toByteArray().length > maxKb * 1024) {
            baos.reset();
            outputQuality -= 2;
            if (outputQuality <= 0) {
                break;
            }

            if (format == Bitmap.CompressFormat.PNG) {
                compressForPng(inputBmp, outputQuality, baos, matrix);
            } else {
                inputBmp.compress(format, outputQuality, baos);
            }

        }

        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            ShareLog.LOG.e(TAG, "weixin share bitmap output close error:", e);
        }
        return bytes;
    }

    /**
     * A null version ranks below any non-null one; two nulls are equal.
     */
    public static int compareQQVersion(String installedQQVer, String minQQVer) {
        if (null == installedQQVer && null == minQQVer) {
            return 0;
        }
        if (null != installedQQVer && null == minQQVer) {
            return 1;
        }
        if (null == installedQQVer && null != minQQVer) {
            return -1;
        }
        if (null != installedQQVer && null != minQQVer) {
            return compareVersion(installedQQVer, minQQVer);
        }
        return 1;
    }

    /**
     * Compares dot-separated parts as integers from left to right; when all shared parts match,
     * the one with more parts is greater, so 8.1.0 beats 8.1 and 8.2 beats 8.1.9. If a compared
     * part is not an int, the whole strings are compared lexically, and any int may then be
     * returned, not just -1 or 1.
     */
    private static int compareVersion(String installedVersion, String minVersion) {
        String[] installedV = installedVersion.split("\\.");
        String[] minV = minVersion.split("\\.");
        int i;
        try {
            for (i = 0; i < installedV.length && i < minV.length; i++) {
                int s1 = Integer.parseInt(installedV[i]);
                int s2 = Integer.parseInt(minV[i]);
                if (s1 < s2) {
                    return -1;
                } else if (s1 > s2) {
                    return 1;
                }
            }
        } catch (NumberFormatException e) {
            return installedVersion.compareTo(minVersion);
        }
        if (installedV.length > i) {
            return 1;
        }
        if (minV.length > i) {
            return -1;
        }
        return 0;
    }

    public static String composeUrl(Context context, String urlPath, String shareId) {
        if (TextUtils.isEmpty(urlPath)) {
            ShareLog.LOG.i(TAG, "can not find any url.");
            return "";
        }
        urlPath = encodeShareUrl(urlPath);
        StringBuilder url = new StringBuilder(urlPath);
        if (urlPath.contains("?")) {
            url.append("&");
        } else {
            url.append("?");
        }
        String sharefrom = context.getString(R.string.properties_share_sharefrom);
        url.append(SHARE_TO).append("=").append(shareId).append("&").append(SHARE_FROM)
                .append("=").append(sharefrom);
        return url.toString();
    }

    /**
     * Scales both axes by quality/100, so quality 90 turns a 1000x1000 image into 900x900, then
     * writes PNG at full quality; setScale overwrites the shared matrix, so earlier calls leave
     * nothing in it.
     */
    private static void compressForPng(Bitmap image, int quality, ByteArrayOutputStream baos,
                                       Matrix matrix) {
        BigDecimal divisor = new BigDecimal(100);
        BigDecimal result = new BigDecimal(quality);
        BigDecimal resultB = result.divide(divisor);
        matrix.setScale(resultB.floatValue(), resultB.floatValue());
        Bitmap bit = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix,
                true);
        bit.compress(Bitmap.CompressFormat.PNG, 100, baos);
    }

    /**
     * Walks the string by code point so a surrogate pair counts as one character. Digits,
     * including non-ASCII ones, ASCII letters and : / ? = & % pass through; everything else is
     * URL-encoded as UTF-8 twice, so a space becomes + and then %2B, and ä becomes %C3%A4 and then
     * %25C3%25A4. Characters URLEncoder keeps, like . - _ and *, come out unchanged.
     */
    public static String encodeShareUrl(String targetUrl) {
        StringBuilder sb = new StringBuilder();
        String temp;
        String target;
        int counter = targetUrl.length();

        for (int i = 0; i < counter; i += Character.charCount(targetUrl.codePointAt(i))) {
            temp = new String(Character.toChars(targetUrl.codePointAt(i)));
            if (Character.isDigit(targetUrl.codePointAt(i)) || isLetter(temp)) {
                target = temp;
            } else if (":".equals(temp) || "/".equals(temp) || "?".equals(temp)
                    || "=".equals(temp) || "&".equals(temp) || "%".equals(temp)) {
                target = temp;
            } else {

                try {
                    temp = URLEncoder.encode(temp, "UTF-8");
                    target = URLEncoder.encode(temp, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    target = temp;
                    ShareLog.LOG.w(TAG, "share url encode error");
                }
            }

            sb.append(target);
        }
        return sb.toString();
    }

    /**
     * If the icon is null, its compression throws IllegalStateException, or the result is empty,
     * the drawable iconId, or the default share icon when iconId is 0, is compressed as PNG
     * whatever format was asked for. Returns null if that fallback bitmap is null too.
     */
    public static byte[] getCompressBitmap(Context context, Bitmap icon, @DrawableRes int iconId,
                                           int maxKb, Bitmap.CompressFormat format) {
        byte[] bitMapByte = null;
        if (icon != null) {
            try {
                bitMapByte = bmpToByteArray(icon, maxKb, format);
            } catch (IllegalStateException e) {
                ShareLog.LOG.e(TAG, "bmpToByteArray error: " + e.toString());
            }
        }
        if (bitMapByte == null || bitMapByte.length == 0) {
            Bitmap defIcon = getDefaultIcon(context, iconId);
            if (defIcon != null) {
                bitMapByte = bmpToByteArray(defIcon, maxKb, Bitmap.CompressFormat.PNG);
            }
        }
        return bitMapByte;
    }

    /**
     * Matches the extension anywhere in the URL, in all-lower or all-upper case only, so a.png?x=1
     * gives PNG while a.Png gives JPEG; PNG is checked before WEBP.
     */
    public static Bitmap.CompressFormat getCompressFormat(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imgUrl.contains(".png") || imgUrl.contains(".PNG")) {
                return Bitmap.CompressFormat.PNG;
            }
            if (imgUrl.contains(".webp") || imgUrl.contains(".WEBP")) {
                return Bitmap.CompressFormat.WEBP;
            }
        }
        return Bitmap.CompressFormat.JPEG;
    }

    public static Bitmap getDefaultIcon(Context context, int iconId) {
        if (context == null) {
            return null;
        }

        int icon = iconId;
        if (icon == 0) {
            icon = R.drawable.ic_appmarket_share_default;
        }

        return BitmapFactory.decodeResource(context.getResources(), icon);
    }

    private static boolean isLetter(String fraction) {
        Pattern pattern = Pattern.compile("[a-zA-Z]+");
        Matcher matcher = pattern.matcher(fraction);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

}
