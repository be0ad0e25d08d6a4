/*
 * Builds share payloads: URL helpers add shareTo, shareFrom or locale and source query parameters,
 * and bitmap helpers crop a large picture or shrink an icon under a byte limit. All methods are
 * static and keep no state, so any call order works. compressIconToBytes takes its format from the
 * isPngUrl flag and hands each PNG retry to compressPngScaled. findFirstImageUrl filters
 * screenshot URLs through isImageUrl, and every URL builder joins parts with the SymbolValues
 * literals.
 */
package com.huawei.fastapp.app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.huawei.fastapp.app.utils.DeviceUtils;
import com.huawei.fastapp.utils.BigDecimalUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.UrlUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * ShareUtils
 */
public class ShareUtils {
    /**
     * provider token key
     */
    public static final String providerTokenKey = "providerToken";

    /**
     * referrer key
     */
    public static final String referrerKey = "referrer";

    /**
     * minigame runtime share key
     */
    public static final String minigameRuntimeShareKey = "minigameRuntimeShare";
    /**
     * appendShareParams writes both of these keys; appendShareTo writes only shareTo.
     */
    private static final String shareToKey = "shareTo";
    private static final String shareFromKey = "shareFrom";

    private static final String TAG = "ShareUtils";

    /**
     * Encodes the URL, then adds '?' if the encoded text has none yet, otherwise '&', before
     * shareTo and shareFrom. If encoding leaves "page" unchanged, target T gives
     * "page?shareTo=T&shareFrom=fastappcenter". Empty or null input returns "" after a log line.
     */
    public static String appendShareParams(String sUrl, String shareTarget) {
        if (TextUtils.isEmpty(sUrl)) {
            FastLogUtils.i(TAG, "can not find any url.");
            return "";
        }

        String url = UrlUtils.encodeUrl(sUrl);
        StringBuilder sb = new StringBuilder(url);
        if (url.contains(SymbolValues.question)) {
            sb.append(SymbolValues.ampersand);
        } else {
            sb.append(SymbolValues.question);
        }
        sb.append(shareToKey).append(SymbolValues.equals).append(shareTarget).append(
                SymbolValues.ampersand);
        sb.append(shareFromKey).append(SymbolValues.equals).append(
                ShareCenter.ShareFrom.SHARE_FROM);
        return sb.toString();
    }

    /**
     * Always joins with '&', so originUrl should already carry a query; e.g. "p?a=1", "b", "2"
     * gives "p?a=1&b=2". Key and value are not encoded, and a null or empty originUrl comes back
     * unchanged.
     */
    public static String appendQueryParam(String originUrl, String key, String value) {
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        StringBuilder sb = new StringBuilder(originUrl);
        sb.append(SymbolValues.ampersand).append(key).append(
                SymbolValues.equals).append(value);
        return sb.toString();
    }

    /**
     * Appends shareTo=value right after the encoded URL with no '?' or '&' inserted here, so any
     * separator must already end sUrl; empty or null input returns "".
     */
    public static String appendShareTo(String sUrl, String shareTo) {
        if (TextUtils.isEmpty(sUrl)) {
            FastLogUtils.i(TAG, "can not find any url.");
            return "";
        }

        String url = UrlUtils.encodeUrl(sUrl);
        StringBuilder sb = new StringBuilder(url);
        sb.append(shareToKey).append(SymbolValues.equals).append(shareTo);
        return sb.toString();
    }

    private static void compressPngScaled(Bitmap bitmap, int maxCompressNumber, ByteArrayOutputStream output,
                                          Matrix matrix) {
        // The matrix is replaced by setScale on each call and applied to the untouched source
        // bitmap, so scaling never compounds across retries.
        float value = BigDecimalUtils.divideIntFloat(maxCompressNumber, 100.0F);
        matrix.setScale(value, value);
        Bitmap bmpCompress = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // PNG is lossless and ignores the quality argument, so only the smaller dimensions cut the
        // byte size.
        bmpCompress.compress(Bitmap.CompressFormat.PNG, 100, output);
    }


