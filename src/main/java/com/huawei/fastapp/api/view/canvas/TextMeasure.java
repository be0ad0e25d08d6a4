/*
 * Measures the width of a string for scripts. It turns a CSS-like font shorthand into an Android
 * typeface and text size on a private Paint, then measures with Paint.measureText. parseFont has
 * to run before measuring, because it sets the typeface and size the measure uses. The result is
 * converted from device pixels to the app's web pixels and exposed as a read-only "width" field.
 */
package com.huawei.fastapp.api.view.canvas;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.quickapp.framework.annotation.JSField;
import com.huawei.quickapp.framework.common.QAModule;
import com.huawei.quickapp.framework.utils.QAViewUtils;

/**
 * the wrapper class of Paint.measureText in Android.
 */

public class TextMeasure extends QAModule {
    private static final String TAG = "TextMeasure";
    @JSField(alias = "width", uiThread = false, readonly = true)
    private float width;
    /**
     * Configured only by parseFont; each instance measures a single string.
     */
    private Paint mPaint = new Paint();

    public TextMeasure(String text, String font, FastSDKInstance instance) {
        parseFont(font,instance);
        width = mPaint.measureText(text);
        // parseFont turned the size into device pixels, so the measured width is converted back to
        // the app's units.
        width = QAViewUtils.getWebPxByWidth(instance,width);
        FastLogUtils.d(TAG, "TextMeasure width =" + width);
    }

    private void parseFont(String font,FastSDKInstance instance){
        // Splits on single spaces only; unknown tokens are ignored, and a later token overrides an
        // earlier one of the same kind. Example: "italic bold 16px serif" gives italic, bold, size
        // "16", serif.
        String[] strArray = font.split(" ");
        String fontWeight = "normal";
        String fontFamily = "sans-serif";
        String fontSize = "10";
        String fontStyle = "normal";
        for (String string: strArray) {
            switch (string){
                case "italic":
                case "oblique":
                    fontStyle = string;
                    break;
                case "serif":
                case "sans-serif":
                case "monospace":
                    fontFamily =string;
                    break;
                case "bold":
                case "bolder":
                // Only 500 to 900 count as bold; numeric weights such as 400 leave the weight
                // normal.
                case "500":
                case "600":
                case "700":
                case "800":
                case "900":
                    fontWeight = "bold";
                    break;
                default:
                    // "16px" becomes "16"; sizes in other units are ignored and the default "10"
                    // is kept.
                    if (string.endsWith("px")) {
                        fontSize = string.substring(0,string.length() - 2);
                        FastLogUtils.d(TAG, "string =" + string + " size =" + fontSize);
                    }
                    break;
            }
        }
        int style = Typeface.NORMAL;
        boolean isFakeBold = false;
        if(fontWeight.equals( "bold")){
            // For bold, italic or oblique gives BOLD_ITALIC and anything else gives NORMAL; the
            // fake-bold flag then turns NORMAL into BOLD below.
            style = setBoldTypeFaceStyle(fontStyle);
            isFakeBold = true;
        }else{
            style = setTypefaceStyle(fontStyle);
        }

        Typeface curTypeface = setFontFamily(fontFamily);

        // Examples: "bold" gives BOLD, "bold italic" gives BOLD_ITALIC and "italic" alone gives
        // ITALIC.
        if(isFakeBold && style == Typeface.NORMAL){
            curTypeface = Typeface.create(curTypeface, Typeface.BOLD);
        }else{
            curTypeface = Typeface.create(curTypeface, style);
        }
        // Float.valueOf throws NumberFormatException when the text before "px" is not a number,
        // for example "abcpx".
        float sz = QAViewUtils.getRealPxByWidth(instance, Float.valueOf(fontSize));
        mPaint.setTypeface(curTypeface);
        mPaint.setTextSize(sz);
    }

    private int setBoldTypeFaceStyle(String style){
        int curstyle = Typeface.NORMAL;
        switch (style){
            case "italic":
            case "oblique":
                curstyle = Typeface.BOLD_ITALIC;
                break;
            case "normal":
            default:
        }
        return  curstyle;
    }

    private Typeface setFontFamily(String family){
        Typeface retFamily = Typeface.SANS_SERIF;
        switch (family){
            case "monospace":
                retFamily = Typeface.MONOSPACE;
                break;
            case "serif":
                retFamily = Typeface.SERIF;
                break;
            case "sans-serif":
            default:
                retFamily = Typeface.SANS_SERIF;
                break;
        }

        return retFamily;
    }

    private int setTypefaceStyle(String style){
        int curstyle = Typeface.NORMAL;
        switch (style){
            case "italic":
            case "oblique":
                curstyle = Typeface.ITALIC;
                break;
            default:
        }
        return  curstyle;
    }

    public float getWidth() {
        return width;
    }
}
