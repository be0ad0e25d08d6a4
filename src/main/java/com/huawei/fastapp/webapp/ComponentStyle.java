/*
 * Holds the parsed layout and text style of one component and records, per property, whether a
 * parse changed it. parse sends an attribute name to a handler. Each handler converts the web
 * value, usually to native pixels through Utils.pxFromWebToNative, stores it and raises the
 * matching flag in the UpdateTag that the AttributeAction provides. The box, border and cutBox
 * handlers also set updateRelayout when the right edge changes. Numeric handlers flag only a
 * change larger than 0.0001, while the color, position, visibility and textAlign handlers flag on
 * every call. The getters expose the stored values for applying the style.
 */
package com.huawei.fastapp.webapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.huawei.fastapp.webapp.utils.Utils;

public class ComponentStyle {
    /**
     * Dirty flags, one per style group. The outer class's parse handlers set them directly, since
     * it can reach these private fields. Only reset clears them, so flags add up across parse
     * calls until reset runs.
     */
    public static class UpdateTag {
        private boolean viewport = false;
        private boolean box = false;
        private boolean cutBox = false;
        private boolean padding = false;
        private boolean border = false;
        private boolean borderColor = false;
        private boolean width = false;
        private boolean height = false;
        private boolean position = false;
        private boolean visibility = false;
        private boolean color = false;
        private boolean fontSize = false;
        private boolean fontWeight = false;
        private boolean backgroundColor = false;
        private boolean boxSizing = false;
        private boolean textAglign = false;

        public boolean getBackgroundColor() {
            return backgroundColor;
        }

        public boolean getBorder() {
            return border;
        }

        public boolean getBorderColor() {
            return borderColor;
        }

        public boolean getBox() {
            return box;
        }

        public boolean getBoxSizing() {
            return boxSizing;
        }

        public boolean getColor() {
            return color;
        }

        public boolean getCutBox() {
            return cutBox;
        }

        public boolean getFontSize() {
            return fontSize;
        }

        public boolean getFontWeight() {
            return fontWeight;
        }

        public boolean getHeight() {
            return height;
        }

        public boolean getPadding() {
            return padding;
        }

        public boolean getPosition() {
            return position;
        }

        public boolean getTextAlign() {
            return textAglign;
        }

        public boolean getViewport() {
            return viewport;
        }

        public boolean getVisibility() {
            return visibility;
        }

        public boolean getWidth() {
            return width;
        }

        /**
         * Clears every flag, so the next round of parse calls reports only its own changes.
         */
        void reset() {
            this.viewport = false;
            this.box = false;
            this.cutBox = false;
            this.padding = false;
            this.border = false;
            this.borderColor = false;
            this.width = false;
            this.height = false;
            this.position = false;
            this.visibility = false;
            this.color = false;
            this.fontSize = false;
            this.fontWeight = false;
            this.backgroundColor = false;
            this.textAglign = false;
            this.boxSizing = false;
        }
    }

    /**
     * Box edges in native pixels; these defaults hold until a box attribute is parsed.
     */
    private float boxLeft = 0F;
    private float boxTop = 0F;
    private float boxRight = 1F;
    private float boxBottom = 1F;

    /**
     * Offsets set from the "vpx" and "vpy" attributes, in native pixels.
     */
    private float viewportX = 0F;
    private float viewportY = 0F;

    /**
     * parseCutBox edits this object in place, and getCutBox returns this same object, so a caller
     * that changes the returned RectF changes the stored style.
     */
    private RectF cutBox = new RectF(0F, 0F, 500F, 500F);
    private float paddingLeft = 0F;
    private float paddingRight = 0F;
    private float paddingTop = 0F;
    private float paddingBottom = 0F;

    private float borderLeft = 0F;
    private float borderRight = 0F;
    private float borderTop = 0F;
    private float borderBottom = 0F;

    /**
     * ARGB colour ints for each border side, filled from a four-entry array in the order left,
     * top, right, bottom.
     */
    private int borderLeftColor = Color.BLACK;
    private int borderRightColor = Color.BLACK;
    private int borderTopColor = Color.BLACK;
    private int borderBottomColor = Color.BLACK;

