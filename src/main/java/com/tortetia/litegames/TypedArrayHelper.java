/*
 * Reads styled attribute values, preferring a referenced resource resolved through ColorResCompat
 * for color lists and drawables, then falling back to the array's own lookup. It also resolves
 * theme-attribute dimensions against the context's theme, picks between two attribute indexes,
 * builds a TextAppearance from a style reference, and compares font scale with two thresholds.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleableRes;
import androidx.appcompat.widget.TintTypedArray;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TypedArrayHelper {

    /**
     * Tries in order: a nonzero resource id via ColorResCompat; on API 15 and lower, a plain color
     * wrapped as a one-color list; then the array's getColorStateList, null for an absent
     * attribute.
     */
    @Nullable
    public static ColorStateList getColorStateList(@NonNull Context context, @NonNull TypedArray typedArray, @StyleableRes int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResCompat.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        // -1 marks no color, so a real color of -1 (opaque white, 0xFFFFFFFF) is not wrapped here
        // and falls through to the last lookup.
        if (Build.VERSION.SDK_INT <= 15) {
            int color = typedArray.getColor(i, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Same steps as getColorStateList, for appcompat's TintTypedArray.
     */
    @Nullable
    public static ColorStateList getColorStateListCompat(@NonNull Context context, @NonNull TintTypedArray compatArray, @StyleableRes int i) {
        if (compatArray.hasValue(i)) {
            int resourceId = compatArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = ColorResCompat.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        if (Build.VERSION.SDK_INT <= 15) {
            int color = compatArray.getColor(i, -1);
            if (color != -1) {
                return ColorStateList.valueOf(color);
            }
        }
        return compatArray.getColorStateList(i);
    }

    public static int getDimensionPixelSize(@NonNull Context context, @NonNull TypedArray typedArray, @StyleableRes int i, int defValue) {
        TypedValue typedValue = new TypedValue();
        // 属性值为主题属性引用时，从当前主题中解析
        if (typedArray.getValue(i, typedValue) && typedValue.type == 2) {
            // data holds the referenced attribute id, read from the theme as the only entry of
            // this array, hence index 0; defValue is returned if the theme lacks it.
            int[] attrs = {typedValue.data};
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs);
            int attrDefValue = obtainStyledAttributes.getDimensionPixelSize(0, defValue);
            // recycle returns the array to the pool and must come after the read.
            obtainStyledAttributes.recycle();
            return attrDefValue;
        }
        return typedArray.getDimensionPixelSize(i, defValue);
    }

    @Nullable
    public static Drawable getDrawable(@NonNull Context context, @NonNull TypedArray typedArray, @StyleableRes int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                Drawable drawable = ColorResCompat.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return typedArray.getDrawable(i);
    }

    /**
     * Returns i if the array has a value there, else i2, e.g. i unset gives i2.
     */
    @StyleableRes
    static int getResourceIdOrDefault(@NonNull TypedArray typedArray, @StyleableRes int i, @StyleableRes int i2) {
        return !typedArray.hasValue(i) ? i2 : i;
    }

    @Nullable
    public static TextAppearance getTextAppearance(@NonNull Context context, @NonNull TypedArray typedArray, @StyleableRes int i) {
        // Null unless the attribute holds a nonzero resource id, which is used as the
        // TextAppearance style.
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                return new TextAppearance(context, resourceId);
            }
        }
        return null;
    }

    /**
     * Both thresholds are inclusive: fontScale 1.3 counts as large, and any huge scale of 2.0 or
     * more is also large.
     */
    public static boolean isLargeFontScale(@NonNull Context context) {
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isHugeFontScale(@NonNull Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
}
