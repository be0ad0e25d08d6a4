package com.tortetia.litegames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.huawei.appgallery.share.ShareConstants;
import com.huawei.appgallery.share.ShareDrawables;
import com.huawei.appgallery.share.ShareLogger;
import com.huawei.appgallery.share.api.ShareContentType;
import com.huawei.appgallery.share.bean.CreateUsageShareResBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Utility class
 */

public abstract class ShareUtils {
    /**
     * Returns a new bitmap of the whole source rotated by degrees, with filtering. At 270 the
     * width and height swap, so a portrait bitmap comes back landscape.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Crop the image
     *
     * @param bitmap bitmap to crop
     * @param isFastGameDetailPage whether the bitmap is rotated first and cropped to 4:3 of its height
     * @return cropped bitmap, or the uncropped one if cropping fails
     */
    public static Bitmap cropBitmap(Bitmap bitmap, boolean isFastGameDetailPage) {
        int x;
        int y;
        int cropWidth;
        int cropHeight;
        if (isFastGameDetailPage) {
            bitmap = rotateBitmap(bitmap, 270);
        }
        // Width and height are held as long so that 4 * height and height * 11 cannot overflow int
        // before the division.
        long width = bitmap.getWidth();
        long height = bitmap.getHeight();
        // Detail page: a centred 4:3 window over the full height. For a rotated 2400x1080 bitmap,
        // scaledWidth is 1440 and x is 480. If the bitmap is narrower than 4:3, x goes negative,
        // createBitmap throws, and the rotated uncropped bitmap is returned.
        if (isFastGameDetailPage) {
            long scaledWidth = (4 * height) / 3;
            x = (int) ((width - scaledWidth) / 2);
            y = 0;
            cropWidth = (int) scaledWidth;
            cropHeight = (int) height;
        } else {
            // Other pages: full width, a 3:4 height, starting 11% down. For 1080x2340, top is 257
            // and cropHeight is 810. A window reaching past the bottom throws and is caught below.
            long scaledHeight = (3 * width) / 4;
            long top = (height * 11) / 100;
            x = 0;
            y = (int) top;
            cropWidth = (int) width;
            cropHeight = (int) scaledHeight;
        }
        // On IllegalArgumentException, bitmap keeps its previous value, which is already rotated
        // on the detail page.
        try {
            bitmap = Bitmap.createBitmap(bitmap, x, y, cropWidth, cropHeight, null, false);
        } catch (IllegalArgumentException e) {
            ShareLogger.LOGGER.e("ShareUtils", "create bitmap error!");
        }
        return bitmap;
    }

    /**
     * Starts at quality 100 and steps down by 2 until the output fits in maxSizeKb * 1024 bytes.
     * If quality reaches 0, the stream has already been reset, so an empty array is returned.
     */
    private static byte[] compressToByteArray(Bitmap bitmap, int maxSizeKb, Bitmap.CompressFormat compressFormat) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int quality = 100;
        ShareLogger.LOGGER.i("ShareUtils", "IconBitmap compress!");
        bitmap.compress(compressFormat, 100, byteArrayOutputStream);
        // One matrix is shared across iterations; compressPng's setScale replaces the previous
        // scale rather than adding to it.
        Matrix matrix = new Matrix();
        while (byteArrayOutputStream.toByteArray().length > maxSizeKb * 1024) {
            byteArrayOutputStream.reset();
            quality -= 2;
            if (quality <= 0) {
                break;
            } else if (compressFormat == Bitmap.CompressFormat.PNG) {
                compressPng(bitmap, quality, byteArrayOutputStream, matrix);
            } else {
                bitmap.compress(compressFormat, quality, byteArrayOutputStream);
            }
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (IOException e) {
            ShareLogger.LOGGER.e("ShareUtils", "weixin share bitmap output close error:", e);
        }
        return byteArray;
    }

    /**
     * compare version number
     *
     * @param version1 first version
     * @param version2 second version
     * @return negative, zero or positive as version1 is lower than, equal to or higher than version2
     */
    public static int compareVersion(String version1, String version2) {
        // Null sorts below any non-null version, and two nulls are equal.
        if (version1 == null && version2 == null) {
            return 0;
        }
        if (version1 != null && version2 == null) {
            return 1;
        }
        if (version1 == null && version2 != null) {
            return -1;
        }
        return (version1 == null || version2 == null) ? 1 : compareVersionParts(version1, version2);
    }

    /**
     * Compares dot-separated parts numerically, so "1.10" is higher than "1.9". With an equal
     * prefix the longer version is higher, so "1.2.0" beats "1.2". Any non-numeric part switches
     * to String.compareTo over the whole strings, which can return values other than -1, 0 or 1.
     */
    private static int compareVersionParts(String version1, String version2) {
        String[] cutVersion1 = version1.split("\\.");
        String[] cutVersion2 = version2.split("\\.");
        int equal = 0;
        int index = 0;
        try {
            for (; index < cutVersion1.length && index < cutVersion2.length; index++) {
                int part1 = Integer.parseInt(cutVersion1[index]);
                int part2 = Integer.parseInt(cutVersion2[index]);
                if (part1 < part2) {
                    return -1;
                }
                if (part1 > part2) {
                    return 1;
                }
            }
            if (cutVersion1.length > index) {
                return 1;
            }
            return cutVersion2.length > index ? -1 : equal;
        } catch (NumberFormatException e) {
            return version1.compareTo(version2);
        }
    }


    /**
     * Compose the final share URL
     *
     * @param context context used to read the share source
     * @param shareUrl URL to share
     * @param shareTo share target
     * @param contentType type of the shared content
     * @param createUsageShareResBean server response holding the video share URL and id
     * @return Compose the final share URL
     */

