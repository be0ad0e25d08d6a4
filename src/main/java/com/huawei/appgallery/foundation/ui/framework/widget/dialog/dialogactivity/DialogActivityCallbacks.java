package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Groups two callback types: lifecycle hooks for the hosting activity, and click handling for the
 * dialog, which also receives the DialogActivity.Builder.
 */
public interface DialogActivityCallbacks {
    /**
     * ActivityCallback
     */
    interface ActivityCallback {
        /**
         * onCreate
         *
         * @param activity Activity
         */
        void onCreate(Activity activity);

        /**
         * onDestroy
         *
         * @param activity Activity
         */
        void onDestroy(Activity activity);
    }

    /**
     * DialogCallback
     */
    interface DialogCallback {
        /**
         * onClick
         *
         * @param dialog the dialog
         * @param controller the dialog controller
         * @param which the clicked item
         */
        void onClick(AlertDialog dialog, DialogActivity.Builder controller, int which);
    }
}
