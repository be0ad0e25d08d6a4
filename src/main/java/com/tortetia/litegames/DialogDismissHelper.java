package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.fastapp.utils.FastLogUtils;

/**
 * Dismiss listener target of the welfare detail dialog: every dialog it builds reports its
 * dismissal here, whether closed by the user or replaced by a rebuild.
 */
public final class DialogDismissHelper {
    private static final String TAG = "DialogDismissHelper";

    private DialogDismissHelper() {
    }

    /**
     * Records the dismissal for the activity that showed the dialog. It does not close the
     * manager's current dialog: the listener runs after dismiss() returns, by which time a rebuild
     * has already shown the replacement.
     *
     * @param activity activity that showed the dialog
     */
    public static void handleDismiss(Activity activity) {
        FastLogUtils.iF(TAG, "welfare dialog dismissed, activity: "
            + (activity == null ? "null" : activity.getClass().getSimpleName())
            + (activity != null && activity.isFinishing() ? " (finishing)" : ""));
    }
}
