package com.huawei.appmarket.framework.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialog with a turning progress circle and a line of text, shown while work is going on.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }
}
