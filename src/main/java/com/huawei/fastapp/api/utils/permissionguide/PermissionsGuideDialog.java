/*
 * Builds and shows a guide dialog with a message, a checkbox, a positive button that opens a
 * settings page and a negative button that only closes it. Constructing an instance records its
 * activity and key in PermissionsGuideCenter, and destroy removes that record, dismisses the
 * dialog and clears the fields, so an instance cannot show again after destroy. The key is also
 * the shared-preferences key: toggling the checkbox stores its state under it, which
 * LocationGuideHelper reads to stop offering the guide. The action code chooses which settings
 * page the positive button opens.
 */
package com.huawei.fastapp.api.utils.permissionguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.custom.ResourceManager;
import com.huawei.fastapp.utils.FastLogUtils;

public class PermissionsGuideDialog {

    private static final String TAG = "PermissionsGuideDialog";

    private Activity activity;

    private String message;

    private int action;

    private String sharedPreferencesKey;

    private Dialog dialog;

    private CheckedChangeListener checkedChangeListener = new CheckedChangeListener();

    private PositiveOnClickListener positiveClickListener = new PositiveOnClickListener();

    /**
     * The record is added before the fields are set; a null activity or empty key is ignored by
     * addRecord, and show later returns early for them.
     */
    public PermissionsGuideDialog(Activity activity, String message, String sharedPreferencesKey, int action) {
        PermissionsGuideCenter.addRecord(activity, sharedPreferencesKey);

        this.activity = activity;
        this.message = message;
        this.sharedPreferencesKey = sharedPreferencesKey;
        this.action = action;
    }

    /**
     * After this, show returns at once because activity is null, and the listeners pass a null
     * activity, which the helper methods reject.
     */
    public void destroy() {
        PermissionsGuideCenter.removeRecord(activity, sharedPreferencesKey);

        FastLogUtils.d(TAG, "destroy--------->");
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        this.activity = null;
        this.message = null;
        this.sharedPreferencesKey = null;
    }

    public void show() {
        // A second show while the dialog is on screen does nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (activity == null || TextUtils.isEmpty(message) || TextUtils.isEmpty(sharedPreferencesKey)) {
            return;
        }

        // The dialog is built only on the first show and then reused, so the message and listeners
        // bound here stay for the life of the instance.
        if (dialog == null) {
            int layoutId = ResourceManager.getResourceId(3, R.layout.A);
            View view = LayoutInflater.from(activity).inflate(layoutId, null);
            ((TextView) view.findViewById(R.id.I2)).setText(message);

            ((CheckBox) view.findViewById(R.id.a0)).setOnCheckedChangeListener(checkedChangeListener);
            AlertDialog.Builder builder = DialogUtil.createAlertBuilder(activity);

            builder.setPositiveButton(activity.getResources().getString(R.string.p0), positiveClickListener);
            // A null listener means the negative button just dismisses the dialog.
            builder.setNegativeButton(activity.getResources().getString(R.string.n0), null);

            builder.setView(view);
            // Back press and, below, a touch outside also close the dialog without running any
            // action.
            builder.setCancelable(true);
            dialog = builder.create();
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private class CheckedChangeListener implements CheckBox.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Writes on every toggle, so unchecking stores false under the same key.
            PermissionsGuideHelper.setBooleanPreference(activity, sharedPreferencesKey, isChecked);
        }
    }

    private class PositiveOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Any action other than the two codes leaves the positive button only closing the
            // dialog.
            switch (action) {
                case PermissionsGuideCenter.ACTION_APP_SETTINGS:
                    PermissionsGuideHelper.gotoAppSettings(activity);
                    break;
                case PermissionsGuideCenter.ACTION_LOCATION_SETTINGS:
                    PermissionsGuideHelper.gotoLocationSettings(activity);
                    break;
                default :
                    break;
            }

        }
    }
}
