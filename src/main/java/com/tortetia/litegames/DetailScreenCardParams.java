/*
 * Computes a column count and span for detail screen cards from device type, orientation and fold
 * state, and keeps them in static fields. applyLayout must run before the getters return useful
 * values; until then both are 0. Pads get 6 columns spanning 9 in landscape or 4 spanning 6 in
 * portrait, while other devices get 4 spanning 6 in landscape or when folded and 2 spanning 3
 * otherwise. The setters override these values until the next applyLayout.
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/*
 * column parameters of the detail screen card
 */
public final class DetailScreenCardParams {
    /**
     * Zero until applyLayout or setColumnCount runs.
     */
    private static int columnCount;

    private static int columnSpan;

    /**
     * Only written by applyLayout and read by the orientation helpers, so those helpers depend on
     * applyLayout running first.
     */
    private static int currentOrientation;

    public static int getColumnCount() {
        return columnCount;
    }

    public static int getColumnSpan() {
        return columnSpan;
    }



    /**
     * On pads, returns Resources built from a copy of the app configuration with screenHeightDp
     * replaced; otherwise it returns the app Resources unchanged.
     */
    private static Resources getDisplayResources() {
        Resources temp = ApplicationWrapper.getInstance().getContext().getResources();
        if (DeviceProfile.getInstance().isPad()) {
            Configuration config = new Configuration(temp.getConfiguration());
            config.screenHeightDp = 8848;

            return new Resources(temp.getAssets(), null, config);
        }
        return temp;
    }

    public static void applyLayout() {
        // Only the orientation is taken from these Resources.
        currentOrientation = getDisplayResources().getConfiguration().orientation;
        if (DeviceProfile.getInstance().isPad()) {
            applyOrientedLayout();
        } else {
            applyFallbackLayout();
        }
    }

    public static void setColumnCount(int columnCount) {
        DetailScreenCardParams.columnCount = columnCount;
    }

    public static void setColumnSpan(int columnSpan) {
        DetailScreenCardParams.columnSpan = columnSpan;
    }

    private static void applyOrientedLayout() {
        // Any non-landscape orientation, including undefined, takes the portrait values.
        if (Configuration.ORIENTATION_LANDSCAPE == currentOrientation) {
            setLandscapeColumnSpan();
            setLandscapeColumnCount();
        } else {
            setPortraitColumnSpan();
            setPortraitColumnCount();
        }
    }

    private static void setLandscapeColumnCount() {
        setColumnCount(6);
    }

    private static void setLandscapeColumnSpan() {
        setColumnSpan(9);
    }

    private static void setPortraitColumnCount() {
        setColumnCount(4);
    }

    private static void setPortraitColumnSpan() {
        setColumnSpan(6);
    }


    private static void applyFallbackLayout() {
        HiAppLog.w("detailscreencardv2", "DetailScreenCardV2Parameter DeviceInfoUtil.isFoldableDeviceFullScreenDisplayMode()=====" + DeviceInfoUtil2.isFolded());
        // The fold state counts like landscape, so a folded device in portrait gets 4 columns
        // spanning 6 rather than 2 spanning 3.
        if (Configuration.ORIENTATION_LANDSCAPE == currentOrientation || DeviceInfoUtil2.isFolded()) {
            setNarrowColumnCount();
            setNarrowColumnSpan();
        } else {
            setFallbackColumnSpan();
            setFallbackColumnCount();
        }
    }

    private static void setNarrowColumnCount() {
        setColumnCount(4);
    }

    private static void setNarrowColumnSpan() {
        setColumnSpan(6);
    }

    private static void setFallbackColumnCount() {
        setColumnCount(2);
    }

    private static void setFallbackColumnSpan() {
        setColumnSpan(3);
    }
}
