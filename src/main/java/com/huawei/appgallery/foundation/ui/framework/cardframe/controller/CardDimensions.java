/*
 * Caches three card layout sizes in static fields: a horizontal margin and a vertical margin from
 * ScreenUiHelper, and a divider height from the card resources. Every getter returns 0 until
 * refresh has run once with a Context. The setters can override any value, but the next refresh
 * overwrites it.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.hiappbase.R;

public final class CardDimensions {
    private static int dividerSize;
    private static int verticalMargin;
    private static int horizontalMargin;

    /**
     * The vertical margin comes from the default end margin, not a top or bottom value. The
     * divider height is read through CardResourceProvider, so on pads it uses that provider's
     * altered configuration.
     */
    private static void loadDimensions(Context context) {
        Resources res = CardResourceProvider.getResources(context);
        setHorizontalMargin(ScreenUiHelper.getDefaultStartMargin(context));
        setVerticalMargin(ScreenUiHelper.getDefaultEndMargin(context));
        setDividerSize(res.getDimensionPixelSize(R.dimen.hiappbase_divider_height));
    }

    public static int getVerticalMargin() {
        return verticalMargin;
    }

    public static int getHorizontalMargin() {
        return horizontalMargin;
    }

    public static int getDividerSize() {
        return dividerSize;
    }

    public static void refresh(Context context) {
        CardDimensions.loadDimensions(context);
    }

    public static void setVerticalMargin(int verticalMargin) {
        CardDimensions.verticalMargin = verticalMargin;
    }

    public static void setHorizontalMargin(int horizontalMargin) {
        CardDimensions.horizontalMargin = horizontalMargin;
    }

    public static void setDividerSize(int dividerSize) {
        CardDimensions.dividerSize = dividerSize;
    }
}
