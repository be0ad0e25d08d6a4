package com.huawei.appgallery.permission.notice;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The notice shown while permissions are asked for: why the app wants them.
 */
public final class NotificationDialog {

    private NotificationDialog() {
    }

    /**
     * Builds, shows and dismisses the notice for one activity.
     */
    public static class Helper {
        private final Activity activity;

        private String message;

        private AlertDialog dialog;

        public Helper(Activity activity) {
            this.activity = activity;
        }

        public void setMessage(String message) {
            this.message = message;
            if (dialog != null) {
                dialog.setMessage(message);
            }
        }

        /**
         * Shows the notice unless the activity is finishing or already gone.
         */
        public void show() {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (dialog == null) {
                dialog = new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
            }
            dialog.show();
        }

        public void dismiss() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