    /**
     * 截取分享大图
     * 截取方式，顶部去掉11% 截取75%的比例，需要判断截取后的位置 是否超过原图
     *
     * @param iconBitmap 原始分享大图
     * @return Bitmap 截取后的分享大图
     **/
    public static Bitmap cutShareBigPicture(Bitmap iconBitmap) {
        // Null input and any failure in the crop below both yield null, so callers cannot tell
        // them apart.
        if (iconBitmap == null) {
            return null;
        }
        double topDel = 0.11;
        double topCutScaleDel = 0.75;
        Bitmap cutBitmap;
        try {
            int getWidth = iconBitmap.getWidth();
            int getHeight = iconBitmap.getHeight();
            // Example for 1000x1000: startY is 110 and endY is 750. endY is passed as the crop
            // height.
            int startY = (int) (getHeight * topDel);
            int endY = (int) (getWidth * topCutScaleDel);
            // Keeps the crop inside the source: at 1000 wide by 800 high, startY is 88 and endY
            // 750 exceeds 712, so endY becomes 712 and the crop ends at the bottom row.
            if (endY > getHeight - startY) {
                endY = getHeight - startY;
            }
            FastLogUtils.d(TAG,
                    "startY:" + String.valueOf(startY) + "   endY:" + String.valueOf(endY)
                            + "   width:" + String.valueOf(getWidth) + "   getHeight:"
                            + String.valueOf(getHeight));
            cutBitmap =
                    Bitmap.createBitmap(iconBitmap, 0, startY, iconBitmap.getWidth(),
                            endY);
        } catch (Exception e) {
            FastLogUtils.e(TAG, "cutShareBigPictureBitmap throw ");
            cutBitmap = null;
        }
        return cutBitmap;
    }


