/*
 * Holds three process-wide pixel sizes for laying out cards: the start margin, the end margin and
 * the gap between cards. init reads all three at once. Until it runs, each getter returns 0. A
 * later init or setter call overwrites the stored value for every caller.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.controller;

import android.content.Context;
import android.content.res.Resources;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;

public final class CardSpacing {
    private static int cardMarginStart;
    private static int cardMarginEnd;
    private static int cardSpace;

    /**
     * Init dimens by resources.
     *
     * @param context context
     */
    public static void init(Context context) {
        // Calling init again reloads all three values from the given context.
        loadDimensions(context);
    }

    /**
     * The margins come from ScreenUiHelper and the context. Only the card space goes through
     * ResourcesHelper, so only it sees the overridden screen height.
     */
    private static void loadDimensions(Context context) {
        Resources resources = ResourcesHelper.getResources(context);
        setCardMarginStart(ScreenUiHelper.getDefaultStartMargin(context));
        setCardMarginEnd(ScreenUiHelper.getDefaultEndMargin(context));
        // getDimensionPixelSize converts the dimension to whole pixels, so the space is an integer
        // pixel count like the two margins.
        setCardSpace(resources.getDimensionPixelSize(com.huawei.appmarket.hiappbase.HiAppDimens.horizontalCardSpace));
    }

    public static int getCardMarginEnd() {
        return cardMarginEnd;
    }

    public static void setCardMarginEnd(int paramCardMarginEnd) {
        cardMarginEnd = paramCardMarginEnd;
    }

    public static int getCardMarginStart() {
        return cardMarginStart;
    }

    public static void setCardMarginStart(int paramCardMarginStart) {
        cardMarginStart = paramCardMarginStart;
    }

    public static int getCardSpace() {
        return cardSpace;
    }

    public static void setCardSpace(int cardSpace) {
        CardSpacing.cardSpace = cardSpace;
    }
}
