/*
 * Shows the single check-box dialog as an AGFragmentDialog instead of an activity, registered as
 * the ISingleCheckBoxDialog implementation. show prepares the check-box config, hands this builder
 * to a new fragment and displays it under the given tag, or under TAG when that is empty;
 * getPendingIntent returns null.
 */
package com.huawei.appgallery.ui.dialog.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.ui.dialog.api.ISingleCheckBoxDialog;
import com.huawei.appgallery.ui.dialog.impl.activity.CheckBoxActivityDialogBuilder;
import com.huawei.appgallery.ui.dialog.util.Utils;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = ISingleCheckBoxDialog.class)
public class CheckBoxFragmentDialogBuilder extends CheckBoxActivityDialogBuilder {

    private static final String TAG = "CheckBoxFragmentDialogBuilder";

    @Override
    public void show(Context ctx, String dialogTag) {
        initCheckBoxConfig();
        mDialogTag = dialogTag;
        AGFragmentDialog dialog = new AGFragmentDialog();
        dialog.setBuilder(this);
        Utils.show(dialog, ctx, TextUtils.isEmpty(mDialogTag) ? TAG : mDialogTag);
    }

    @Override
    public PendingIntent getPendingIntent(final Context context) {
        return null;
    }
}
