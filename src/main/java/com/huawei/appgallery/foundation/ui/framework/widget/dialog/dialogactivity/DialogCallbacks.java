/*
 * Two nested callback interfaces: one takes a button press with the dialog, its
 * DialogActivity.Builder and a button index; the other takes the host Activity on show and
 * destroy.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 封装全局 Dialog 的弹框回调接口
 */
public interface DialogCallbacks {

    interface ButtonClickListener {
        void onButtonClick(AlertDialog dialog, DialogActivity.Builder builder, int which);
    }

    interface LifecycleListener {
        void onDialogShow(Activity dialogActivity);
        void onDialogDestroy(Activity dialogActivity);
    }

}
