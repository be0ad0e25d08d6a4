/*
 * Callback for a button press, given the AlertDialog, its DialogActivity.Builder and the pressed
 * button's id.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.app.AlertDialog;

public interface ButtonClickListener {

    public void onButtonClick(AlertDialog dialog, DialogActivity.Builder builder, int buttonId);

}
