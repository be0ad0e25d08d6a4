/*
 * Adds SVG support to the Fresco pipeline in four stages. SvgFormatChecker recognises SVG text in
 * the first bytes of a stream. SvgDecoder parses the stream with AndroidSVG into an
 * SvgCloseableImage, which only holds the parsed SVG and no bitmap. SvgDrawableFactory wraps that
 * image in an SvgImageDrawable, which renders a Picture whenever its bounds change. The render
 * size is chosen only once bounds are known, from the document width, height and viewBox, with 512
 * as a fallback. That size is written back into the shared SVG object before rendering.
 */
package com.huawei.fastapp.utils.imageformat.svg;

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

public class SvgImageFormat {
    public static final ImageFormat SVG_FORMAT = new ImageFormat("SVG_FORMAT", "svg");
    /**
     * Case-sensitive fast path: data that literally begins with this tag is accepted without any
     * charset detection.
     */
    private static final String SVG_TAG = "<svg";
    //因为存在例如 <SvG anc=xx ></ svG></SvG>的写法
    private static final Pattern SVG_PATTERN = Pattern.compile("<[\\s]*((?i)svg)\\s");
    /**
     * Fallback edge length, used when neither the document, the viewBox nor the bounds gives a
     * usable size.
     */
    private static final int DEFAULT_WIDTH = 512;
    private static final int DEFAULT_HEIGHT = 512;

    public static class SvgCloseableImage extends CloseableImage {
        private final SVG svg;
        /**
         * Only close() sets this; the SVG reference is kept, so closing releases nothing.
         */
        private boolean closed = false;

        /**
         * @param svg svg对象，用于获取尺寸等信息
         */
        public SvgCloseableImage(SVG svg) {
            this.svg = svg;
        }

        public SVG getSvg() {
            return svg;
        }

        @Override
        public void close() {
            closed = true;
        }

        @Override
        public int getHeight() {
            if (svg == null) {
                return 0;
            }

            // The parsed document height, truncated to int; an SvgImageDrawable built on the same
            // SVG may later overwrite it with its render height.
            return (int) svg.getDocumentHeight();
        }

        @Override
        public int getSizeInBytes() {
            // 解析后的svg实例占用的内存未计算
            return 0;
        }

        @Override
        public int getWidth() {
            if (svg == null) {
                return 0;
            }

            return (int) svg.getDocumentWidth();
        }

        @Override
        public boolean isClosed() {
            return closed;
        }
    }

    /**
     * 由于android-svg中的svg对象并不持有bitmap和图片，所以需要根据bounds生成picture
     * 并将图片画到drawable上去显示
     */
    public static class SvgImageDrawable extends PictureDrawable {
        private static final String TAG = "SvgImageDrawable";
        private final SVG svg;
        private final int docWidth;
        private final int docHeight;
        private int width = 0;
        private int height = 0;

        public SvgImageDrawable(SVG svg) {
            // No picture exists until onBoundsChange renders one, so the drawable draws nothing
            // before it gets bounds.
            super(null);
            this.svg = svg;
            // The document size is captured here because onBoundsChange overwrites it on the SVG;
            // keeping the parsed values lets each later bounds change start from the original
            // width and height.
            this.docWidth = (int) svg.getDocumentWidth();
            this.docHeight = (int) svg.getDocumentHeight();
        }

        /**
         * Used when the document declares neither width nor height. The viewBox size wins;
         * otherwise the bounds are used if both exceed 1; otherwise 512x512. For example, viewBox
         * 24x24 with bounds 100x100 gives 24x24. Returns whether the stored size changed.
         */
        private boolean updateSizeFromBounds(int boundsWidth, int boundsHeight, RectF viewBoxRect) {
            int widthTmp = 0;
            int heightTmp = 0;

            // 在svg中没有设置尺寸时，优先采用viewBox的尺寸
            if (viewBoxRect != null && viewBoxRect.width() > 0 && viewBoxRect.height() > 0) {
                widthTmp = (int) viewBoxRect.width();
                heightTmp = (int) viewBoxRect.height();
            } else {
                // abs的尺寸大于1则采用abs的尺寸，否则使用默认大小512
                if (boundsWidth > 1 && boundsHeight > 1) {
                    widthTmp = boundsWidth;
                    heightTmp = boundsHeight;
                } else {
                    widthTmp = DEFAULT_WIDTH;
                    heightTmp = DEFAULT_HEIGHT;
                }
            }

            // The change flag lets onBoundsChange skip re-rendering when new bounds give the same
            // size.
            boolean changed = width != widthTmp || height != heightTmp;
            width = widthTmp;
            height = heightTmp;
            return changed;
        }

