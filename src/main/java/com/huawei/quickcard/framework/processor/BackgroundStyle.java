/*
 * Handles the background and backgroundColor keys. parseToValue turns background into a string and
 * backgroundColor into a colour number defaulting to 0, and setProperty dispatches to the matching
 * setter. A background string becomes a GradientDrawable through BackgroundParseHelper and picks
 * up the radii cached by BorderRadius. A colour is painted into an existing ShapeDrawable so the
 * BorderRadius rounding survives, or is otherwise set as a plain colour; a GradientDrawable
 * background is left unchanged.
 */
package com.huawei.quickcard.framework.processor;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.quickcard.framework.background.BackgroundParseHelper;
import com.huawei.quickcard.framework.parser.ParserHelper;
import com.huawei.quickcard.framework.value.QuickCardValue;
import com.huawei.quickcard.utils.ValueUtils;

public class BackgroundStyle<T extends View> extends AbstractProcessor<T> {
    private void setBackground(T view, QuickCardValue value) {
        // A null value or an empty string keeps the current background.
        if (value == null || TextUtils.isEmpty(value.getString())) {
            return;
        }
        GradientDrawable drawable = BackgroundParseHelper.createDrawable(value.getString(), view.getContext());
        // These radii are the ones BorderRadius stored for this view, so corners set before the
        // gradient still apply.
        float[] length = ValueUtils.obtainPropertyCacheBeanFromView(view).getBorderRadius();
        if (length != null && drawable != null) {
            drawable.setCornerRadii(length);
        }
        view.setBackground(drawable);
    }

    private void setBackgroundColor(T view, QuickCardValue value) {
        Drawable bg = view.getBackground();
        if (bg instanceof GradientDrawable) {
        } else {
            // A missing number falls back to colour 0, which is fully transparent.
            if (value == null || value.getNumber() == null) {
                if (bg instanceof ShapeDrawable) {
                    ((ShapeDrawable) bg).getPaint().setColor(0);
                    // invalidateSelf makes the new paint colour redraw, because the drawable
                    // object itself is unchanged.
                    bg.invalidateSelf();
                } else {
                    view.setBackgroundColor(0);
                }
            } else {
                if (bg instanceof ShapeDrawable) {
                    ((ShapeDrawable) bg).getPaint().setColor(value.getNumber().intValue());
                    bg.invalidateSelf();
                } else {
                    // Replaces the background with a plain colour drawable.
                    view.setBackgroundColor(value.getNumber().intValue());
                }
            }
        }
    }

    @NonNull
    @Override
    public QuickCardValue parseToValue(String key, Object value) {
        switch (key) {
            case "background":
                return ParserHelper.parseToString(value, "");
            case "backgroundColor":
                return ParserHelper.parseToColor(value,0);
            default:
                // Other keys parse to EMPTY, and setProperty ignores them as well.
                return QuickCardValue.EMPTY;
        }
    }

    @Override
    public void setProperty(@NonNull T view, String key, QuickCardValue dataSource) {
        switch (key) {
            case "background":
                setBackground(view, dataSource);
                break;
            case "backgroundColor":
                setBackgroundColor(view, dataSource);
                break;
            default:
                break;
        }
    }
}
