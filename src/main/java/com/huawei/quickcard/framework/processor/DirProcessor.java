package com.huawei.quickcard.framework.processor;

import android.view.View;

import com.huawei.quickcard.framework.value.QuickCardValue;

/**
 * Base processor of the "dir" style: "ltr", "rtl" or "auto". Subclasses apply the value to their
 * view; "auto" makes the view follow the locale's layout direction.
 *
 * @param <T> view type
 */
public abstract class DirProcessor<T extends View> extends AbstractProcessor<T> {
    @Override
    public QuickCardValue parseToValue(String name, Object value) {
        return QuickCardValue.wrap(value);
    }

    /**
     * Lets the view take its layout direction from the current locale.
     *
     * @param view view
     */
    protected void setAutoDirection(T view) {
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
    }
}
