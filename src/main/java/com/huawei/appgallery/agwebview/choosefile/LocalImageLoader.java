/*
 * Decodes a local image file into a Bitmap sized to fit a target box. getOptions first reads only
 * the bounds and rejects images that ImageSizeConfig finds too long, with an error report and a
 * toast. It then sets inSampleSize from calculateScale. getBitmap decodes with those options and,
 * if the bitmap still exceeds the box, scales it down with a matrix.
 */
package com.huawei.appgallery.agwebview.choosefile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AgWebViewSingleton;
import com.tortetia.litegames.ReportHelper2;
import com.tortetia.litegames.Logger;
import com.tortetia.litegames.TextResIds;
import com.tortetia.litegames.ToastManager;

public class LocalImageLoader {
    private static LocalImageLoader instance;

    /**
     * Target box settings: maxLong and maxShort default to 960 by 540, and a positive width and
     * height replace them.
     */
    public static class ImageInfo2 {
        private boolean cropped = false;
        private int height = -1;
        private int maxLong = 960;
        private int maxShort = 540;
        private int width = -1;

        /**
         * Every instance hashes to 1, which stays consistent with equals because equal objects
         * share that value.
         */
        @Override
        public int hashCode() {
            return 1;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ImageInfo2)) {
                return false;
            }
            ImageInfo2 other = (ImageInfo2) obj;
            // Equality compares width, height and cropped only; maxLong and maxShort are left out.
            if (this.height == other.height && this.width == other.width && this.cropped == other.cropped) {
                return true;
            }
            return false;
        }
    }

    private LocalImageLoader() {
    }

    /**
     * Lazily creates the one instance; the synchronized method and the inner block both lock the
     * class object.
     */
    public static synchronized LocalImageLoader getInstance() {
        LocalImageLoader localImageLoader;
        synchronized (LocalImageLoader.class) {
            if (instance == null) {
                instance = new LocalImageLoader();
            }
            localImageLoader = instance;
        }
        return localImageLoader;
    }

    public Bitmap getBitmap(ImageInfo2 imageInfo, String path) {
        Logger aGWebView;
        BitmapFactory.Options options = getOptions(imageInfo, path);
        if (options == null) {
            aGWebView = AgWebViewSingleton.INSTANCE;
            aGWebView.e("LocalImageLoader", "getBitmap, options == null");
            return null;
        }
        // The decode applies inSampleSize, so the bitmap is usually already close to the target
        // size.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            aGWebView = AgWebViewSingleton.INSTANCE;
            aGWebView.e("LocalImageLoader", "getBitmp, bitmap null");
            return null;
        }
        int oldheight = bitmap.getHeight();
        int oldwidth = bitmap.getWidth();
        // The scale is computed again on the decoded size because sampling shrinks only by whole
        // factors.
        float ratio = calculateScale(oldwidth, oldheight, imageInfo);
        if (ratio <= 1.0f) {
            return bitmap;
        }
        // For example, a decoded 1500x1000 bitmap against a 960x540 box has ratios 1.5 and 1.78,
        // which differ, so the scale is 1500/960 = 1.5625; the matrix factor is 0.64 and the
        // result is 960x640.
        float scale = 1.0f / ratio;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, oldwidth, oldheight, matrix, true);
    }

    private BitmapFactory.Options getOptions(ImageInfo2 imageInfo, String imagePath) {
        // A null return here makes getBitmap log and return null.
        if (imageInfo == null || TextUtils.isEmpty(imagePath)) {
            AgWebViewSingleton.INSTANCE.e("LocalImageLoader", "getOptions, imageInfo == " + imageInfo + ", imagePath = " + imagePath);
            return null;
        }
        float scale;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(imagePath, options);
        int longPadding = options.outWidth;
        int shortpadding = options.outHeight;
        // The aspect ratio is always long side over short side; for example, 4000x1000 and
        // 1000x4000 both give 4.0.
        if (longPadding > shortpadding) {
            scale = ((float) longPadding) / ((float) shortpadding);
        } else {
            scale = ((float) shortpadding) / ((float) longPadding);
        }
        Logger agWebView = AgWebViewSingleton.INSTANCE;
        agWebView.i("LocalImageLoader", "image aspectRatio:" + scale);
        // Images that are too long are refused outright: an error code is reported, a toast is
        // shown, and the null return stops getBitmap.
        if (ImageSizeConfig.getInstance().isTooLong(scale).booleanValue()) {
            agWebView.i("LocalImageLoader", "image is too long");
            try {
                ReportHelper2.reportErrorCode("1");
                ToastManager.showOnMainThread(ApplicationWrapper.getInstance().getContext().getString(TextResIds.imageTooLong));
            } catch (Exception e) {
                AgWebViewSingleton.INSTANCE.w("LocalImageLoader", "getOptions exception");
            }
            return null;
        }
        float sampleScale = calculateScale(longPadding, shortpadding, imageInfo);
        // Scales above 3 are raised by one before truncation; for example, 3.5 gives 4 and 2.7
        // gives 2.
        options.inSampleSize = (int) (sampleScale > 3.0f ? sampleScale + 1.0f : sampleScale);
        // Switched back off so that the next decode loads pixels.
        options.inJustDecodeBounds = false;
        return options;
    }

    private float calculateScale(int oldwidth, int oldheight, ImageInfo2 imageInfo) {
        // Afterwards oldheight holds the long side and oldwidth the short side.
        if (oldheight < oldwidth) {
            int oldWidth_backup = oldwidth;
            oldwidth = oldheight;
            oldheight = oldWidth_backup;
        }
        int maxLong = imageInfo.maxLong;
        int maxShort = imageInfo.maxShort;
        boolean isHighQualfied = ImageSizeConfig.getInstance().isEnabled();
        AgWebViewSingleton.INSTANCE.i("LocalImageLoader", "isHighQualfied =" + isHighQualfied);
        // Limits are applied in order: ImageInfo2 defaults, then ImageSizeConfig limits when
        // enabled, then explicit ImageInfo2 width and height, and the last one that applies wins.
        if (isHighQualfied) {
            maxLong = ImageSizeConfig.getInstance().getMaxHeight();
            maxShort = ImageSizeConfig.getInstance().getMaxWidth();
        }
        // Explicit sizes are turned so that maxLong is the larger; for example, width 1080 and
        // height 720 give maxLong 1080 and maxShort 720.
        if (imageInfo.width > 0 && imageInfo.height > 0) {
            maxLong = imageInfo.height;
            maxShort = imageInfo.width;
            if (imageInfo.width > imageInfo.height) {
                maxLong = imageInfo.width;
                maxShort = imageInfo.height;
            }
        }
        AgWebViewSingleton.INSTANCE.i("LocalImageLoader", "maxLong = " + maxLong + " maxShort = " + maxShort);
        if (oldheight > maxLong || oldwidth > maxShort) {
            // When the aspect ratios of the image and the box differ by 1e-6 or more, the long
            // side sets the scale; when they match, the short side gives the same value, so
            // 1920x1080 against 960x540 gives 1080/540 = 2.0.
            if (Math.abs(((float) oldheight) / ((float) oldwidth) - ((float) maxLong) / ((float) maxShort)) >= 1.0E-6) {
                return ((float) oldheight) / ((float) maxLong);
            }
            return ((float) oldwidth) / ((float) maxShort);
        }
        // A result of 1.0 means the image already fits and needs no reduction.
        return 1.0f;
    }
}
