package com.huawei.quickcard.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.huawei.quickcard.CardContext;
import com.huawei.quickcard.core.R;

/**
 * Unit conversion and card lookup helpers for card views.
 */
public class ViewUtils {
    private ViewUtils() {
    }

    public static float dip2FloatPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel.
     */
    public static int dip2IntPx(Context context, float dp) {
        return Math.round(dip2FloatPx(context, dp));
    }

    /**
     * Returns defaultValue for null or unparsable text.
     */
    public static float parseFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The card context in the quick_card_context tag of the view or of its nearest ancestor that
     * has one, or null.
     */
    public static CardContext getCardContext(View view) {
        View current = view;
        while (current != null) {
            Object tag = current.getTag(R.id.quick_card_context);
            if (tag instanceof CardContext) {
                return (CardContext) tag;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }
}
