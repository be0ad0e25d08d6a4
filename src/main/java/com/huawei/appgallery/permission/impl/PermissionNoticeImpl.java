/*
 * Exposes the notice dialog as a registered service. showNotice replaces the held controller with
 * a new one for the given items and shows it. dismissNotice closes the dialog of the latest
 * controller, if there is one.
 */
package com.huawei.appgallery.permission.impl;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.hmf.annotation.ApiDefine;
import com.tortetia.litegames.AppItem;
import com.tortetia.litegames.PermissionNotice;

import java.util.List;

@ApiDefine(uri = PermissionNotice.class)
public class PermissionNoticeImpl implements PermissionNotice {
    private PermissionDialogControl dialogControl;

    @Override
    public void showNotice(@NonNull Activity activity, @NonNull List<AppItem> list) {
        // Each call creates a new controller, and dismissNotice only reaches the latest one.
        dialogControl = new PermissionDialogControl(activity, list);
        dialogControl.show();
    }

    @Override
    public void dismissNotice() {
        // Nothing to close before the first showNotice.
        if (dialogControl == null) {
            return;
        }
        dialogControl.dismiss();
    }
}