    private float width = 1F;
    private float height = 1F;

    private boolean position = false;
    private boolean visibility = true;
    private int color = Color.BLACK;
    private float fontSize = 12F;
    /**
     * Once parsed, this holds 0 or 1 from the static parseFontWeight; the default of 12 applies
     * only before that.
     */
    private float fontWeight = 12F;
    private int backgroundColor = Color.BLACK;
    private String textAlign = "left";

    /**
     * Passes the raw value to Utils.getColor with the current colour as fallback. The flag is
     * raised even when the colour is unchanged.
     */
    private boolean parseBackgroundColor(Context context, Object object, AttributeAction tag) {
        backgroundColor = Utils.getColor(object, backgroundColor);
        tag.getStyleUpdate().backgroundColor = true;
        return true;
    }

    /**
     * A value that is not a JSONArray is parsed from its string form. Anything other than exactly
     * four entries leaves all colours and the flag as they were. Unlike the size arrays, the flag
     * is raised without comparing old and new colours.
     */
    private boolean parseBorderColor(Context context, Object object, AttributeAction tag) {
        JSONArray arrayBorder = (object instanceof JSONArray) ? (JSONArray)object : JSON.parseArray(object.toString());
        if (arrayBorder == null || arrayBorder.size() != 4) {
            return true;
        }
        borderLeftColor = Utils.getColor(arrayBorder.getString(0), borderLeftColor);
        borderTopColor = Utils.getColor(arrayBorder.getString(1), borderTopColor);
        borderRightColor = Utils.getColor(arrayBorder.getString(2), borderRightColor);
        borderBottomColor = Utils.getColor(arrayBorder.getString(3), borderBottomColor);
        tag.getStyleUpdate().borderColor = true;
        return true;
    }

    /**
     * Requires a non-null value, because toString is called on it directly. The current colour is
     * the fallback.
     */
    private boolean parseColor(Context context, Object object, AttributeAction tag) {
        color = Utils.getColor(object.toString(), color);
        tag.getStyleUpdate().color = true;
        return true;
    }

    /**
     * The current value is passed to Utils.getBoolean as fallback, and the flag is raised on every
     * call.
     */
    private boolean parsePosition(Context context, Object object, AttributeAction tag) {
        position = Utils.getBoolean(object, position);
        tag.getStyleUpdate().position = true;
        return true;
    }

    /**
     * The value must be a String or null; any other type throws ClassCastException. No check
     * against allowed alignments is made, so any string is stored.
     */
    private boolean parseTextAlign(Object object, AttributeAction tag) {
        textAlign = (String)object;
        tag.getStyleUpdate().textAglign = true;
        return true;
    }