    public static String composeShareUrl(Context context, String shareUrl, String shareTo, ShareContentType contentType, CreateUsageShareResBean createUsageShareResBean) {
// Check whether the shared content is a video.
        boolean isVideo = ShareContentType.isVideo(contentType);
        // Video shares replace the URL with the server's and later append shareId. Missing
        // response data yields "".
        if (isVideo) {
            if (createUsageShareResBean == null || createUsageShareResBean.getData() == null) {
                ShareLogger.LOGGER.w("ShareUtils", "createUsageShareResBean or createUsageShareResBean.getData is null.");
                return "";
            }
            shareUrl = createUsageShareResBean.getData().getShareUrl();
            ShareLogger.LOGGER.i("ShareUtils", "composeUrl ShareContentType is video, so change url.");
        }

        if (TextUtils.isEmpty(shareUrl)) {
            ShareLogger.LOGGER.i("ShareUtils", "can not find any url.");
            return "";
        }
// Encode the URL.
        String encodeUrl = encodeUrl(shareUrl);
        StringBuilder sb = new StringBuilder(encodeUrl);
// Add shareTo and shareFrom Parameter to the share URL.
        if (encodeUrl.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("shareTo");
        sb.append("=");
        sb.append(shareTo);
        sb.append("&");
        sb.append("shareFrom");
        sb.append("=");
        sb.append(context.getString(ShareConstants.SHARE_FROM_NAME));
        if (isVideo) {
            sb.append("&");
            sb.append("shareId");
            sb.append("=");
            sb.append(createUsageShareResBean.getData().getShareId());
        }
        return sb.toString();
    }

    private static void compressPng(Bitmap bitmap, int quality, ByteArrayOutputStream byteArrayOutputStream, Matrix matrix) {
        // Quality maps to a scale factor, e.g. 98 gives 0.98 of each side.
        BigDecimal scale = new BigDecimal(quality).divide(new BigDecimal(100.0d));
        matrix.setScale(scale.floatValue(), scale.floatValue());
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
// Compression will not be done when the format is PNG.
        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    }

    /**
     * encode URL
     *
     * @param url URL to encode
     * @return encoded URL
     */
    public static String encodeUrl(String url) {
        // Digits, ASCII letters and : / ? = & % are kept as-is, so existing %XX escapes pass
        // through. Every other character is URL-encoded twice: a space becomes "+", then "%2B".
        // "." is left alone by URLEncoder.
        StringBuilder sb = new StringBuilder();
        int length = url.length();
        for (int index = 0; index < length; index++) {
            String charStr = String.valueOf(url.charAt(index));
            if (!Character.isDigit(url.charAt(index)) && !isAlphabetic(charStr) && !":".equals(charStr) && !"/".equals(charStr) && !"?".equals(charStr) && !"=".equals(charStr) && !"&".equals(charStr) && !"%".equals(charStr)) {
                try {
                    charStr = URLEncoder.encode(charStr, "UTF-8");
                    charStr = URLEncoder.encode(charStr, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    ShareLogger.LOGGER.w("ShareUtils", "share url encode error");
                }
            }
            sb.append(charStr);
        }
        return sb.toString();
    }


    /**
     * Compress the bitmap to a byte array, falling back to a default drawable
     *
     * @param context context used to decode the default drawable
     * @param bitmap bitmap to compress
     * @param defaultResId drawable used when the bitmap gives no data
     * @param maxSize maximum size in KB
     * @param compressFormat format to compress the bitmap with
     * @return compressed bytes
     */
    public static byte[] bitmapToByteArray(Context context, Bitmap bitmap, @DrawableRes int defaultResId, int maxSize, Bitmap.CompressFormat compressFormat) {
        // Falls back to the default drawable when the bitmap is null, compression throws
        // IllegalStateException, or compression ran out of quality and gave no bytes. The fallback
        // is always PNG. The result is still null if the context is null or decoding fails.
        byte[] bytes = null;
        if (bitmap != null) {
            try {
                bytes = compressToByteArray(bitmap, maxSize, compressFormat);
            } catch (IllegalStateException e) {
                ShareLogger.LOGGER.e("ShareUtils", "bmpToByteArray error: " + e.toString());
            }
        }
        if (bytes == null || bytes.length == 0) {
            Bitmap defaultBitmap = decodeDefaultBitmap(context, defaultResId);
            if (defaultBitmap != null) {
                bytes = compressToByteArray(defaultBitmap, maxSize, Bitmap.CompressFormat.PNG);
            }
        }
        return bytes;
    }

    /**
     * get CompressFormat
     *
     * @param path image path or URL
     * @return compress format matching the file extension
     */
    public static Bitmap.CompressFormat getCompressFormat(String path) {
        // Null or empty gives JPEG. The extension may appear anywhere, even in a query string. PNG
        // is checked before WEBP, and mixed case such as ".Png" falls through to JPEG.
        if (TextUtils.isEmpty(path)) {
            return Bitmap.CompressFormat.JPEG;
        }
        return (path.contains(".png") || path.contains(".PNG")) ? Bitmap.CompressFormat.PNG : (path.contains(".webp") || path.contains(".WEBP")) ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
    }

    /**
     * obtain bitmap
     *
     * @param context context used to read resources
     * @param resId drawable resource id
     * @return Use the resource of share SDK if the input parameter is 0
     */
    public static Bitmap decodeDefaultBitmap(Context context, int resId) {
        // A resId of 0 selects the share library's default icon.
        if (context == null) {
            return null;
        }
        if (resId == 0) {
            resId = ShareDrawables.DEFAULT_ICON;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Compiles the pattern on each call. Here it is only given single characters.
     */
    private static boolean isAlphabetic(String text) {
        return Pattern.compile("[a-zA-Z]+").matcher(text).matches();
    }
}
