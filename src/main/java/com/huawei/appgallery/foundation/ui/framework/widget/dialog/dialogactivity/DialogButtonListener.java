/*
 * Receives dialog button clicks along with the DialogInterface button id.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.app.AlertDialog;

public interface DialogButtonListener {

    void onButtonClick(AlertDialog dialog, DialogActivity.Builder builder, int witchButton);
}