    /**
     * compressIconToBytes
     *
     * @param iconBitmap bitmap
     * @param limitSize  limit size
     * @param isPngUrl   is png
     * @return byte[]
     */
    public static byte[] compressIconToBytes(Bitmap iconBitmap, int limitSize,
                                             boolean isPngUrl) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        FastLogUtils.i(TAG, "IconBitmap compress!");
        int maxCompressNumber = 100;
        if (isPngUrl) {
            iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        } else {
            iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
        }
        Matrix matrix = new Matrix();
        // limitSize is in KB, so 100 means 102400 bytes. Each retry lowers maxCompressNumber by 2,
        // so JPEG quality or PNG scale runs 98, 96, down to 2, at most 49 tries, each starting
        // again from the unmodified iconBitmap.
        while (output.toByteArray().length > limitSize * 1024) { // 循环判断如果压缩后图片是否大于限制大小,大于继续压

            // 这里压缩maxCompressNumber%，把压缩后的数据存放到output中
            maxCompressNumber -= 2;
            // Stopping here keeps the last compressed output when the limit is never met.
            if (maxCompressNumber <= 0) {
                break;
            }
            // compress appends to the stream, so without clearing it old and new bytes would be
            // concatenated and the size check would measure both.
            output.reset();// 重置output即清空输出流
            if (isPngUrl) {
                compressPngScaled(iconBitmap, maxCompressNumber, output, matrix);
            } else {
                iconBitmap.compress(Bitmap.CompressFormat.JPEG, maxCompressNumber,
                        output);
            }

        }
        // The caller's bitmap is recycled once the loop ends, so it must not be drawn or reused
        // after this call; output already holds the bytes.
        iconBitmap.recycle();
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (IOException e) {
            FastLogUtils.e(TAG, "weixin share bitmap output close error:");
        }
        return result;
    }

    /**
     * Returns the first totalNumber chars when shareTitle is longer, e.g. "abcdef" with 4 gives
     * "abcd"; null or shorter input comes back unchanged. A negative totalNumber makes substring
     * throw, which is caught, so the original title is returned.
     */
    public static String cutStringIfNeeded(String shareTitle, int totalNumber) {
        String shareTitleFinal = shareTitle;
        if (shareTitle != null && shareTitle.length() > totalNumber) {
            try {
                String shareTitleScale = shareTitle.substring(0, totalNumber);
                shareTitleFinal = shareTitleScale;
            } catch (Exception e) {
                FastLogUtils.e(TAG, "cutStringIfNeeded throw");
            }
        }
        return shareTitleFinal;
    }

    /**
     * Returns the first entry, in list order, that isImageUrl accepts, or null for a null or empty
     * list or when none match.
     */
    public static String findFirstImageUrl(List<String> screenShots) {
        if (screenShots != null && screenShots.size() != 0) {
            int screenShotsSize = screenShots.size();
            for (int i = 0; i < screenShotsSize; i++) {
                if (ShareUtils.isImageUrl(screenShots.get(i))) {
                    return screenShots.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 拼接分享query：?locale=xx&source=appshare&subsource=appId
     */
    public static String buildShareQuery(Context context, String appId) {
        // A null context or empty appId yields ""; appId and the locale are inserted without
        // encoding.
        if (context == null) {
            return "";
        }
        if (TextUtils.isEmpty(appId)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(SymbolValues.question);
        builder.append("locale")
                .append(SymbolValues.equals)
                .append(DeviceUtils.getLocale(context))
                .append(SymbolValues.ampersand);
        builder.append("source")
                .append(SymbolValues.equals)
                .append("appshare")
                .append(SymbolValues.ampersand);
        builder.append("subsource").append(SymbolValues.equals).append(appId);
        return builder.toString();
    }

    /**
     * Only the string ending is matched, case-sensitively and without requiring a dot: "a.PNG" and
     * "a/bmp" pass, while "a.Png" and "a.jpg?x=1" fail.
     */
    public static boolean isImageUrl(String screenShot) {
        if (TextUtils.isEmpty(screenShot)) {
            return false;
        }
        String[] imageSuffix =
                {"bmp", "png", "jpg", "jpeg", "BMP", "PNG", "JPG", "JPEG"};
        for (int i = 0; i < imageSuffix.length; i++) {
            if (screenShot.endsWith(imageSuffix[i])) {
                return true;
            }
        }
        return false;
    }

    /***********************************************************************
     * <pre>
     *       * function :  通过iconUrl判断图片是否是PNG图片
     * </pre>
     ***********************************************************************/
    public static boolean isPngUrl(String iconUrl) {
        // Unlike isImageUrl, this looks for ".png" or ".PNG" anywhere, so "a.png?x=1" is true,
        // while "a.Png" and empty or null input are false.
        if (!TextUtils.isEmpty(iconUrl)) {
            if (iconUrl.contains(".png") || (iconUrl.contains(".PNG"))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * escapedPipe is the backslash-escaped pipe for regex-based APIs such as String.split, where a
     * bare "|" would act as alternation.
     */
    public interface SymbolValues {
        /**
         * ;
         */
        String semicolon = ";";

        /**
         * ,
         */
        String comma = ",";

        /**
         * &
         */
        String ampersand = "&";

        /**
         * .
         */
        String dot = ".";

        /**
         * =
         */
        String equals = "=";

        /**
         * :
         */
        String colon = ":";

        /**
         * -
         */
        String dash = "-";

        /**
         * %
         */
        String percent = "%";

        /**
         * |
         */
        String pipe = "|";

        /**
         * \\|
         */
        String escapedPipe = "\\|";

        /**
         * ?
         */
        String question = "?";

        /**
         * 、
         */
        String ideographicComma = "、";

        /**
         * _
         */
        String underscore = "_";

        /**
         * /
         */
        String slash = "/";

    }
}
