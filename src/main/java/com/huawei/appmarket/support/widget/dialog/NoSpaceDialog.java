package com.huawei.appmarket.support.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogClickListener;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.appmarket.support.bean.NoSpaceDialogParam;
import com.tortetia.litegames.ActivityUtil;

/**
 * Tells the user there is no room to install and offers the page where space can be freed.
 */
public final class NoSpaceDialog {
    private static final String TAG = "NoSpaceDialog";

    private NoSpaceDialog() {
    }

    /**
     * Shows the dialog under tag; confirming opens managerActivity.
     *
     * @param managerActivity the page that frees space, or null to only close the dialog
     * @param finishOnConfirm whether the calling activity closes once that page opens
     */
    public static void showNoSpaceDialog(final Context context, NoSpaceDialogParam param,
            final Class<? extends Activity> managerActivity, final boolean finishOnConfirm, String tag) {
        BaseAlertDialogEx dialog = BaseAlertDialogEx.create2(param.getTitle(), param.getContent());
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, param.getConfirm());
        dialog.setButtonText(DialogInterface.BUTTON_NEGATIVE, param.getCancel());
        dialog.setOnclickListener(new BaseAlertDialogClickListener() {
            @Override
            public void performConfirm() {
                if (managerActivity == null) {
                    HiAppLog.w(TAG, "no page to free space");
                    return;
                }
                Activity activity = ActivityUtil.findActivity(context);
                Intent intent = new Intent(context, managerActivity);
                if (activity == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                activity.startActivity(intent);
                if (finishOnConfirm) {
                    activity.finish();
                }
            }

            @Override
            public void performCancel() {
            }

            @Override
            public void performNeutral() {
            }
        });
        dialog.showWithTag(context, tag);
    }
}
