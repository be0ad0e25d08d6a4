/*
 * Applies a CSS-like font to both paints: the style, weight and family strings choose a Typeface,
 * and the size string is parsed and converted to pixels through QAViewUtils before being set as
 * the text size. Only the exact weight "bold" counts as bold, and only "italic" or "oblique" count
 * as slanted.
 */
package com.huawei.fastapp.api.module.canvas.canvasaction;

import android.graphics.Typeface;

import com.huawei.fastapp.api.module.canvas.CanvasDrawHolder;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * RenderAction for set CanvasRenderingContext2D font
 *
 */
public class CanvasSetFont extends BaseCanvasAction{
    private final QASDKInstance instance;
    private final String style;
    private final String weight;
    private final String size;
    private final String family;

    public CanvasSetFont(QASDKInstance instance, String style, String weight, String size,
                         String family) {
        this.instance = instance;
        this.style = style;
        this.weight = weight;
        this.size = size;
        this.family = family;
    }

    /**
     * Maps the generic family names to built-in typefaces; anything else, including "sans-serif",
     * gives SANS_SERIF.
     */
    private Typeface toTypeface(String family) {
        switch (family) {
            case "monospace":
                return Typeface.MONOSPACE;
            case "serif":
                return Typeface.SERIF;
            case "sans-serif":
            default:
                return Typeface.SANS_SERIF;
        }
    }

    /**
     * Returns ITALIC for "italic" or "oblique" and NORMAL otherwise; the caller passes the font
     * style string.
     */
    private int resolveItalicStyle(String family) {
        switch (family) {
            case "italic":
            case "oblique":
                return Typeface.ITALIC;
            case "normal":
            default:
                return Typeface.NORMAL;
        }
    }

    /**
     * Uses the same mapping as resolveItalicStyle but yields BOLD_ITALIC, for use when the weight
     * is bold.
     */
    private int resolveBoldItalicStyle(String family) {
        switch (family) {
            case "italic":
            case "oblique":
                return Typeface.BOLD_ITALIC;
            case "normal":
            default:
                return Typeface.NORMAL;
        }
    }

    @Override
    public void draw(CanvasDrawHolder holder) {
        boolean isBold = false;
        int style = weight.equals("bold") ?
                resolveBoldItalicStyle(CanvasSetFont.this.style) :
                resolveItalicStyle(CanvasSetFont.this.style);
        if (weight.equals("bold")) {
            isBold = true;
        }
        Typeface typeface = toTypeface(CanvasSetFont.this.family);
        // A bold weight with a non-slanted style still comes back NORMAL from
        // resolveBoldItalicStyle, so BOLD is applied here. For example, bold italic gives
        // BOLD_ITALIC, bold normal gives BOLD and normal italic gives ITALIC.
        if (isBold && style == Typeface.NORMAL) {
            typeface = Typeface.create(typeface, Typeface.BOLD);
        } else {
            typeface = Typeface.create(typeface, style);
        }
        // Float.parseFloat throws NumberFormatException on a non-numeric size, and because that
        // happens before the setters, neither paint changes.
        float textSize = QAViewUtils.getRealPxByWidth(instance,Float.parseFloat(CanvasSetFont.this.size));
        // Both paints get the same typeface and size, so filled and stroked text match.
        holder.fillPaint.setTypeface(typeface);
        holder.strokePaint.setTypeface(typeface);
        holder.fillPaint.setTextSize(textSize);
        holder.strokePaint.setTextSize(textSize);
    }
}