        /**
         * Used when only the width is declared; the height follows the viewBox ratio, else the
         * bounds ratio, else 512. For example, width 200 with viewBox 100x50 gives height
         * 200*50/100 = 100; with no viewBox and bounds 300x150 it gives 200*150/300 = 100.
         */
        private boolean updateSizeFromWidth(int boundsWidth, int boundsHeight,
                                            int widthTmp, RectF viewBoxRect) {
            int heightTmp = 0;
            // 有viewBox根据viewBox计算比例，没有则使用abs的尺寸来等比例计算
            if (viewBoxRect != null && viewBoxRect.width() > 0 && viewBoxRect.height() > 0) {
                heightTmp = (int) (widthTmp * viewBoxRect.height() / viewBoxRect.width());
            } else {
                if (boundsWidth > 1 && boundsHeight > 1) {
                    heightTmp = widthTmp * boundsHeight / boundsWidth;
                } else {
                    // abs尺寸小于1 设置svg图片尺寸为512
                    heightTmp = DEFAULT_HEIGHT;
                }
            }

            boolean changed = width != widthTmp || height != heightTmp;
            width = widthTmp;
            height = heightTmp;
            return changed;
        }

        /**
         * Mirror of updateSizeFromWidth for a document with only a height: height 300 with bounds
         * 400x200 gives width 400*300/200 = 600, and a viewBox with positive area takes precedence
         * over the bounds.
         */
        private boolean updateSizeFromHeight(int boundsWidth, int boundsHeight,
                                             int heightTmp, RectF viewBoxRect) {
            int widthTmp = 0;
            // 有viewBox根据viewBox计算比例，没有则使用abs的尺寸来等比例计算
            if (viewBoxRect != null && viewBoxRect.width() > 0 && viewBoxRect.height() > 0) {
                widthTmp = (int) (heightTmp * viewBoxRect.width() / viewBoxRect.height());
            } else {
                if (boundsWidth > 1 && boundsHeight > 1) {
                    widthTmp = boundsWidth * heightTmp / boundsHeight;
                } else {
                    // abs尺寸小于1 设置svg图片尺寸为512
                    widthTmp = DEFAULT_WIDTH;
                }
            }

            boolean changed = width != widthTmp || height != heightTmp;
            width = widthTmp;
            height = heightTmp;
            return changed;
        }

        /**
         * Picks the sizing rule from the size captured at construction, where a value of zero or
         * less counts as missing; a document with both dimensions uses them directly and ignores
         * the bounds.
         */
        private boolean updateSize(int boundsWidth, int boundsHeight) {
            int svgWidth = docWidth;
            int svgHeight = docHeight;

            RectF viewBoxRect = svg.getDocumentViewBox();

            boolean changed = false;

            if (svgWidth <= 0 && svgHeight <= 0) {
                // 尺寸无效
                changed = updateSizeFromBounds(boundsWidth, boundsHeight, viewBoxRect);
            } else if (svgWidth > 0 && svgHeight <= 0) {
                // 仅有宽
                changed = updateSizeFromWidth(boundsWidth, boundsHeight, svgWidth, viewBoxRect);
            } else if (svgHeight > 0 && svgWidth <= 0) {
                // 仅有高
                changed = updateSizeFromHeight(boundsWidth, boundsHeight, svgHeight, viewBoxRect);
            } else {
                // 二者都有
                changed = width != svgWidth || height != svgHeight;
                width = svgWidth;
                height = svgHeight;
            }

            return changed;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Must run before the SVG is resized, because it compares against the width and height
            // stored by the previous call.
            boolean changed = updateSize(bounds.width(), bounds.height());
            if (changed) {
                // 设置svg图片的宽高
                svg.setDocumentWidth(width);
                svg.setDocumentHeight(height);

                // 并生成picture
                try {
                    // If rendering throws, setPicture is skipped, so the previous picture (or
                    // none) stays and only a log line is written.
                    this.setPicture(svg.renderToPicture(width, height));
                } catch (IllegalArgumentException e) {
                    FastLogUtils.eF(TAG, "setPicture with IllegalArgumentException for decode base64 fail.");
                }
            }
        }
    }

