/*
 * Plain holder of per-side border widths and colours plus a box, filled through Builder. Its
 * fields are package-private, so code in this package, such as CoverView's border drawing, reads
 * them directly.
 */
package com.huawei.fastapp.webapp.component.coverview;

/**
 * Border widths and colours of a cover-view, one per side, with the box it belongs to.
 */
public class CoverViewAttribute {
    /**
     * Border thickness, measured inward from each edge in the units CoverView draws with; a width
     * of zero or less draws no band on that side.
     */
    float borderWidthLeft;
    float borderWidthTop;
    float borderWidthRight;
    float borderWidthBottom;
    /**
     * Colour ints; a side left unset keeps 0, which is fully transparent.
     */
    int borderColorLeft;
    int borderColorTop;
    int borderColorRight;
    int borderColorBottom;
    float left;
    float top;
    float right;
    float bottom;

    /**
     * Collects the values; create hands out a copy, so the builder can be reused.
     */
    public static class Builder {
        /**
         * Working instance that the setters write into; it is never handed out, so setter calls
         * after create do not reach attributes already built.
         */
        private final CoverViewAttribute attribute = new CoverViewAttribute();

        /**
         * Each setter returns the builder so calls can be chained, e.g. new
         * Builder().borderWidthLeft(2).borderColorLeft(color).create().
         */
        public Builder borderWidthLeft(float width) {
            attribute.borderWidthLeft = width;
            return this;
        }

        public Builder borderWidthTop(float width) {
            attribute.borderWidthTop = width;
            return this;
        }

        public Builder borderWidthRight(float width) {
            attribute.borderWidthRight = width;
            return this;
        }

        public Builder borderWidthBottom(float width) {
            attribute.borderWidthBottom = width;
            return this;
        }

        public Builder borderColorLeft(int color) {
            attribute.borderColorLeft = color;
            return this;
        }

        public Builder borderColorTop(int color) {
            attribute.borderColorTop = color;
            return this;
        }

        public Builder borderColorRight(int color) {
            attribute.borderColorRight = color;
            return this;
        }

        public Builder borderColorBottom(int color) {
            attribute.borderColorBottom = color;
            return this;
        }

        public Builder left(float value) {
            attribute.left = value;
            return this;
        }

        public Builder top(float value) {
            attribute.top = value;
            return this;
        }

        public Builder right(float value) {
            attribute.right = value;
            return this;
        }

        public Builder bottom(float value) {
            attribute.bottom = value;
            return this;
        }

        /**
         * Copies all twelve fields one by one; a field added to the class must also be copied
         * here, or it stays at its default in every result.
         */
        public CoverViewAttribute create() {
            CoverViewAttribute copy = new CoverViewAttribute();
            copy.borderWidthLeft = attribute.borderWidthLeft;
            copy.borderWidthTop = attribute.borderWidthTop;
            copy.borderWidthRight = attribute.borderWidthRight;
            copy.borderWidthBottom = attribute.borderWidthBottom;
            copy.borderColorLeft = attribute.borderColorLeft;
            copy.borderColorTop = attribute.borderColorTop;
            copy.borderColorRight = attribute.borderColorRight;
            copy.borderColorBottom = attribute.borderColorBottom;
            copy.left = attribute.left;
            copy.top = attribute.top;
            copy.right = attribute.right;
            copy.bottom = attribute.bottom;
            return copy;
        }
    }
}
