/*
 * Button click callback receiving the host activity, the dialog and the clicked button type.
 */
package com.huawei.appgallery.ui.dialog.api;

import android.app.Activity;
import android.content.DialogInterface;

public interface OnClickListener {

    void onClick(Activity activity, DialogInterface dialog, int type);
}
