/*
 * Builds and shows a blocking error dialog for a running quick app instance, but only in APK
 * loader mode; otherwise it returns null. The message names the app when the instance is a
 * FastSDKInstance. An underlined detail link opens ExceptionActivity with the detail text. Exit
 * dismisses the dialog and finishes the host Activity, while Close only dismisses it. When the
 * context is not an Activity, the dialog window is switched to an overlay type so it can appear
 * without an activity token.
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

import com.huawei.fastapp.R;
import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.core.FastSDKInstance;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.framework.QASDKInstance;

/**
 * ExceptionHelper
 *
 */
public class ExceptionHelper {

    /**
     * Show exception dialog
     *
     * @param sdkInstance sdk instance
     * @param exceptionDetail exception detail
     * @return exception dialog
     */
    public static AlertDialog showExceptionDialog(final QASDKInstance sdkInstance, final String exceptionDetail) {
        // Outside APK loader mode nothing is built and callers get null, so they must check the
        // return value.
        if (!QAEnvironment.isApkLoader()) {
            return null;
        }
        final Context context = sdkInstance.getContext();
        // Stays empty for any other kind of instance, so the formatted message is shown with an
        // empty app name.
        String appName = "";
        if (sdkInstance instanceof FastSDKInstance) {
            appName = ((FastSDKInstance) sdkInstance).getPackageInfo().getName();
        }
        // Inflated with no parent, so the root has no layout params until the builder places it in
        // the dialog.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_exception, null);
        String content = context.getString(R.string.exception_dialog_message, appName);
        TextView mTextView = (TextView) dialogView.findViewById(R.id.exception_message);
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextView.setText(content);
        TextView mViewDetailView = (TextView) dialogView.findViewById(R.id.exception_view_detail);
        // Sets the paint's flags to the underline flag so the detail text reads as a link.
        mViewDetailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mViewDetailView.setGravity(Gravity.CENTER_HORIZONTAL);
        mViewDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExceptionActivity.class);
                // ExceptionActivity must read the detail back under this same "EXCEPTION_DETAIL"
                // key.
                intent.putExtra("EXCEPTION_DETAIL", exceptionDetail);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // or Android throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        AlertDialog.Builder builder = DialogUtil.createAlertBuilder(context);
        builder.setView(dialogView);
        builder.setPositiveButton(context.getText(R.string.exception_dialog_exit),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                        // With a non-Activity context, Exit only dismisses the dialog, because
                        // there is no activity to finish.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            });
        builder.setNegativeButton(context.getText(R.string.exception_dialog_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        final AlertDialog dialog = builder.create();
        // A non-Activity context gives the window no token. TYPE_APPLICATION_OVERLAY from Android
        // O, or TYPE_SYSTEM_ALERT before it, lets it show, which requires the draw-over-other-apps
        // permission.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Together with setCancelable(false), neither outside touches nor the back key close the
        // dialog, so only its two buttons can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        // The dialog is returned already showing, so a caller can keep it and dismiss it later.
        return dialog;
    }
}
