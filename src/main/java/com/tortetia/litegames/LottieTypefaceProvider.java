/*
 * Supplies Typefaces loaded from assets with two caches: one keyed by family and one keyed by
 * family plus style. The family cache holds the font read from "fonts/<family>.ttf", and the style
 * cache holds that font adjusted for the Italic and Bold words in the style string. The asset
 * manager comes from the callback's View, so it is null when the callback is not a View.
 */
package com.tortetia.litegames;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.FontAssetDelegate;

import java.util.HashMap;
import java.util.Map;

public class LottieTypefaceProvider {
    @Nullable
    private FontAssetDelegate fontAssetDelegate;
    private final MutablePair<String> fontKey = new MutablePair<>();
    private final Map<MutablePair<String>, Typeface> typefaceByKey = new HashMap<>();
    private final Map<String, Typeface> typefaceByFamily = new HashMap<>();
    private final AssetManager assets;
    private String fontExtension = ".ttf";

    public LottieTypefaceProvider(Drawable.Callback callback, @Nullable FontAssetDelegate delegate) {
        if (!(callback instanceof View)) {
            LottieLog.warn("LottieDrawable must be inside of a view for images to work.");
            assets = null;
        } else {
            assets = ((View)callback).getContext().getAssets();
        }

    }

    private Typeface loadTypeface(String fontFamily) {
        Typeface found = typefaceByFamily.get(fontFamily);
        if (found != null) {
            return found;
        }

        // The delegate is never set, so these branches are not reached.
        if (this.fontAssetDelegate != null) {
            throw null;
        }

        if (fontAssetDelegate != null) {
            throw null;
        }
        String fontPath = "fonts/" + fontFamily + fontExtension;
        Typeface typeface = Typeface.createFromAsset(assets, fontPath);
        typefaceByFamily.put(fontFamily, typeface);
        return typeface;
    }

    /**
     * Maps style words to Typeface constants. For example, "Bold Italic" gives 3, "Italic" gives
     * 2, "Bold" gives 1 and anything else gives 0. The given typeface is returned as is when its
     * style already matches, and a styled copy is made otherwise.
     */
    private Typeface applyStyle(Typeface typeface, String fontStyle) {
        int style = 0;
        boolean italic = fontStyle.contains("Italic");
        boolean bold = fontStyle.contains("Bold");
        if (italic && bold) {
            style = 3;
        } else if (italic) {
            style = 2;
        } else if (bold) {
            style = 1;
        }

        return typeface.getStyle() == style ? typeface : Typeface.create(typeface, style);
    }

    /**
     * Looks in the style cache first. On a miss it loads or reuses the family's base typeface,
     * applies the style and caches the result.
     */
    public Typeface getTypeface(String fontFamily, String fontStyle) {
        fontKey.set(fontFamily, fontStyle);
        Typeface cached = typefaceByKey.get(fontKey);
        if (cached != null) {
            return cached;
        }

        Typeface typeface = loadTypeface(fontFamily);
        typeface = applyStyle(typeface, fontStyle);
        typefaceByKey.put(fontKey, typeface);
        return typeface;
    }

    public void setFontAssetDelegate(@Nullable FontAssetDelegate delegate) {
    }

}
