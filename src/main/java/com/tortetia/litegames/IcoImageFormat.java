/*
 * A Fresco plug-in for ICO images made of three parts. IcoFormatChecker tags data whose header
 * starts with the four bytes in icoHeader as icoFormat. IcoImageDecoder turns that data into a
 * full-quality, unrotated CloseableStaticBitmap through BitmapFactory. BitmapDrawableFactory wraps
 * such bitmaps in a BitmapDrawable for display. Decoding failures yield null rather than an
 * exception.
 */
package com.tortetia.litegames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatCheckerUtils;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IoUtils2;

import java.io.InputStream;

public class IcoImageFormat {

    /**
     * One shared format instance, returned by the checker each time it matches.
     */
    public static final ImageFormat icoFormat = new ImageFormat("IMAGE_FORMAT_ICO", "ico") ;

    ;
    /**
     * 判断文件格式是否为ico文件
     */
    private static final byte[] icoHeader = new byte[]{0, 0, 1, 0};

    /**
     * Each call returns a new factory.
     */
    public static BitmapDrawableFactory createDrawableFactory() {
        return new BitmapDrawableFactory();
    }

    public static class IcoFormatChecker implements ImageFormat.FormatChecker {

        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            // With fewer header bytes than the pattern length there is nothing to compare, so the
            // checker reports no match.
            if (headerSize < getHeaderSize()) {
                return null;
            }
            //根据头文件判断是否为ico文件
            if (ImageFormatCheckerUtils.startsWithPattern(headerBytes, icoHeader)) {
                return icoFormat;
            }

            return null;
        }

        @Override
        public int getHeaderSize() {
            // Tied to the pattern length, so the header asked for is exactly as long as icoHeader.
            return icoHeader.length;
        }
    }

    public static class IcoImageDecoder implements ImageDecoder {

        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
            InputStream bitmapStream = null;
            try {
                //解析获取inputStream
                bitmapStream = encodedImage.getInputStream();
                //bitmapStream转为Bitmap
                Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
                return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(),
                        ImmutableQualityInfo.FULL_QUALITY, /* rotationAngle */ 0);
            } catch (IllegalArgumentException | NullPointerException e) {
                return null;
            } catch (OutOfMemoryError e) {
                FastLogUtils.e("IcoImageFormat", "decodeStream OutOfMemoryError");
                return null;
            } finally {
                // The stream is closed on every path, including the early null returns.
                IoUtils2.closeQuietly(bitmapStream);
            }
        }


    }

    public static class BitmapDrawableFactory implements DrawableFactory {

        @Override
        public Drawable createDrawable(CloseableImage closeableImage) {
            // Only static bitmaps can be wrapped. Any other image type gets null.
            if (closeableImage instanceof CloseableStaticBitmap) {
                CloseableStaticBitmap image = (CloseableStaticBitmap) closeableImage;
                return new BitmapDrawable(image.getUnderlyingBitmap());
            }
            return null;
        }

        @Override
        public boolean supportsImageType(CloseableImage closeableImage) {
            // Uses the same check as createDrawable, so the factory only claims images it can turn
            // into a drawable.
            return closeableImage instanceof CloseableStaticBitmap;
        }
    }
}
