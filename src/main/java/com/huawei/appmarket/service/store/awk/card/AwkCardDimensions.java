/*
 * Computes shared card layout sizes from screen margins and dimension resources and keeps them in
 * static fields read through getters. init runs three steps in order: loadDimensions fills widths
 * and spacing, then loadLayoutConfig fills edge width, gap and margins, records the orientation
 * and decides hasSpecialLayout, and finally CardDimensions.refresh runs with the same context.
 * Until init runs, every field reads as 0 or false. A later call with another context replaces all
 * of them.
 */
package com.huawei.appmarket.service.store.awk.card;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardDimensions;
import com.huawei.appgallery.foundation.ui.framework.cardframe.controller.CardResourceProvider;
import com.huawei.appmarket.wisedist.WiseDistDimens;
import com.tortetia.litegames.DeviceProfile;

public final class AwkCardDimensions {

    /**
     * displayWidth and displayHeight hold the default start and end margins from ScreenUiHelper,
     * and screenWidth holds the start margin as well.
     */
    private static int displayWidth;
    private static int displayHeight;
    private static int itemSpacing;
    private static int screenWidth;
    private static int cardGap;
    private static int cardTopMargin;
    private static int cardBottomMargin;
    private static int itemWidth;
    private static int cardEdgeWidth;
    private static int imageWidth;
    private static int halfScreenWidth;
    private static int orientation;
    /**
     * True only on a non-pad device that is neither in landscape nor folded. Pads always get
     * false.
     */
    private static boolean hasSpecialLayout;

    public static void setImageWidth(int imageWidth) {
        AwkCardDimensions.imageWidth = imageWidth;
    }

    public static void setHalfScreenWidth(int halfScreenWidth) {
        AwkCardDimensions.halfScreenWidth = halfScreenWidth;
    }

    public static void setHasSpecialLayout(boolean hasSpecialLayout) {
        AwkCardDimensions.hasSpecialLayout = hasSpecialLayout;
    }

    public static void setItemSpacing(int itemSpacing) {
        AwkCardDimensions.itemSpacing = itemSpacing;
    }

    public static int getCardEdgeWidth() { return cardEdgeWidth; }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getCardGap() {
        return cardGap;
    }

    public static int getItemWidth() {
        return itemWidth;
    }

    public static int getDisplayHeight() {
        return displayHeight;
    }

    public static int getDisplayWidth() {
        return displayWidth;
    }

    public static int getImageWidth() {
        return imageWidth;
    }

    public static int getItemSpacing() {
        return itemSpacing;
    }

    public static int getHalfScreenWidth() {
        return halfScreenWidth;
    }

    public static int getOrientation() {
        return orientation;
    }

    private static void loadDimensions(Context context) {
        // These values come from getDimensionPixelSize, which rounds to whole pixels, unlike the
        // truncating casts in loadLayoutConfig.
        Resources resources = CardResourceProvider.getResources(context);
        setDisplayWidth(ScreenUiHelper.getDefaultStartMargin(context));
        setDisplayHeight(ScreenUiHelper.getDefaultEndMargin(context));
        setImageWidth(resources.getDimensionPixelSize(WiseDistDimens.imageWidth));
        setItemWidth(resources.getDimensionPixelSize(WiseDistDimens.itemWidth));
        // Half of the start margin using integer division, e.g. a margin of 33 gives 16.
        setHalfScreenWidth(ScreenUiHelper.getDefaultStartMargin(context) / 2);
        setItemSpacing(resources.getDimensionPixelSize(WiseDistDimens.itemSpacing));
    }

    private static void loadLayoutConfig(Context context) {
        Resources resources = CardResourceProvider.getResources(context);
        setScreenWidth(ScreenUiHelper.getDefaultStartMargin(context));
        // Casting getDimension to int drops the fraction, so 12.7 pixels becomes 12.
        setCardEdgeWidth((int) resources.getDimension(WiseDistDimens.cardEdgeWidth));
        setCardGap((int) resources.getDimension(WiseDistDimens.cardGap));
        setCardTopMargin((int) resources.getDimension(WiseDistDimens.cardTopMargin));
        setCardBottomMargin((int) resources.getDimension(WiseDistDimens.cardBottomMargin));

        // orientation must be set before the branch, because applyFoldLayout and checkFoldState
        // both read it.
        orientation = resources.getConfiguration().orientation;
        // On a pad, both orientations clear the special layout. On other devices, checkFoldState
        // decides.
        if (DeviceProfile.getInstance().isPad()) {
            applyFoldLayout();
        } else {
            checkFoldState();
        }
    }

    /**
     * Must be called with a non-null context before the getters return real values. Calling it
     * again re-reads every size, the orientation and the special-layout flag.
     */
    public static void init(Context context) {
        loadDimensions(context);
        loadLayoutConfig(context);
        CardDimensions.refresh(context);
    }

    public static void setCardEdgeWidth(int cardEdgeWidth) {
        AwkCardDimensions.cardEdgeWidth = cardEdgeWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        AwkCardDimensions.screenWidth = screenWidth;
    }

    private static void applyFoldLayout() {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            applyLandscapeFold();
        } else {
            applyPortraitFold();
        }
    }

    private static void applyLandscapeFold() {
        setHasSpecialLayout(false);
    }

    private static void applyPortraitFold() {
        setHasSpecialLayout(false);
    }

    private static void checkFoldState() {
        // Portrait and unfolded enables the layout. Landscape, or a folded device in any
        // orientation, clears it.
        if (Configuration.ORIENTATION_LANDSCAPE != orientation
                && !DeviceInfoUtil2.isFolded()) {
            enableFoldLayout();
        } else {
            clearFoldLayout();
        }
    }

    private static void clearFoldLayout() {
        setHasSpecialLayout(false);
    }

    private static void enableFoldLayout() {
        setHasSpecialLayout(true);
    }

    public static void setCardGap(int cardGap) {
        AwkCardDimensions.cardGap = cardGap;
    }

    public static void setCardTopMargin(int cardTopMargin) {
        AwkCardDimensions.cardTopMargin = cardTopMargin;
    }

    public static void setCardBottomMargin(int cardBottomMargin) {
        AwkCardDimensions.cardBottomMargin = cardBottomMargin;
    }

    public static void setItemWidth(int itemWidth) {
        AwkCardDimensions.itemWidth = itemWidth;
    }

    public static void setDisplayHeight(int displayHeight) {
        AwkCardDimensions.displayHeight = displayHeight;
    }

    public static void setDisplayWidth(int displayWidth) {
        AwkCardDimensions.displayWidth = displayWidth;
    }
}
