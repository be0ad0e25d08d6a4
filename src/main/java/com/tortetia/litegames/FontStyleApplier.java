/*
 * Applies a CSS-like font to a canvas. When onCanvasReady is called, it turns the fontStyle,
 * fontWeight and fontFamily strings into a Typeface and converts fontSize into pixels. It then
 * sets both values on the fill paint and the stroke paint, so filled and stroked text match.
 */
package com.tortetia.litegames;

import android.graphics.Typeface;

import com.huawei.fastapp.api.module.canvas.CanvasRenderer;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.utils.QAViewUtils;

public class FontStyleApplier extends DefaultEnabledItem {
    private final String fontStyle;
    private final String fontWeight;
    private final String fontSize;
    private final String fontFamily;
    private final QASDKInstance instance;

    public FontStyleApplier(QASDKInstance instance, String fontStyle, String fontWeight, String fontSize, String fontFamily)
    {
        this.instance = instance;
        this.fontStyle = fontStyle;
        this.fontWeight = fontWeight;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
    }

    /**
     * Consulted only when fontWeight is "bold": italic or oblique yields BOLD_ITALIC, anything
     * else 0, which onCanvasReady turns into plain BOLD.
     */
    private int parseItalicWeight(String fontStyle) {
        switch (fontStyle){
            case "italic":
            case "oblique":
                return Typeface.BOLD_ITALIC;
            default:
                return 0;
        }
    }

    /**
     * Unknown family names fall back to SANS_SERIF; a null name throws NullPointerException from
     * the string switch.
     */
    private Typeface resolveTypeface(String fontFamily) {
        switch (fontFamily)
        {
            case "serif":
                return Typeface.SERIF;
            case "monospace":
                return Typeface.MONOSPACE;
            case "sans-serif":
                return Typeface.SANS_SERIF;
        }
        return Typeface.SANS_SERIF;
    }

    private int parseItalicStyle(String fontStyle) {
        switch (fontStyle){
            case "italic":
            case "oblique":
                return Typeface.ITALIC;
            default:
                return 0;
        }
    }

    @Override
    public void onCanvasReady(CanvasRenderer renderState) {
        // Trace: style "italic" with weight "normal" gives ITALIC; style "normal" with weight
        // "bold" gives 0, then BOLD; "oblique" with "bold" gives BOLD_ITALIC. Only the exact
        // weight "bold" counts as bold.
        int fontWeightInt = parseItalicStyle(fontStyle);
        boolean isBoldOnly = false;
        if(fontWeight.equals("bold")){
            fontWeightInt = parseItalicWeight(fontStyle);
            isBoldOnly = true;
        }
        Typeface typeface;
        Typeface kit = resolveTypeface(fontFamily);
        if(isBoldOnly && (fontWeightInt == 0)){
            typeface = Typeface.create(kit, Typeface.BOLD);
        }else {
            typeface = Typeface.create(kit, fontWeightInt);
        }
        // fontSize must parse as a float, or NumberFormatException is thrown; the value is
        // converted to pixels for this instance by QAViewUtils.getRealPxByWidth.
        float pxSize = QAViewUtils.getRealPxByWidth(instance, Float.parseFloat(fontSize));

        renderState.fillPaint.setTypeface(typeface);
        renderState.strokePaint.setTypeface(typeface);
        renderState.fillPaint.setTextSize(pxSize);
        renderState.strokePaint.setTextSize(pxSize);
    }

}
