// Stand-in for the cocos game engine's CanvasRenderingContext2DImpl (org.cocos2dx.lib): the part of
// the engine's 2D canvas that the Java side calls, measuring a text's line height with Android's
// Paint for a CSS-like font (family or font file, size in pixels, weight, style).
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.io.File;
import java.util.Locale;

public class CanvasRenderingContext2DImpl {
    private static final String TAG = "CanvasContext2D";

    private static final String ASSETS_PREFIX = "@assets/";

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static float getTextLineHeight(String text, String font, float fontSize, String fontWeight, String fontStyle) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setTypeface(typeface(font, style(fontWeight, fontStyle)));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    private static int style(String fontWeight, String fontStyle) {
        String weight = fontWeight == null ? "" : fontWeight.toLowerCase(Locale.ROOT);
        boolean bold = weight.contains("bold") || weight.matches("[6-9]00");
        String styleName = fontStyle == null ? "" : fontStyle.toLowerCase(Locale.ROOT);
        boolean italic = styleName.contains("italic") || styleName.contains("oblique");
        if (bold && italic) {
            return Typeface.BOLD_ITALIC;
        }
        return bold ? Typeface.BOLD : italic ? Typeface.ITALIC : Typeface.NORMAL;
    }

    private static Typeface typeface(String font, int style) {
        if (font == null || font.isEmpty()) {
            return Typeface.defaultFromStyle(style);
        }
        String name = font.toLowerCase(Locale.ROOT);
        if (name.endsWith(".ttf") || name.endsWith(".otf")) {
            try {
                Typeface base;
                if (font.startsWith(ASSETS_PREFIX) && context != null) {
                    base = Typeface.createFromAsset(context.getAssets(), font.substring(ASSETS_PREFIX.length()));
                } else if (new File(font).isFile()) {
                    base = Typeface.createFromFile(font);
                } else {
                    return Typeface.defaultFromStyle(style);
                }
                return Typeface.create(base, style);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot load font " + font, e);
                return Typeface.defaultFromStyle(style);
            }
        }
        return Typeface.create(font, style);
    }
}
