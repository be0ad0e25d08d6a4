/*
 * Shows an AGFragmentDialog through the Activity's framework FragmentManager, tagged with name. It
 * skips the show when the context has no Activity, the dialog is already added, the Activity is
 * finishing or destroyed, or a fragment with that tag already exists, which prevents duplicate
 * dialogs under one name.
 */
package com.huawei.appgallery.ui.dialog.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

import com.huawei.appgallery.ui.dialog.AGDialogLog;
import com.huawei.appgallery.ui.dialog.impl.AGFragmentDialog;

public class Utils {

    private static final String TAG = "Utils";

    private static boolean isShow(Activity activity, String name) {
        if (activity == null) {
            return false;
        }
        return activity.getFragmentManager().findFragmentByTag(name) != null;
    }

    public static void show(AGFragmentDialog dialog, Context context, String name) {
        Activity activity = DialogUtil.getActivity(context);
        AGDialogLog.LOG.i(TAG, "Dialog begin show,name: " + name);
        if (activity == null || dialog.isAdded()) {
            AGDialogLog.LOG.e(TAG, "context instance type isn't Activity, instance:" + activity + ",isAdded: " + dialog.isAdded());
            return;
        }
        if(DialogUtil.isActivityDestroyed(activity)){
            return;
        }
        if (isShow(activity, name)) {
            AGDialogLog.LOG.i(TAG, "Dialog is showing,name: " + name);
            return;
        }
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        Fragment prev = activity.getFragmentManager().findFragmentByTag(name);
        if (prev != null && !prev.isAdded()) {
            transaction.remove(prev);
        }
        // Putting the transaction on the back stack lets the back key pop it, which removes the
        // dialog.
        transaction.addToBackStack(null);
        // show commits the transaction. A commit that the FragmentManager rejects with
        // IllegalStateException, such as one made after state was saved, is logged instead of
        // crashing the caller.
        try {
            dialog.show(transaction, name);
        } catch (IllegalStateException e) {
            AGDialogLog.LOG.e(TAG, "show dialog error " + e.toString(), e);
        }
    }

}
