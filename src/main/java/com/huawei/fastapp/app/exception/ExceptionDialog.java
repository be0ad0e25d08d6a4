/*
 * Builds and shows a non-cancellable alert reporting an error in the running app, titled with the
 * package name when the instance is a FastSDKInstance. Tapping the underlined detail line opens
 * ExceptionActivity with the detail string. The finish button dismisses the dialog and finishes
 * the host when the context is an Activity, while the cancel button only dismisses it. When the
 * context is not an Activity, the dialog window is raised to an overlay type.
 */
package com.huawei.fastapp.app.exception;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * Exception dialog
 */
public class ExceptionDialog {
    public static AlertDialog show(QASDKInstance instance, String detail) {
        // Returns null without showing anything unless the environment is the APK loader, so
        // callers must handle a null dialog.
        if (!QAEnvironment.isApkLoader()) {
            return null;
        }
        View detailView;
        final Context context = instance.getContext();
        // Stays empty for other instance types, so the title is then formatted with an empty name.
        String errorType = "";

        if (instance instanceof FastSDKInstance) {
            errorType = ((FastSDKInstance)instance).getPackageInfo().getName();
        }
        //dialog
        LayoutInflater inflater = LayoutInflater.from(context);
        View alertDialogView = inflater.inflate(LayoutIds2.layout_alertdialog_exception, null);
        //title
        String title = context.getString(StringIds.fastapp_alert_exception, errorType);
        TextView alertDialog = (TextView)alertDialogView.findViewById(ViewIds.alertTitle);
        alertDialog.setGravity(Gravity.CENTER_HORIZONTAL);
        alertDialog.setText(title);
        //notify detail--below title
        TextView detailText = (TextView)alertDialogView.findViewById(ViewIds.tx_detail_msg);
        detailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailText.setGravity(Gravity.CENTER_HORIZONTAL);
        //show detail info in this view
        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExceptionActivity.class);
                intent.putExtra("EXCEPTION_DETAIL", detail);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity, such as an application context.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        detailView = alertDialogView;

        AlertDialog.Builder dialogBuilder = DialogHelper.createAlertDialogBuilder(context);
        dialogBuilder.setView(detailView);
        dialogBuilder.setPositiveButton(context.getText(StringIds.fastapp_finish_exception), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses first, then finishes the host only when the context is an Activity.
                // Otherwise the finish button behaves like cancel.
                if (dialog != null) {
                    dialog.dismiss();
                    //finish the host activity
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });

        dialogBuilder.setNegativeButton(context.getText(StringIds.fastapp_dialog_btn_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        AlertDialog dialog = dialogBuilder.create();
        if (!(context instanceof Activity)) {
            // From Android O on, apps must use TYPE_APPLICATION_OVERLAY for overlay windows, while
            // older versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // Back presses and outside taps cannot close the dialog, so the user has to pick one of
        // the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
