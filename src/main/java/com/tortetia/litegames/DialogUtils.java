/*
 * Shows a fragment dialog on the activity behind a context. It guards against a dialog instance
 * that is already added, an unavailable activity and a second dialog already shown under the same
 * tag. The name is both the fragment tag used to detect duplicates and the tag the dialog is shown
 * with.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

import com.huawei.appgallery.ui.dialog.impl.AGFragmentDialog;

/**
 * 本类用于管理弹窗，防止弹多次窗口(控制单个弹窗，禁止多个弹窗)
 */
public class DialogUtils {
    /**
     * 判断Dialog是否已显示，防止一个页面弹两次Dialog
     */
    private static boolean isDialogShowing(Activity activity, String name) {
        return activity != null && activity.getFragmentManager().findFragmentByTag(name) != null;
    }

    /**
     * 显示Dialog
     *
     * @param dialog  AGFragmentDialog
     * @param context context
     * @param name    Name
     */
    public static void showDialog(AGFragmentDialog dialog, Context context, String name) {
        Activity activity = ActivityUtil.findActivity(context);
        AgDialogType.INSTANCE.i("Utils", "Dialog begin show,name: " + name);

        // A dialog already added to a fragment manager cannot be shown again, so the method
        // returns here.
        if (activity == null || dialog.isAdded()) {
            AgDialogType.INSTANCE.e("Utils", "context instance type isn't Activity, instance:" + activity + ",isAdded: " + dialog.isAdded());
            return;
        }

        if (ActivityUtil.isActivityUnavailable(activity)) {
            return;
        }

        if (isDialogShowing(activity, name)) {
            AgDialogType.INSTANCE.i("Utils", "Dialog is showing,name: " + name);
            return;
        }
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        Fragment dialog1 = activity.getFragmentManager().findFragmentByTag(name);
        if (dialog1 != null && !dialog1.isAdded()) {
            transaction.remove(dialog1);
        }
        // Adding the transaction to the back stack lets the back key pop the dialog.
        transaction.addToBackStack(null);
        // show can throw IllegalStateException, for example after the activity has saved its
        // state; the exception is logged instead of crashing the caller.
        try {
            dialog.show(transaction, name);
        } catch (IllegalStateException e) {
            AgDialogType.INSTANCE.e("Utils", "show dialog error " + e.toString(), e);
        }
    }
}
