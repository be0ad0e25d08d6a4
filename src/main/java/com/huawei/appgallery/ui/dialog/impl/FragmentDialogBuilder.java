/*
 * Shows the plain alert dialog as an AGFragmentDialog, registered as the IAlertDialog
 * implementation: show records the tag, passes this builder to a new fragment and displays it,
 * using TAG when no tag is given. getPendingIntent returns null.
 */
package com.huawei.appgallery.ui.dialog.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.ui.dialog.api.IAlertDialog;
import com.huawei.appgallery.ui.dialog.impl.activity.ActivityDialogBuilder;
import com.huawei.appgallery.ui.dialog.util.Utils;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IAlertDialog.class)
public class FragmentDialogBuilder extends ActivityDialogBuilder {

    private static final String TAG = "FragmentDialogBuilder";

    @Override
    public void show(Context ctx, String dialogTag) {
        this.mDialogTag = dialogTag;
        AGFragmentDialog dialog = new AGFragmentDialog();
        dialog.setBuilder(this);
        Utils.show(dialog, ctx,
                TextUtils.isEmpty(this.mDialogTag) ? TAG : this.mDialogTag);
    }

    @Override
    public PendingIntent getPendingIntent(final Context context) {
        return null;
    }
}