    public static class SvgDecoder implements ImageDecoder {
        @Override
        public CloseableImage decode(EncodedImage encodedImage, int i, QualityInfo qualityInfo, ImageDecodeOptions imageDecodeOptions) {
            InputStream inputStream = null;
            try {
                inputStream = encodedImage.getInputStream();
                // Any read or parse failure is caught below and reported as a null image; the
                // stream is closed in finally either way.
                SVG svg = SVG.getFromInputStream(inputStream);
                return new SvgCloseableImage(svg);
            } catch (Exception e) {
                return null;
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
    }

    public static class SvgDrawableFactory implements DrawableFactory {
        @Override
        public Drawable createDrawable(CloseableImage closeableImage) {
            if (closeableImage instanceof SvgCloseableImage) {
                SvgCloseableImage svgCloseableImage = (SvgCloseableImage) closeableImage;
                // Each call creates a new drawable around the same SVG object, and each such
                // drawable writes its own size into that object when its bounds change.
                return new SvgImageDrawable(svgCloseableImage.getSvg());
            }
            return null;
        }

        @Override
        public boolean supportsImageType(CloseableImage closeableImage) {
            return closeableImage instanceof SvgCloseableImage;
        }
    }

    public static class SvgFormatChecker implements ImageFormat.FormatChecker {
        /**
         * ASCII bytes of the lowercase tag, used for the fast-path prefix test.
         */
        private static final byte[] SVG_TAG_BYTES = ImageFormatCheckerUtils.asciiBytes(SVG_TAG);

        /**
         * Accepts only 1-, 2- and 3-byte sequences by checking lead and continuation bit patterns.
         * A 4-byte sequence, a stray continuation byte or a sequence cut off by length makes it
         * false; for example, C3 A9 passes, while a lone C3 as the last byte fails.
         */
        private static boolean isValidUtf8(byte[] codes, int length) {
            boolean ret = true;
            int index = 0;

            while (index < length) {
                byte c = codes[index];
                if ((c & 0x80) == 0) {
                    index++;
                } else if (((index + 1) < length) && (c & 0xE0) == 0xC0
                        && (codes[index + 1] & 0xC0) == 0x80) {
                    index += 2;
                } else if (((index + 2) < length) && (c & 0xF0) == 0xE0
                        && (codes[index + 1] & 0xC0) == 0x80 && (codes[index + 2] & 0xC0) == 0x80) {
                    index += 3;
                } else {
                    ret = false;
                    break;
                }
            }

            return ret;
        }

        /**
         * Requires each non-ASCII byte, read as unsigned, to lead a pair with lead in A1-F7 and
         * trail in A1-FE; a lead byte in the last position fails. For example, Java byte -80
         * becomes 176 (0xB0) before the range test.
         */
        private static boolean isValidGbk(byte[] codes, int length) {
            boolean ret = true;

            int index = 0;
            while (index < length) {
                int leadByte = codes[index];

                // 排除单字节字符
                if ((leadByte & 0x80) == 0) {
                    index++;
                    continue;
                }

                // 双字节字符应超过2长度
                if ((index + 1) >= length) {
                    ret = false;
                    break;
                }

                // 实际使用unsign
                if (leadByte < 0) {
                    leadByte = 256 + leadByte;
                }

                int trailByte = codes[index + 1];
                if (trailByte < 0) {
                    trailByte = 256 + trailByte;
                }

                if (leadByte >= 0xA1 && leadByte <= 0xF7 && trailByte >= 0xA1 && trailByte <= 0xFE) {
                    // 双字节字符
                    index += 2;
                    continue;
                }

                // 双字节校验错
                ret = false;
                break;
            }

            return ret;
        }

        @Override
        public ImageFormat determineFormat(byte[] headerBytes, int headerSize) {
            // The prefix test needs no decoding, so it runs before any charset detection.
            if (ImageFormatCheckerUtils.startsWithPattern(headerBytes, SVG_TAG_BYTES)) {
                return SVG_FORMAT;
            }

            // 默认使用utf-8
            String charset = "utf-8";
            // 1. 检查utf8BOM
            if (headerSize >= 3 && (headerBytes[0] & 0xEF) == 0xEF && (headerBytes[1] & 0xBB) == 0xBB
                    && (headerBytes[2] & 0xBF) == 0xBF) {
                charset = "utf-8";
            } else if (headerSize >= 2 && (headerBytes[0] & 0xFF) == 0xFF && (headerBytes[1] & 0xFE) == 0xFE) {
                // A leading FF FE pair makes the header decode as two-byte units, so the tag
                // search sees characters rather than interleaved bytes.
                charset = "unicode";
            } else {
                // 其他
                if (!isValidUtf8(headerBytes, headerSize)) {
                    // GBK is chosen only when the bytes fail the UTF-8 check but pass the GBK
                    // check; data that fails both is still decoded as UTF-8.
                    if (isValidGbk(headerBytes, headerSize)) {
                        charset = "GBK";
                    }
                }
            }

            try {
                // Only the first headerSize bytes are decoded; any exception from decoding is
                // caught below and treated as not SVG.
                String header = new String(headerBytes, 0, headerSize, charset);
                // find() searches the whole header, so an XML declaration, doctype or comments may
                // precede the tag; for example, "<?xml ...?>\n< SVG width=1" matches, while
                // "<svg>", with no whitespace after the name, is accepted only by the prefix test
                // above.
                if (SVG_PATTERN.matcher(header).find()) {
                    return SVG_FORMAT;
                }
            } catch (Exception ignore) {
                // 无法解码时视为非svg
            }

            return null;
        }

        @Override
        public int getHeaderSize() {
            // 大部分情况下，只要检测文件开头的100kb就可以识别
            return 100 * 1024;
        }
    }
}
