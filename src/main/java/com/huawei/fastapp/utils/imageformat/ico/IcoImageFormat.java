/*
 * Adds ICO support to the Fresco image pipeline in three stages. IcoFormatChecker tags data that
 * starts with ICO_HEADER as ICO_FORMAT, IcoDecoder turns that data into a static bitmap with
 * Android's BitmapFactory, and IcoDrawableFactory wraps the bitmap for display. The drawable
 * factory accepts only CloseableStaticBitmap, the type the decoder produces. The static create
 * methods return a new instance on each call, for registration with the pipeline.
 */
package com.huawei.fastapp.utils.imageformat.ico;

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
import com.huawei.fastapp.utils.IOUtils;

import java.io.InputStream;

/**
 * ICO image format: format checker, decoder and drawable factory
 */
public class IcoImageFormat {
    /**
     * Format identity returned by IcoFormatChecker, so that a decoder and a drawable factory can
     * be paired with it.
     */
    public static final ImageFormat ICO_FORMAT = new ImageFormat("IMAGE_FORMAT_ICO", "ico");

    /**
     * Exact prefix the checker compares against; its length also sets how many header bytes the
     * checker asks for.
     */
    private static final byte[] ICO_HEADER = new byte[] {0x00, 0x00, 0x01, 0x00};

    static byte[] getHeaderBytes() {
        return ICO_HEADER;
    }

    public static class IcoFormatChecker implements ImageFormat.FormatChecker {
        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            // A header shorter than the prefix cannot be compared, so the format is left undecided
            // (null) rather than guessed.
            if (headerSize < getHeaderSize()) {
                return null;
            }

            if (ImageFormatCheckerUtils.startsWithPattern(headerBytes, getHeaderBytes())) {
                return ICO_FORMAT;
            }

            return null;
        }

        @Override
        public int getHeaderSize() {
            return getHeaderBytes().length;
        }
    }

    /**
     * Convert ico to bitmap
     */
    public static class IcoDecoder implements ImageDecoder {
        @Override
        public CloseableImage decode(EncodedImage encodedImage, int i, QualityInfo qualityInfo,
                                     ImageDecodeOptions imageDecodeOptions) {
            InputStream inputStream = null;
            try {
                inputStream = encodedImage.getInputStream();
                // The ICO bytes go to BitmapFactory as they are; the length, incoming quality info
                // and decode options are ignored, and the result is always marked full quality
                // with rotation 0.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(),
                        ImmutableQualityInfo.FULL_QUALITY, 0);
            } catch (IllegalArgumentException | NullPointerException e) {
                // A decode that fails with either of these exceptions yields null for the pipeline
                // instead of throwing.
                return null;
            } catch (OutOfMemoryError e) {
                // Running out of memory while decoding is logged and mapped to null rather than
                // crashing.
                FastLogUtils.e("IcoImageFormat", "decodeStream OutOfMemoryError");
                return null;
            } finally {
                // Runs on every path, including the null returns above, so the stream is always
                // closed.
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    /**
     * Convert bitmap to drawable
     */
    public static class IcoDrawableFactory implements DrawableFactory {
        @Override
        public Drawable createDrawable(CloseableImage closeableImage) {
            if (closeableImage instanceof CloseableStaticBitmap) {
                CloseableStaticBitmap staticBitmap = (CloseableStaticBitmap) closeableImage;
                // The drawable shares the bitmap held by the closeable image; it does not copy it.
                return new BitmapDrawable(staticBitmap.getUnderlyingBitmap());
            }
            return null;
        }

        @Override
        public boolean supportsImageType(CloseableImage closeableImage) {
            return closeableImage instanceof CloseableStaticBitmap;
        }
    }

    /**
     * @return {@link IcoFormatChecker}
     */
    public static ImageFormat.FormatChecker createFormatChecker() {
        return new IcoFormatChecker();
    }

    /**
     * @return {@link IcoDecoder}
     */
    public static ImageDecoder createDecoder() {
        return new IcoDecoder();
    }

    /**
     * @return {@link IcoDrawableFactory}
     */
    public static IcoDrawableFactory createDrawableFactory() {
        return new IcoDrawableFactory();
    }
}
