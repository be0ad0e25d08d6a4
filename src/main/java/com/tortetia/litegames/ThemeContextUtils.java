/*
 * Builds the Context a view should be themed with. wrapWithStyle reads a theme overlay style from
 * the view's attributes or its defaults. When one is set and differs from the context's current
 * theme, it wraps the context in a ContextThemeWrapper using that overlay. It then applies on top,
 * with override, any theme the attributes name. With no overlay the original context comes back
 * unchanged.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeContextUtils {

    /**
     * Order matters: getThemeStyleRes reads index 0 as android:theme and index 1 as the app theme
     * attribute.
     */
    private static final int[] themeAttrs = {
            android.R.attr.theme,
            ThemeAttrs.appTheme
    };
    private static final int[] overlayAttrs = {ThemeAttrs.themeOverlay};

    @StyleRes
    private static int getThemeStyleRes(@NonNull Context context, AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, themeAttrs);
        final int theme = typedArray.getResourceId(0, 0);
        final int androidTheme = typedArray.getResourceId(1, 0);
        // A TypedArray must be recycled after use, so both values are read before this call.
        typedArray.recycle();
        // android:theme wins; the app theme attribute is used only when android:theme is absent,
        // and 0 means neither is set.
        return theme == 0 ? androidTheme : theme;
    }

    @StyleRes
    private static int getOverlayStyleRes(@NonNull Context context, @Nullable AttributeSet set,
                                          @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        // Values come first from the attribute set, then from the defStyleAttr style in the theme,
        // then from defStyleRes.
        final TypedArray typedArray = context.obtainStyledAttributes(set, overlayAttrs, defStyleAttr, defStyleRes);
        final int overlayStyleRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        return overlayStyleRes;
    }

    @NonNull
    public static Context wrapWithStyle(@NonNull final Context context, @Nullable final AttributeSet attributeSet,
                                        @AttrRes final int defStyleAttr, @StyleRes final int defStyleRes) {
        // 获取View上指定的Overlay资源ID
        final int overlayStyleRes = getOverlayStyleRes(context, attributeSet, defStyleAttr, defStyleRes);
        // Only an AppCompat ContextThemeWrapper can be compared; any other Context counts as
        // different and gets wrapped.
        final boolean isSameStyle = context instanceof ContextThemeWrapper &&
                ((ContextThemeWrapper) context).getThemeResId() == overlayStyleRes;
        // 如果没有Overlay或者同主题，则无需包装Context
        if (overlayStyleRes == 0 || isSameStyle) {
            return context;
        }
        // 否则用OverlayStyle构造一个新的ContextThemeWrapper，并且把View上的Theme应用到Context上来
        final ContextThemeWrapper wrapperContext = new ContextThemeWrapper(context, overlayStyleRes);
        final int themeStyleRes = getThemeStyleRes(context, attributeSet);
        if (themeStyleRes != 0) {
            // force=true lets the view's own theme override attributes the overlay already set.
            wrapperContext.getTheme().applyStyle(themeStyleRes, true);
        }
        return wrapperContext;
    }
}
