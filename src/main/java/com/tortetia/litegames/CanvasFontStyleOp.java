/*
 * Canvas operation that stores font style, weight, size and family strings. In apply it turns them
 * into a Typeface and a pixel size and sets both on canvas.b and canvas.c.
 */
package com.tortetia.litegames;

import android.graphics.Typeface;

import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAViewUtils;

public class CanvasFontStyleOp extends CanvasOperation {
    private final QASDKInstance sdkInstance;
    private final String fontStyle;
    private final String fontWeight;
    private final String fontSize;
    private final String fontFamily;

    public CanvasFontStyleOp(QASDKInstance instance, String fontStyle, String fontWeight, String fontSize, String fontFamily) {
        this.sdkInstance = instance;
        this.fontStyle = fontStyle;
        this.fontWeight = fontWeight;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
    }

    /**
     * Used only when the weight is bold. An italic or oblique style gives BOLD_ITALIC and anything
     * else gives NORMAL, which apply then turns into BOLD.
     */
    private int toBoldStyle(String str) {
        if (!str.equals("oblique") && !str.equals("italic")) {
            return Typeface.NORMAL;
        }
        return Typeface.BOLD_ITALIC;
    }

    /**
     * Unknown families fall back to SANS_SERIF, the same as "sans-serif".
     */
    private Typeface getTypeface(String str) {
        switch (str) {
            case "sans-serif":
                return Typeface.SANS_SERIF;
            case "monospace":
                return Typeface.MONOSPACE;
            case "serif":
                return Typeface.SERIF;
            default:
                return Typeface.SANS_SERIF;
        }
    }

    private int toItalicStyle(String str) {
        if (!str.equals("oblique") && !str.equals("italic")) {
            return Typeface.NORMAL;
        }
        return Typeface.ITALIC;
    }

    @Override
    public void apply(com.huawei.fastapp.api.module.canvas.a_2 canvas) {
        // For example, "bold" with "oblique" gives BOLD_ITALIC, "bold" with "normal" gives NORMAL
        // here and BOLD below, and "normal" with "italic" gives ITALIC. Weight, style and family
        // must be non-null, since equals is called on them.
        boolean bold = this.fontWeight.equals("bold");
        int style = bold ? toBoldStyle(this.fontStyle) : toItalicStyle(this.fontStyle);
        Typeface typeface = getTypeface(this.fontFamily);
        if (!bold || style != Typeface.NORMAL) {
            typeface = Typeface.create(typeface, style);
        } else {
            typeface = Typeface.create(typeface, Typeface.BOLD);
        }
        // fontSize must parse as a float, or NumberFormatException is thrown. The value is then
        // scaled through getRealPxByWidth for this instance.
        float fontSizeInPx = QAViewUtils.getRealPxByWidth(this.sdkInstance, Float.parseFloat(this.fontSize));
        canvas.b.setTypeface(typeface);
        canvas.c.setTypeface(typeface);
        canvas.b.setTextSize(fontSizeInPx);
        canvas.c.setTextSize(fontSizeInPx);
    }
}
