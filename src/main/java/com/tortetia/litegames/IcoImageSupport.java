/*
 * Adds ICO support to Fresco's image pipeline. The format checker recognizes ICO data by its
 * leading bytes and labels it ICO_FORMAT. The decoder turns such data into a static bitmap with
 * Android's BitmapFactory. The drawable factory wraps that bitmap in a BitmapDrawable.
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
import com.huawei.fastapp.utils.IOUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.io.InputStream;

/**
 * ico format support for fresco
 *
 */
public class IcoImageSupport {

    /**
     * One shared instance; the checker returns exactly this object.
     */
    public static final ImageFormat ICO_FORMAT = new ImageFormat("IMAGE_FORMAT_ICO", "ico");

    /**
     * Returns a new factory on each call; the factory keeps no state.
     */
    public static BitmapDrawableFactory getDrawableFactory() {
        return new BitmapDrawableFactory();
    }

    /* ico file head */
    private static final byte[] ICO_HEADER = new byte[] { 0, 0, 1, 0 };

    public static class IcoImageDecoder implements ImageDecoder {

        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                ImageDecodeOptions options) {
            InputStream inputStream = null;
            try {
                inputStream = encodedImage.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(),
                        ImmutableQualityInfo.FULL_QUALITY, 0);
            } catch (IllegalArgumentException | NullPointerException e) {
                return null;
            } catch (OutOfMemoryError e) {
                FastLogUtils.e("IcoImageFormat", "decodeStream OutOfMemoryError");
                return null;
            } finally {
                // Runs on every path, including the early returns, so the stream is always closed.
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    public static class IcoFormatChecker implements ImageFormat.FormatChecker {

        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            // With fewer bytes than the pattern, no match is possible.
            if (headerSize < getHeaderSize()) {
                return null;
            }
            if (ImageFormatCheckerUtils.startsWithPattern(headerBytes, ICO_HEADER)) {
                return ICO_FORMAT;
            }
            return null;
        }

        @Override
        public int getHeaderSize() {
            // Tied to the pattern's length, so changing ICO_HEADER also changes how many bytes are
            // read for the check.
            return ICO_HEADER.length;
        }
    }

    public static class BitmapDrawableFactory implements DrawableFactory {

        @Override
        public Drawable createDrawable(CloseableImage image) {
            // For any other image type it returns null.
            if (image instanceof CloseableStaticBitmap) {
                CloseableStaticBitmap closeableStaticBitmap = (CloseableStaticBitmap) image;
                return new BitmapDrawable(closeableStaticBitmap.getUnderlyingBitmap());
            }
            return null;
        }

        @Override
        public boolean supportsImageType(CloseableImage image) {
            // Uses the same test as createDrawable, so images it accepts always produce a
            // drawable.
            return image instanceof CloseableStaticBitmap;
        }
    }
}
