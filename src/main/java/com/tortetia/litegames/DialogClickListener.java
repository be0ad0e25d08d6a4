package com.tortetia.litegames;

import android.app.Activity;

/**
 * dialog click listener
 *
 */
public interface DialogClickListener {
    /**
     * onDialogClick
     *
     * @param activity Activity
     * @param dialog Dialog
     * @param whichWay which way
     */
    void onDialogClick(Activity activity, com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener dialog,
        int whichWay);
}
