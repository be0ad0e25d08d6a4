/*
 * Keeps a static column count and margin for the detail layout, recomputed by refresh from the
 * app's current resources. refresh reads the orientation first, then a pad gets 6 columns and
 * margin 9 in landscape or 4 and 6 otherwise, while other devices go through applyPortraitParams.
 * The values are shared statics, so getColumns and getMargin return 0 until refresh or a setter
 * runs, and the last writer wins.
 */
package com.tortetia.litegames;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.appgallery.detail.detailcard.DetailCardLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * DetailScreenCardV2Parameter is used to configure parameters for detail page card.
 */
public final class DetailScreenParams {

    /**
     * Set only by refresh and read by both apply methods, which must therefore run after it.
     */
    private static int orientation;

    private static int columns;

    private static int margin;

    /**
     * Get columns.
     *
     * @return number of columns by screen size
     */
    public static int getColumns() {
        return DetailScreenParams.columns;
    }

    /**
     * Get margin.
     *
     * @return margin by screen size
     */
    public static int getMargin() {
        return DetailScreenParams.margin;
    }

    private static Resources getScaledResources() {
        Resources resources = ApplicationWrapper.getInstance().getContext().getResources();

        // On a pad, resources are rebuilt from a copied configuration whose screenHeightDp is
        // forced to a fixed value, so the app's own configuration object is not changed.
        if (DeviceSession.getInstance().isPad()) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.screenHeightDp = 8848;
            resources = new Resources(resources.getAssets(), null, configuration);
        }
        return resources;
    }

    public static void refresh() {
        final Resources resources = getScaledResources();
        // Must be assigned before either apply method runs, since both branch on it.
        orientation = resources.getConfiguration().orientation;
        if (DeviceSession.getInstance().isPad()) {
            applyLandscapeParams();
        } else {
            applyPortraitParams();
        }
    }

    public static void setColumns(int column) {
        DetailScreenParams.columns = column;
    }

    public static void setMargin(int mMargin) {
        DetailScreenParams.margin = mMargin;
    }

    private static void applyLandscapeParams() {
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            useNineMargin();
            useSixColumns();
        } else {
            useSixMargin();
            useFourColumns();
        }
    }

    private static void useSixColumns() {
        setColumns(6);
    }

    private static void useNineMargin() {
        setMargin(9);
    }

    private static void useFourColumns() {
        setColumns(4);
    }

    private static void useSixMargin() {
        setMargin(6);
    }

    private static void applyPortraitParams() {
        // Logs the fold state at warning level on every non-pad refresh.
        DetailCardLog.LOG.w("detailscreencardv2",
                "DetailScreenCardV2Parameter DeviceInfoUtil.isFoldableDeviceFullScreenDisplayMode()====="
                        + com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2.isFolded());
        // Not a pad: landscape, or fold display mode 1 (DeviceInfoUtil2.isFolded), gives 4 columns with margin 6.
        // Otherwise it gives 2 columns with margin 3.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation || com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2.isFolded()) {
            usePortraitFourColumns();
            usePortraitSixMargin();
        } else {
            usePortraitThreeMargin();
            usePortraitTwoColumns();
        }
    }

    private static void usePortraitFourColumns() {
        setColumns(4);
    }

    private static void usePortraitSixMargin() {
        setMargin(6);
    }

    private static void usePortraitTwoColumns() {
        setColumns(2);
    }

    private static void usePortraitThreeMargin() {
        setMargin(3);
    }

}
