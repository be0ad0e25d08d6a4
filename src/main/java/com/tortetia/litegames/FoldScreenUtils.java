package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.android.fsm.HwFoldScreenManagerEx;

/**
 * Orientation handling for foldable phones: while the large (unfolded) display is in use, the
 * player sets the orientation itself when it enters or leaves full screen.
 */
public final class FoldScreenUtils {
    private static final String TAG = "FoldScreenUtils";

    private FoldScreenUtils() {
    }

    /**
     * True when the device folds and the activity is still showing. A missing fold-screen manager
     * counts as not foldable.
     */
    public static boolean supportsFoldMode(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        try {
            return HwFoldScreenManagerEx.isFoldable();
        } catch (Throwable e) {
            Logger4.warn(TAG, "isFoldable failed: " + e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * True while the unfolded full display is in use.
     */
    public static boolean isFoldStateActive(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            return HwFoldScreenManagerEx.getDisplayMode() == HwFoldScreenManagerEx.DISPLAY_MODE_FULL;
        } catch (Throwable e) {
            Logger4.warn(TAG, "getDisplayMode failed: " + e.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Requests the given ActivityInfo orientation for the activity.
     */
    public static void setFoldMode(Activity activity, int orientation) {
        if (activity == null) {
            return;
        }
        Logger4.info(TAG, "setFoldMode orientation = " + orientation);
        activity.setRequestedOrientation(orientation);
    }
}
