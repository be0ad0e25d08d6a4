package com.huawei.gamebox;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

/**
 * Lets a UI widget resolve its default style when the host theme does not define it.
 */
public final class ThemeContextUtil {
    private ThemeContextUtil() {
    }

    /**
     * Returns the context as it is when its theme resolves defStyleAttr; otherwise the context
     * wrapped with themeResId, the widget's own theme that defines it.
     */
    public static Context wrapContext(Context context, int defStyleAttr, int themeResId) {
        TypedValue value = new TypedValue();
        if (defStyleAttr == 0 || context.getTheme().resolveAttribute(defStyleAttr, value, true)) {
            return context;
        }
        return new ContextThemeWrapper(context, themeResId);
    }
}
