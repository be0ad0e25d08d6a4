package com.huawei.appgallery.foundation.ui.css;

import android.view.View;

/**
 * Marks the views that a style sheet can reach. A view is marked by a String tag that starts
 * with "." (in a layout: android:tag=".title"); CSSView looks that selector up among the children
 * of the rule it renders with.
 */
public final class CSSSelectorMarker {

    private static final String SELECTOR_PREFIX = ".";

    private CSSSelectorMarker() {
    }

    /**
     * Returns the view's selector, or null when the view is not marked.
     */
    public static String get(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith(SELECTOR_PREFIX)) {
            return (String) tag;
        }
        return null;
    }

    /**
     * Marks a view from code; the selector must start with ".".
     */
    public static void set(View view, String selector) {
        if (view != null && selector != null && selector.startsWith(SELECTOR_PREFIX)) {
            view.setTag(selector);
        }
    }
}
