/*
 * Reads text appearance attributes from a style once, in the constructor, and applies them to a
 * TextPaint. These cover color, shadow, size, letter spacing and typeface. The typeface comes from
 * one of three paths. getTypeface builds a fallback from the family name or the typeface enum.
 * loadTypeface loads the font resource synchronously. fetchFont either loads synchronously or asks
 * ResourcesCompat for the font with a callback. All three share the typeface and fontLoaded
 * fields, and once fontLoaded is set no path retries the font resource. FeatureFlags.isEnabled()
 * alone decides whether the synchronous path is used.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;

import androidx.annotation.FontRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.annotation.VisibleForTesting;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TextAppearance {
    /**
     * Unlike most fields this is not final, so callers can change the size that
     * applyTypefaceToPaint sets.
     */
    public float textSize;

    @Nullable
    public final ColorStateList textColor;
    @Nullable
    public final ColorStateList highlightColor;
    @Nullable
    public final ColorStateList hintColor;
    public final int textStyle;
    /**
     * Value of android:typeface, default 1. updateTypeface maps 1 to sans serif, 2 to serif, 3 to
     * monospace and anything else to the default typeface.
     */
    public final int fontFamily;

    /**
     * 0 when the family attribute holds no resource. fetchFont then treats the font as already
     * settled.
     */
    @FontRes
    private final int fontResId;

    /**
     * Set after any finished load attempt, successful or not.
     */
    private boolean fontLoaded = false;
    @Nullable
    public final String fontFamilyName;

    public final boolean allCaps;

    /**
     * Filled from android:shadowColor and used only as the shadow color in applyToPaint.
     */
    @Nullable
    public final ColorStateList linkColor;

    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;

    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    /**
     * Null until updateTypeface, loadTypeface or the font callback assigns it.
     */
    private Typeface typeface;

    public TextAppearance(@NonNull Context context, @StyleRes int id) {
        TypedArray a = context.obtainStyledAttributes(id, R.styleable.TextAppearance);
        this.textSize = a.getDimension(R.styleable.TextAppearance_android_textSize, 0);
        this.textColor = TextResourceUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_textColor);
        this.highlightColor = TextResourceUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorHighlight);
        this.hintColor = TextResourceUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_textColorHint);
        this.textStyle = a.getInt(R.styleable.TextAppearance_android_textStyle, Typeface.NORMAL);
        this.fontFamily = a.getInt(R.styleable.TextAppearance_android_typeface, 1);
        // Attribute index picked by getIndexWithValue from the two fontFamily attributes. Both the
        // resource id and the family name are read at this index.
        int ttcIndex = TextResourceUtils.getIndexWithValue(a, R.styleable.TextAppearance_fontFamily,
                R.styleable.TextAppearance_android_fontFamily);
        this.fontResId = a.getResourceId(ttcIndex, 0);
        fontFamilyName = a.getString(ttcIndex);
        allCaps = a.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
        this.linkColor = TextResourceUtils.getColorStateList(context, a, R.styleable.TextAppearance_android_shadowColor);
        this.shadowDx = a.getFloat(R.styleable.TextAppearance_android_shadowDx, 0);
        this.shadowDy = a.getFloat(R.styleable.TextAppearance_android_shadowDy, 0);
        this.shadowRadius = a.getFloat(R.styleable.TextAppearance_android_shadowRadius, 0);
        // Recycled before the second obtainStyledAttributes, which reads letter spacing
        // separately.
        a.recycle();

        // Letter spacing is read only on API 21 and later. Older devices keep false and 0, and
        // applyTypefaceToPaint then skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray androidTypefaceAttr =
                    context.obtainStyledAttributes(id, R.styleable.TextAppearanceLetterSpacing);
            this.hasLetterSpacing = androidTypefaceAttr.hasValue(R.styleable.TextAppearanceLetterSpacing_android_letterSpacing);
            this.letterSpacing = androidTypefaceAttr.getFloat(R.styleable.TextAppearanceLetterSpacing_android_letterSpacing, 0);
            androidTypefaceAttr.recycle();
        } else {
            this.hasLetterSpacing = false;
            this.letterSpacing = 0;
        }
    }


    /**
     * First tries the named family, then falls back to the enum mapping plus textStyle. For
     * example, with no name, fontFamily 2 and textStyle BOLD, the result is Typeface.create(SERIF,
     * BOLD). A typeface that is already set is never replaced here.
     */
    private void updateTypeface() {
        if (this.typeface == null && this.fontFamilyName != null) {
            this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);
        }

        if (this.typeface == null) {
            switch(this.fontFamily) {
                case 1:
                    this.typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    this.typeface = Typeface.SERIF;
                    break;
                case 3:
                    this.typeface = Typeface.MONOSPACE;
                    break;
                default:
                    this.typeface = Typeface.DEFAULT;
            }

            this.typeface = Typeface.create(this.typeface, this.textStyle);
        }

    }

    /**
     * Returns whether the font should be loaded synchronously.
     */
    private boolean canLoadFontSynchronously(Context context) {
        // The context is not consulted.
        return FeatureFlags.isEnabled();

    }

    public Typeface getTypeface() {
        // Never loads the font resource. It returns a loaded font if there is one, otherwise the
        // fallback.
        this.updateTypeface();
        return this.typeface;
    }

    @NonNull
    @VisibleForTesting
    public Typeface loadTypeface(@NonNull Context context) {
        // After the first attempt the cached typeface is returned without touching resources.
        if (fontLoaded) return typeface;

        // A restricted context skips resource loading and goes straight to the fallback.
        if (!context.isRestricted()) {
            try {
                // A null result, or a lookup with fontResId 0 that throws NotFoundException,
                // leaves typeface unset here so the fallback below fills it.
                typeface = androidx.core.content.res.ResourcesCompat.getFont(context, fontResId);
                if (typeface != null) {
                    typeface = Typeface.create(typeface, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Not a loadable font resource; the fallback typeface is used below.
            } catch (Exception e) {
                String msg ="Error loading font " + fontFamilyName;
            }
        }
        // Ensures that a failed load still yields a fallback typeface.
        updateTypeface();

        // Set even after a failure, so later calls do not retry.
        fontLoaded = true;
        return typeface;
    }

    public void applyFontAsync(
            @NonNull Context context,
            @NonNull TextPaint textPaint,
            @NonNull FontLoadCallback callback) {

        // The fallback is applied right away. If the font arrives later, the paint is updated
        // again and the result is forwarded. A failure is forwarded but leaves the fallback on the
        // paint.
        applyTypefaceToPaint(textPaint, getTypeface());

        fetchFont(
                context,
                new FontLoadCallback() {
                    @Override
                    public void onLoaded(@NonNull Typeface typeface, boolean fontResolvedSynchronously) {
                        applyTypefaceToPaint(textPaint, typeface);
                        callback.onLoaded(typeface, fontResolvedSynchronously);
                    }

                    @Override
                    public void onFailed(int reason) {
                        callback.onFailed(reason);
                    }
                });
    }

    public void fetchFont(
            @NonNull Context context,
            @NonNull final FontLoadCallback callback) {

        // The synchronous path may set fontLoaded itself, while the other path only prepares the
        // fallback.
        boolean loadTypefaceSynchronously = canLoadFontSynchronously(context);

        if (loadTypefaceSynchronously) {
            loadTypeface(context);
        } else {
            updateTypeface();
        }

        // With no font resource, the fallback is reported at once as a synchronous result.
        if (fontResId == 0) {
            fontLoaded = true;
        }

        // Covers synchronous loads, missing resources and earlier finished attempts, and calls
        // back on the current thread with true.
        if (fontLoaded) {
            callback.onLoaded(typeface, true);
            return;
        }

        try {
            androidx.core.content.res.ResourcesCompat.getFont(
                    context,
                    fontResId,
                    new androidx.core.content.res.ResourcesCompat.FontCallback() {
                        @Override
                        public void onFontRetrievalFailed(int reason) {
                            // Marking a failure as loaded makes later fetches report the fallback
                            // immediately.
                            fontLoaded = true;
                            callback.onFailed(reason);
                        }

                        @Override
                        public void onFontRetrieved(@NonNull Typeface typeface) {
                            // The retrieved font gets textStyle applied, replaces the fallback and
                            // is reported with false to mark it as asynchronous.
                            TextAppearance.this.typeface = Typeface.create(typeface, textStyle);
                            fontLoaded = true;
                            callback.onLoaded(TextAppearance.this.typeface, false);
                        }
                    },
                    null);
        } catch (Resources.NotFoundException e) {
            fontLoaded = true;
            // A missing resource is reported with reason 1, and any other exception with -3.
            callback.onFailed(1);
        } catch (Exception e) {
            String msg ="Error loading font " + fontFamilyName;
            fontLoaded = true;
            callback.onFailed(-3);
        }
    }

    public void applyToPaint(
            @NonNull Context context,
            @NonNull TextPaint textPaint,
            @NonNull FontLoadCallback callback) {

        // The font is handled first and may finish later. Color and shadow are set now from the
        // paint's drawableState.
        applyFontToPaint(context, textPaint, callback);

        // With no textColor the paint gets opaque black. A missing shadow color list gives shadow
        // color 0.
        int color = textColor != null
                ? textColor.getColorForState(textPaint.drawableState, textColor.getDefaultColor())
                : 0xff000000;
        textPaint.setColor(color);

        float shadowRadius = this.shadowRadius;
        float shadowDx = this.shadowDx;
        float shadowDy = this.shadowDy;
        int shadowColor =
                linkColor != null
                        ? linkColor.getColorForState(textPaint.drawableState, linkColor.getDefaultColor())
                        : 0;
        textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    public void applyFontToPaint(
            @NonNull Context context,
            @NonNull TextPaint textPaint,
            @NonNull FontLoadCallback callback) {

        boolean loadTypefaceSynchronously = canLoadFontSynchronously(context);

        // In the synchronous branch the callback is never called, and only the loaded typeface is
        // applied.
        if (!loadTypefaceSynchronously) {
            applyFontAsync(context, textPaint, callback);
            return;
        }

        Typeface typeface = loadTypeface(context);
        applyTypefaceToPaint(textPaint, typeface);
    }

    /**
     * Applies the typeface, faking the bold and italic styles it does not provide.
     */
    public void applyTypefaceToPaint(@NonNull TextPaint textPaint, @NonNull Typeface typeface) {
        textPaint.setTypeface(typeface);

        // For example, textStyle BOLD_ITALIC (3) on a typeface with style BOLD (1) leaves
        // fakeStyle ITALIC (2). That gives a -0.25 skew and no fake bold.
        int fakeStyle = textStyle & ~typeface.getStyle();

        textPaint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
        textPaint.setTextSkewX((fakeStyle & Typeface.ITALIC) != 0 ? -0.25f : 0);
        // Every typeface application also resets the text size.
        textPaint.setTextSize(textSize);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasLetterSpacing) {
            textPaint.setLetterSpacing(letterSpacing);
        }
    }

}
