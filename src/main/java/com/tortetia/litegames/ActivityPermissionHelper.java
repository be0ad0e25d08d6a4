/*
 * Keeps the Activity that a permission check runs against, in a field subclasses can reach, and
 * defines the callback a check uses to report its outcome.
 */
package com.tortetia.litegames;

import android.app.Activity;

import androidx.annotation.NonNull;

public class ActivityPermissionHelper {

    protected Activity activity;

    public interface CheckResultCallback {
        /**
         * Receives a granted flag together with a withTip flag; denial is reported separately
         * through onDenied.
         */
        void onResult(boolean permissionGranted, boolean withTip);

        void onDenied();
    }

    public ActivityPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void checkPermission(@NonNull CheckResultCallback checkResult){
        throw null;
    }
}
