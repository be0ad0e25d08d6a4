/*
 * Adds SVG support to the Fresco image pipeline through four cooperating classes. SvgFormatChecker
 * inspects the leading bytes of an encoded image and tags SVG input with SVG_FORMAT.
 * SvgImageDecoder parses that input with AndroidSVG into an SvgCloseableImage, and
 * SvgDrawableFactory wraps the parsed document in an SvgPictureDrawable. The drawable renders the
 * document into a Picture when its bounds change. It takes the size from the document's width,
 * height and viewBox, falling back to the bounds or to 512 pixels.
 */
package com.tortetia.litegames;

import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatCheckerUtils;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.IOUtils;

import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * SVG image support for Fresco.
 */
public class SvgImageSupport {
    /**
     * Shared tag that determineFormat returns for every input it recognises as SVG.
     */
    public static final ImageFormat SVG_FORMAT = new ImageFormat("SVG_FORMAT", "svg");

    /**
     * Finds an svg start tag anywhere in decoded text: '<', optional whitespace, 'svg' in any
     * letter case, then one whitespace character. So "< SVG width=" matches, while "<svgx" and
     * "<svg>" do not.
     */
    private static final Pattern SVG_PATTERN = Pattern.compile("<[\\s]*((?i)svg)\\s");

    public static class SvgFormatChecker implements ImageFormat.FormatChecker {
        /**
         * Raw-byte prefix checked first; input beginning exactly with these four ASCII bytes is
         * accepted without decoding any text.
         */
        private static final byte[] SVG_MAGIC = ImageFormatCheckerUtils.asciiBytes("<svg");

        @Override
        public int getHeaderSize() {
            // Up to 102400 bytes of the stream are offered to determineFormat, so an svg tag
            // placed after a long prolog of declarations or comments can still be found.
            return 100 * 1024;
        }

        /**
         * Walks the first length bytes as UTF-8 sequences of one, two or three bytes, checking
         * lead and continuation bit patterns; for example C3 A9 advances i by two. Any other lead
         * byte, including a four-byte lead, returns false, as does a sequence cut off at length.
         * Zero length returns true.
         */
        private static boolean isValidUtf8(byte[] bytes, int length) {
            for (int i = 0; i < length;) {
                if ((bytes[i] & 0x80) == 0) {
                    i++;
                    continue;
                }
                if (i + 1 < length && (bytes[i] & 0xE0) == 0xC0
                        && (bytes[i + 1] & 0xC0) == 0x80) {
                    i += 2;
                    continue;
                }
                if (i + 2 < length && (bytes[i] & 0xF0) == 0xE0
                        && (bytes[i + 1] & 0xC0) == 0x80
                        && (bytes[i + 2] & 0xC0) == 0x80) {
                    i += 3;
                    continue;
                }
                return false;
            }
            return true;
        }

        /**
         * Accepts ASCII bytes and two-byte pairs whose first byte lies in 0xA1..0xF7 and second in
         * 0xA1..0xFE. An unpaired high byte at the end, or any pair outside those ranges, returns
         * false.
         */
        private static boolean isGbkBytes(byte[] bytes, int length) {
            for (int i = 0; i < length;) {
                if ((bytes[i] & 0x80) == 0) {
                    i++;
                    continue;
                }
                if (i + 1 >= length) {
                    return false;
                }
                // Converts the signed Java byte to 0..255, so -95 becomes 161 (0xA1) before the
                // range test.
                int highRangeByte = bytes[i] >= 0 ? bytes[i] : bytes[i] + 256;
                int lowRangeByte = bytes[i + 1] >= 0 ? bytes[i + 1] : bytes[i + 1] + 256;
                if (highRangeByte < 0xA1 || highRangeByte > 0xF7 || lowRangeByte < 0xA1 || lowRangeByte > 0xFE) {
                    return false;
                }
                i += 2;
            }
            return true;
        }

