/*
 * BaseAlertDialog variant that create returns when the activity is finishing; it configures the
 * builder as usual, but show only logs.
 */
package com.huawei.appgallery.foundation.ui.support.widget.dialog;

import android.content.Context;

import com.tortetia.litegames.AppLogger2;

class DumbBaseAlertDialog extends BaseAlertDialog {
    public DumbBaseAlertDialog(Context context, String title, CharSequence message) {
        super(context, title, message);
    }

    @Override
    public void show() {
        AppLogger2.logInfo("DumbBaseAlertDialog", "nothing to do");
    }
}
