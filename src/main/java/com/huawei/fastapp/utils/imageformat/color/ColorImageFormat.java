/*
 * Lets the image pipeline show a color written as text. The checker claims a resource whose first
 * seven bytes are '#' followed by six hex digits. The decoder then reads the whole content,
 * rejects anything over sixteen bytes, trims it and parses it with Color.parseColor into a
 * ColorCloseableImage. The drawable factory turns that image into a ColorDrawable. The three parts
 * are linked only through COLOR_TAG and the ColorCloseableImage type, and each create method
 * returns a new instance.
 */
package com.huawei.fastapp.utils.imageformat.color;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Color image format: a resource whose whole content is a hex color text such as "#ff0000" or
 * "#80ff0000" is shown as a solid color. Format checker, decoder and drawable factory.
 */
public class ColorImageFormat {
    /**
     * Tag the checker returns for a matching header.
     */
    public static final ImageFormat COLOR_TAG = new ImageFormat("IMAGE_FORMAT_COLOR", "color");

    /**
     * "#" followed by 6 or 8 hex digits, optionally followed by white space.
     */
    private static final int MAX_COLOR_LENGTH = 16;

    /**
     * '#' plus six hex digits; an eight-digit color also passes, since only its first six digits
     * are checked.
     */
    private static final int HEADER_SIZE = 7;

    /**
     * The decoded color; it holds no bitmap, so it reports no size.
     */
    public static class ColorCloseableImage extends CloseableImage {
        private final int color;

        /**
         * Only close sets this flag; the color can still be read after close.
         */
        private boolean closed = false;

        public ColorCloseableImage(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public int getSizeInBytes() {
            return 0;
        }

        @Override
        public int getWidth() {
            return 0;
        }

        @Override
        public int getHeight() {
            return 0;
        }

        @Override
        public boolean isClosed() {
            return closed;
        }
    }

    public static class ColorFormatChecker implements ImageFormat.FormatChecker {
        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            // A shorter header cannot hold the seven bytes checked below, so it is rejected before
            // any index is read.
            if (headerSize < getHeaderSize() || headerBytes[0] != '#') {
                return null;
            }
            for (int i = 1; i < getHeaderSize(); i++) {
                // Character.digit with radix 16 accepts 0-9, a-f and A-F and gives -1 for anything
                // else, which ends the check.
                if (Character.digit(headerBytes[i], 16) < 0) {
                    return null;
                }
            }
            return COLOR_TAG;
        }

        @Override
        public int getHeaderSize() {
            return HEADER_SIZE;
        }
    }

    public static class ColorDecoder implements ImageDecoder {
        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                                     ImageDecodeOptions imageDecodeOptions) {
            InputStream inputStream = null;
            try {
                inputStream = encodedImage.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Reads at most sixteen bytes per call; the size check after each write stops long
                // content at the first chunk that passes the limit.
                byte[] buffer = new byte[MAX_COLOR_LENGTH];
                int read;
                while ((read = inputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                    // Anything longer than a color text is not a color image.
                    if (out.size() > MAX_COLOR_LENGTH) {
                        return null;
                    }
                }
                // trim drops trailing white space such as a final newline. Color.parseColor then
                // takes "#RRGGBB" or "#AARRGGBB", so "#80ff0000" is red at alpha 0x80. It throws
                // IllegalArgumentException for other lengths, which lands in the catch below.
                String text = new String(out.toByteArray(), StandardCharsets.US_ASCII).trim();
                return new ColorCloseableImage(Color.parseColor(text));
            } catch (IOException | IllegalArgumentException | NullPointerException e) {
                FastLogUtils.e("ColorImageFormat", "decode color failed");
                return null;
            } finally {
                // Runs on every path, including the early null return for long content.
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    public static class ColorDrawableFactory implements DrawableFactory {
        @Override
        public Drawable createDrawable(CloseableImage closeableImage) {
            // Images of any other type give no drawable; supportsImageType applies the same test.
            if (closeableImage instanceof ColorCloseableImage) {
                return new ColorDrawable(((ColorCloseableImage) closeableImage).getColor());
            }
            return null;
        }

        @Override
        public boolean supportsImageType(CloseableImage closeableImage) {
            return closeableImage instanceof ColorCloseableImage;
        }
    }

    /**
     * @return {@link ColorFormatChecker}
     */
    public static ImageFormat.FormatChecker createFormatChecker() {
        return new ColorFormatChecker();
    }

    /**
     * @return {@link ColorDecoder}
     */
    public static ImageDecoder createDecoder() {
        return new ColorDecoder();
    }

    /**
     * @return {@link ColorDrawableFactory}
     */
    public static ColorDrawableFactory createDrawableFactory() {
        return new ColorDrawableFactory();
    }
}