        @Override
        public ImageFormat determineFormat(byte[] bytes, int length) {
            if (ImageFormatCheckerUtils.startsWithPattern(bytes, SVG_MAGIC)) {
                return SVG_FORMAT;
            }
            // Picks the charset used to decode the header for the regex. It is utf-8 by default,
            // utf-8 or "unicode" when a leading byte marker matches, and GBK only when the bytes
            // fail the UTF-8 walk but pass the GBK pair check.
            String charset = "utf-8";
            if (length >= 3 && (bytes[0] & 0xEF) == 0xEF
                    && (bytes[1] & 0xBB) == 0xBB
                    && (bytes[2] & 0xBF) == 0xBF) {
                charset = "utf-8";
            } else if (length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFE) == 0xFE) {
                charset = "unicode";
            } else if (!isValidUtf8(bytes, length) && isGbkBytes(bytes, length)) {
                charset = "GBK";
            }
            try {
                // Decodes only the first length bytes; an svg tag anywhere in them, not just at
                // the start, is enough.
                if (SVG_PATTERN.matcher(new String(bytes, 0, length, charset)).find()) {
                    return SVG_FORMAT;
                }
            } catch (Exception e) {
                // Header could not be decoded: not treated as SVG.
            }
            // Null reports that this checker does not recognise the header.
            return null;
        }
    }

    /**
     * Wraps one parsed SVG document for the pipeline; the document may be null, in which case both
     * dimensions read as 0.
     */
    public static class SvgCloseableImage extends CloseableImage {
        private final SVG svg;

        private boolean closed = false;

        public SvgCloseableImage(SVG svg) {
            this.svg = svg;
        }

        @Override
        public boolean isClosed() {
            return closed;
        }

        @Override
        public void close() {
            // Only sets the flag; the parsed document stays referenced and readable through
            // getSvg.
            this.closed = true;
        }

        @Override
        public int getSizeInBytes() {
            return 0;
        }

        @Override
        public int getWidth() {
            // Document width truncated to int, or 0 when there is no document.
            return this.svg == null ? 0 : (int) this.svg.getDocumentWidth();
        }

        @Override
        public int getHeight() {
            return this.svg == null ? 0 : (int) this.svg.getDocumentHeight();
        }

        public SVG getSvg() {
            return this.svg;
        }
    }

    /**
     * Parses the whole encoded stream with AndroidSVG. Any read or parse failure yields null
     * instead of an image, and the stream is closed on every path.
     */
    public static class SvgImageDecoder implements ImageDecoder {
        @Override
        public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo,
                ImageDecodeOptions options) {
            InputStream in = null;
            try {
                in = encodedImage.getInputStream();
                SVG svg = SVG.getFromInputStream(in);
                return new SvgCloseableImage(svg);
            } catch (Exception e) {
                return null;
            } finally {
                IOUtils.closeQuietly(in);
            }
        }
    }

    public static class SvgDrawableFactory implements DrawableFactory {
        @Override
        public boolean supportsImageType(CloseableImage image) {
            // Only SvgCloseableImage instances are turned into drawables by this factory.
            return image instanceof SvgCloseableImage;
        }

        @Override
        public Drawable createDrawable(CloseableImage image) {
            if (image instanceof SvgCloseableImage) {
                // Each call builds a new drawable over the same SVG object, and that drawable
                // later writes its resolved size into the document.
                return new SvgPictureDrawable(((SvgCloseableImage) image).getSvg());
            }
            return null;
        }
    }

    /**
     * Draws an SVG by rendering it into a Picture sized from the document. lastWidth and
     * lastHeight hold the size of the most recent resolution, so a bounds change re-renders only
     * when the resolved size differs.
     */
    public static class SvgPictureDrawable extends PictureDrawable {
        private final SVG svg;
        private int lastWidth = 0;
        private int lastHeight = 0;

        public SvgPictureDrawable(SVG svg) {
            // Pass null means don't draw picture inside PictureDrawable
            super(null);
            this.svg = svg;
        }

        /**
         * Used when the document sets neither width nor height. The viewBox size wins when both
         * its sides are positive, then the bounds when both exceed 1, else 512 by 512. For
         * example, a 0 0 24 24 viewBox yields 24x24 whatever the bounds. Stores the result and
         * reports whether it differs from the previous one.
         */
        private boolean resolveDefaultSize(int targetWidth, int targetHeight, RectF svgRect) {
            int width;
            int height;
            if (svgRect != null && svgRect.width() > 0 && svgRect.height() > 0) {
                width = (int) svgRect.width();
                height = (int) svgRect.height();
            } else if (targetWidth > 1 && targetHeight > 1) {
                width = targetWidth;
                height = targetHeight;
            } else {
                width = 512;
                height = 512;
            }
            boolean changed = (lastWidth != width || lastHeight != height);
            lastWidth = width;
            lastHeight = height;
            return changed;
        }

        /**
         * Keeps the document width and derives the height from the viewBox aspect, else the bounds
         * aspect, else 512. With width 200 and a 100x50 viewBox the height is 100. With no viewBox
         * and 400x300 bounds it is 200*300/400 = 150, using integer division.
         */
        private boolean resolveHeightFromWidth(int targetWidth, int targetHeight, int width, RectF svgRect) {
            int height;
            if (svgRect != null && svgRect.width() > 0 && svgRect.height() > 0) {
                height = (int) (width * svgRect.height() / svgRect.width());
            } else if (targetWidth > 1 && targetHeight > 1) {
                height = width * targetHeight / targetWidth;
            } else {
                height = 512;
            }
            boolean changed = (lastWidth != width || lastHeight != height);
            lastWidth = width;
            lastHeight = height;
            return changed;
        }

        /**
         * Mirror of resolveHeightFromWidth: with height 60 and a 100x50 viewBox the width is 120.
         */
        private boolean resolveWidthFromHeight(int targetWidth, int targetHeight, int height, RectF svgRect) {
            int width;
            if (svgRect != null && svgRect.width() > 0 && svgRect.height() > 0) {
                width = (int) (height * svgRect.width() / svgRect.height());
            } else if (targetWidth > 1 && targetHeight > 1) {
                width = height * targetWidth / targetHeight;
            } else {
                width = 512;
            }
            boolean changed = (lastWidth != width || lastHeight != height);
            lastWidth = width;
            lastHeight = height;
            return changed;
        }

        /**
         * When both the document width and height are positive they are used as they are and the bounds are ignored.
         */
        private boolean sizeChanged(int targetWidth, int targetHeight) {
            boolean changed;
            // Truncated to int, so a size below 1 counts as missing in the branches below.
            int width = (int) svg.getDocumentWidth();
            int height = (int) svg.getDocumentHeight();
            RectF svgRect = svg.getDocumentViewBox();
            if (width <= 0 && height <= 0) {
                changed = resolveDefaultSize(targetWidth, targetHeight, svgRect);
            } else if (width > 0 && height <= 0) {
                changed = resolveHeightFromWidth(targetWidth, targetHeight, width, svgRect);
            } else if (height > 0 && width <= 0) {
                changed = resolveWidthFromHeight(targetWidth, targetHeight, height, svgRect);
            } else {
                changed = (lastWidth != width || lastHeight != height);
                lastWidth = width;
                lastHeight = height;
            }
            return changed;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Skips re-rendering when the resolved size is unchanged, so repeated layout passes at
            // the same size reuse the current picture.
            if (!sizeChanged(bounds.width(), bounds.height())) {
                return;
            }
            // Writes the resolved size back into the document, so on later bounds changes
            // sizeChanged sees both dimensions positive and keeps this size.
            svg.setDocumentWidth(lastWidth);
            svg.setDocumentHeight(lastHeight);
            try {
                // On IllegalArgumentException the error is only logged, and the picture set
                // earlier, or none on a first render, stays in place.
                Picture picture = svg.renderToPicture(lastWidth, lastHeight);
                setPicture(picture);
            } catch (IllegalArgumentException e) {
                FastLogUtils.eF("SvgImageDrawable", "setPicture with IllegalArgumentException for decode base64 fail.");
            }
        }
    }
}
