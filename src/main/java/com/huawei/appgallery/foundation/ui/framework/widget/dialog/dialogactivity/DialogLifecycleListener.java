/*
 * DialogActivity calls onCreate after showing the dialog and onDestroy during teardown.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.app.Activity;

public interface DialogLifecycleListener {

    void onCreate(Activity activity);

    void onDestroy(Activity activity);
}
