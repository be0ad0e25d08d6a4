/*
 * Single-method callback that receives an activity, a dialog and an int when a dialog action
 * occurs.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.DialogInterface;

public interface DialogActionListener {
    void onDialogAction(Activity activity, DialogInterface dialogInterface, int i);
}
