/*
 * Alert dialog type that allows one instance at a time through a static showing flag. show()
 * creates an instance and sets the flag, returning null while the flag is already set, and
 * onDismiss() clears it. Both the check and the updates happen under the class lock.
 */
package com.huawei.appmarket.support.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;

public class SingletonDialog extends BaseAlertDialogEx {
    private static boolean showing = false;

    /**
     * Only creates the instance through createInstance(). Every later call returns null until
     * onDismiss() or setShowing(false) clears the flag.
     */
    public static SingletonDialog show(Context context, String title, String message) {
        synchronized (SingletonDialog.class) {
            if (!isShowing()){
                setShowing(true);
                return (SingletonDialog) BaseAlertDialogEx.createInstance(context, SingletonDialog.class, title, message);
            }
        }
        return null;
    }

    public static boolean isShowing() {
        return showing;
    }

    public static void setShowing(boolean showing) {
        SingletonDialog.showing = showing;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        synchronized (SingletonDialog.class) {
            setShowing(false);
            super.onDismiss(dialogInterface);
        }
    }
}