    private boolean parseVisibility(Context context, Object object, AttributeAction tag) {
        visibility = Utils.getBoolean(object, visibility);
        tag.getStyleUpdate().visibility = true;
        return true;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getBorderBottom() {
        return borderBottom;
    }

    public int getBorderBottomColor() {
        return borderBottomColor;
    }

    public float getBorderLeft() {
        return borderLeft;
    }

    public int getBorderLeftColor() {
        return borderLeftColor;
    }

    public float getBorderRight() {
        return borderRight;
    }

    public int getBorderRightColor() {
        return borderRightColor;
    }

    public float getBorderTop() {
        return borderTop;
    }

    public int getBorderTopColor() {
        return borderTopColor;
    }

    public float getBoxBottom() {
        return boxBottom;
    }

    public float getBoxLeft() {
        return boxLeft;
    }

    public float getBoxRight() {
        return boxRight;
    }

    public float getBoxTop() {
        return boxTop;
    }

    public int getColor() {
        return color;
    }

    public RectF getCutBox() {
        return cutBox;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getFontWeight() {
        return fontWeight;
    }

    public float getHeight() {
        return height;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public float getPaddingLeft() {
        return paddingLeft;
    }

    public float getPaddingRight() {
        return paddingRight;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public boolean getPosition() {
        return position;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public float getViewportX() {
        return viewportX;
    }

    public float getViewportY() {
        return viewportY;
    }

    public boolean getVisibility() {
        return visibility;
    }

    public float getWidth() {
        return width;
    }

    /**
     * Returns false only for an attribute name this class does not know. Every known name returns
     * true, even when its value was rejected and nothing changed. A null attributeName throws
     * NullPointerException from the string switch.
     */
    public boolean parse(Context context, String attributeName, Object attributeValue, AttributeAction tag) {
        switch (attributeName) {
            case "vpx":
                return parseViewportX(context, attributeValue, tag);
            case "vpy":
                return parseViewportY(context, attributeValue, tag);
            case "box":
                return parseBox(context, attributeValue, tag);
            case "cutBox":
                return parseCutBox(context, attributeValue, tag);
            case "padding":
                return parsePadding(context, attributeValue, tag);
            case "border":
                return parseBorder(context, attributeValue, tag);
            case "borderColor":
                return parseBorderColor(context, attributeValue, tag);
            case "width":
                return parseWidth(context, attributeValue, tag);
            case "height":
                return parseHeight(context, attributeValue, tag);
            case "position":
                return parsePosition(context, attributeValue, tag);
            case "visibility":
                return parseVisibility(context, attributeValue, tag);
            case "color":
                return parseColor(context, attributeValue, tag);
            case "fontSize":
                return parseFontSize(context, attributeValue, tag);
            case "fontWeight":
                return parseFontWeight(context, attributeValue, tag);
            case "backgroundColor":
                return parseBackgroundColor(context, attributeValue, tag);
            case "textAlign":
                return parseTextAlign(attributeValue, tag);
            default:
                return false;
        }
    }

    /**
     * Expects [left, top, right, bottom]. Each entry goes through Utils.getFloat with the stored
     * value as fallback, then through pxFromWebToNative, and is stored only when it differs by
     * more than 0.0001. For example, a stored left of 2.0 and a new converted 2.00005 leave both
     * the value and the flag unchanged. A change to the right edge also sets updateRelayout.
     */
    public boolean parseBorder(Context context, Object object, AttributeAction tag) {
        JSONArray arrayBorder = (object instanceof JSONArray) ? (JSONArray)object : JSON.parseArray(object.toString());
        if (arrayBorder == null || arrayBorder.size() != 4) {
            return true;
        }
        float left = Utils.pxFromWebToNative(context, Utils.getFloat(arrayBorder.getString(0), borderLeft));
        if (Math.abs(left - borderLeft) > 0.0001F) {
            tag.getStyleUpdate().border = true;
            borderLeft = left;
        }
        float top = Utils.pxFromWebToNative(context, Utils.getFloat(arrayBorder.getString(1), borderTop));
        if (Math.abs(top - borderTop) > 0.0001F) {
            tag.getStyleUpdate().border = true;
            borderTop = top;
        }
        float right = Utils.pxFromWebToNative(context, Utils.getFloat(arrayBorder.getString(2), borderRight));
        if (Math.abs(right - borderRight) > 0.0001F) {
            tag.getStyleUpdate().border = true;
            tag.updateRelayout = true;
            borderRight = right;
        }
        float bottom = Utils.pxFromWebToNative(context, Utils.getFloat(arrayBorder.getString(3), borderBottom));
        if (Math.abs(bottom - borderBottom) > 0.0001F) {
            tag.getStyleUpdate().border = true;
            borderBottom = bottom;
        }
        return true;
    }

    /**
     * Follows the same four-entry pattern as parseBorder, filling the box edges and raising the
     * box flag. updateRelayout is again tied to the right edge only.
     */
    public boolean parseBox(Context context, Object object, AttributeAction tag) {
        JSONArray arrayBox = (object instanceof JSONArray) ? (JSONArray)object : JSON.parseArray(object.toString());
        if (arrayBox == null || arrayBox.size() != 4) {
            return true;
        }
        float left = Utils.pxFromWebToNative(context, Utils.getFloat(arrayBox.getString(0), boxLeft));
        if (Math.abs(left - boxLeft) > 0.0001F) {
            tag.getStyleUpdate().box = true;
            boxLeft = left;
        }
        float top = Utils.pxFromWebToNative(context, Utils.getFloat(arrayBox.getString(1), boxTop));
        if (Math.abs(top - boxTop) > 0.0001F) {
            tag.getStyleUpdate().box = true;
            boxTop = top;
        }
        float right = Utils.pxFromWebToNative(context, Utils.getFloat(arrayBox.getString(2), boxRight));
        if (Math.abs(right - boxRight) > 0.0001F) {
            tag.getStyleUpdate().box = true;
            tag.updateRelayout = true;
            boxRight = right;
        }
        float bottom = Utils.pxFromWebToNative(context, Utils.getFloat(arrayBox.getString(3), boxBottom));
        if (Math.abs(bottom - boxBottom) > 0.0001F) {
            tag.getStyleUpdate().box = true;
            boxBottom = bottom;
        }
        return true;
    }

    /**
     * Writes each edge straight into the shared RectF. A partial change, for example of the top
     * edge alone, leaves the other edges as they were and still raises the flag.
     */
    public boolean parseCutBox(Context context, Object object, AttributeAction tag) {
        JSONArray arrayCutBox = (object instanceof JSONArray) ? (JSONArray)object : JSON.parseArray(object.toString());
        if (arrayCutBox == null || arrayCutBox.size() != 4) {
            return true;
        }
        float left = Utils.pxFromWebToNative(context, Utils.getFloat(arrayCutBox.getString(0), cutBox.left));
        if (Math.abs(left - cutBox.left) > 0.0001F) {
            tag.getStyleUpdate().cutBox = true;
            cutBox.left = left;
        }
        float top = Utils.pxFromWebToNative(context, Utils.getFloat(arrayCutBox.getString(1), cutBox.top));
        if (Math.abs(top - cutBox.top) > 0.0001F) {
            tag.getStyleUpdate().cutBox = true;
            cutBox.top = top;
        }
        float right = Utils.pxFromWebToNative(context, Utils.getFloat(arrayCutBox.getString(2), cutBox.right));
        if (Math.abs(right - cutBox.right) > 0.0001F) {
            tag.getStyleUpdate().cutBox = true;
            tag.updateRelayout = true;
            cutBox.right = right;
        }
        float bottom = Utils.pxFromWebToNative(context, Utils.getFloat(arrayCutBox.getString(3), cutBox.bottom));
        if (Math.abs(bottom - cutBox.bottom) > 0.0001F) {
            tag.getStyleUpdate().cutBox = true;
            cutBox.bottom = bottom;
        }

        return true;
    }

    /**
     * Calls the static parseFontSize(Context, String), chosen because object.toString() is a
     * String; that overload truncates to whole pixels. A result of 0 or less is ignored: a value
     * that converts to 0.7 pixels truncates to 0 and leaves fontSize and its flag unchanged.
     */
    public boolean parseFontSize(Context context, Object object, AttributeAction tag) {
        float fFontSize = parseFontSize(context, object.toString());
        if (fFontSize > 0) {
            fontSize = fFontSize;
            tag.getStyleUpdate().fontSize = true;
        }
        return true;
    }

    /**
     * A result of zero or more is stored, so both bold (1) and normal (0) apply. A -1 leaves
     * fontWeight and its flag untouched.
     */
    public boolean parseFontWeight(Context context, Object object, AttributeAction tag) {
        // A null value is accepted and changes nothing.
        if (object == null) {
            return true;
        }
        float fFontWeight = parseFontWeight(object.toString());
        if (fFontWeight >= 0) {
            fontWeight = fFontWeight;
            tag.getStyleUpdate().fontWeight = true;
        }
        return true;
    }

    /**
     * Uses the same convert-then-compare step as one edge of parseBox, for a single value. No
     * relayout flag is set here.
     */
    public boolean parseHeight(Context context, Object object, AttributeAction tag) {
        float fHeight = Utils.pxFromWebToNative(context, Utils.getFloat(object, height));
        if (Math.abs(fHeight - height) > 0.0001F) {
            tag.getStyleUpdate().height = true;
            height = fHeight;
        }
        return true;
    }

    public boolean parsePadding(Context context, Object object, AttributeAction tag) {
        JSONArray arrayPadding = (object instanceof JSONArray) ? (JSONArray)object : JSON.parseArray(object.toString());
        if (arrayPadding == null || arrayPadding.size() != 4) {
            return true;
        }
        float left = Utils.pxFromWebToNative(context, Utils.getFloat(arrayPadding.getString(0), paddingLeft));
        if (Math.abs(left - paddingLeft) > 0.0001F) {
            tag.getStyleUpdate().padding = true;
            paddingLeft = left;
        }
        float top = Utils.pxFromWebToNative(context, Utils.getFloat(arrayPadding.getString(1), paddingTop));
        if (Math.abs(top - paddingTop) > 0.0001F) {
            tag.getStyleUpdate().padding = true;
            paddingTop = top;
        }
        float right = Utils.pxFromWebToNative(context, Utils.getFloat(arrayPadding.getString(2), paddingRight));
        if (Math.abs(right - paddingRight) > 0.0001F) {
            tag.getStyleUpdate().padding = true;
            paddingRight = right;
        }
        float bottom = Utils.pxFromWebToNative(context, Utils.getFloat(arrayPadding.getString(3), paddingBottom));
        if (Math.abs(bottom - paddingBottom) > 0.0001F) {
            tag.getStyleUpdate().padding = true;
            paddingBottom = bottom;
        }

        return true;
    }

    /**
     * Null is ignored. Otherwise the value's string form goes through Utils.getFloat with the
     * current offset as fallback, then through the pixel conversion.
     */
    public boolean parseViewportX(Context context, Object object, AttributeAction tag) {
        if (object == null) {
            return true;
        }
        float fViewportX = Utils.pxFromWebToNative(context, Utils.getFloat(object.toString(), viewportX));
        if (Math.abs(fViewportX - viewportX) > 0.0001F) {
            tag.getStyleUpdate().viewport = true;
            viewportX = fViewportX;
        }
        return true;
    }

    /**
     * Unlike parseViewportX, this passes the object itself to Utils.getFloat rather than its
     * string form.
     */
    public boolean parseViewportY(Context context, Object object, AttributeAction tag) {
        if (object == null) {
            return true;
        }
        float fViewportY = Utils.pxFromWebToNative(context, Utils.getFloat(object, viewportY));
        if (Math.abs(fViewportY - viewportY) > 0.0001F) {
            tag.getStyleUpdate().viewport = true;
            viewportY = fViewportY;
        }

        return true;
    }

    /**
     * Uses the same tolerance check as parseHeight, applied to the width.
     */
    public boolean parseWidth(Context context, Object object, AttributeAction tag) {
        float fWidth = Utils.pxFromWebToNative(context, Utils.getFloat(object, width));
        if (Math.abs(fWidth - width) > 0.0001F) {
            tag.getStyleUpdate().width = true;
            width = fWidth;
        }
        return true;
    }

    public static int parseFontSize(Context context, String fontSize) {
        // Converts a web size value to native pixels, truncated to int
        float size = Utils.pxFromWebToNative(context, fontSize, 0F);
        // The cast drops the fraction toward zero, so 15.9 becomes 15.
        return (int) size;
    }

    public static int parseFontWeight(String fontWeight) {
        // 1 for bold weights, 0 for any other value, -1 when empty
        if (TextUtils.isEmpty(fontWeight)) {
            return -1;
        }

        // Only exact, case-sensitive matches count: "Bold" and " 700" return 0, as do "normal" and
        // numeric weights below 500.
        boolean isWeight = true;
        switch (fontWeight) {
            case "bold":
            case "bolder":
            case "500":
            case "600":
            case "700":
            case "800":
            case "900":
                isWeight = true;
                break;
            default:
                isWeight = false;
        }
        return isWeight ? 1 : 0;
    }
}
