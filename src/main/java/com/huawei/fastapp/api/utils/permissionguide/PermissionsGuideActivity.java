/*
 * Shows a permission guide dialog built from three intent extras: a message, a preference key and
 * an action code. onCreate checks each extra in turn and finishes at the first one that is
 * missing. It then sets the PermissionsGuideCenter guide flag and shows the dialog. The checkbox
 * writes its state under the preference key, and the positive button opens app or location
 * settings according to the action. Any dismissal finishes the activity, and onStop clears the
 * flag.
 */
package com.huawei.fastapp.api.utils.permissionguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.fastapp.api.dialog.DialogUtil;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;

public class PermissionsGuideActivity extends Activity {
    private static final String TAG = "PermissionsGuideActivity";
    public static final String INTENT_MESSAGE = "intent_message";
    public static final String INTENT_SHAREDPREFERENCES_KEY = "intent_sharedpreferences_key";
    public static final String INTENT_ACTION = "intent_action";

    private String mMessage;
    private String mSharedPreferencesKey;
    private int mAction;
    private Dialog mGuideDialog;

    /**
     * Each toggle writes straight away under the key from the intent, so unchecking replaces an
     * earlier true with false.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PermissionsGuideHelper.setBooleanPreference(
                            PermissionsGuideActivity.this, mSharedPreferencesKey, isChecked);
                }
            };

    /**
     * An action matching neither constant opens nothing, but the button still closes the dialog,
     * and the activity then finishes through the dismiss listener.
     */
    private DialogInterface.OnClickListener mPositiveOnClickListener =
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (mAction) {
                        case PermissionsGuideCenter.ACTION_APP_SETTINGS:
                            PermissionsGuideHelper.gotoAppSettings(PermissionsGuideActivity.this);
                            break;
                        case PermissionsGuideCenter.ACTION_LOCATION_SETTINGS:
                            PermissionsGuideHelper.gotoLocationSettings(PermissionsGuideActivity.this);
                            break;
                    }
                }
            };

    /**
     * Ties the activity's life to the dialog, so the settings button, the cancel button, back and
     * an outside touch all end the activity.
     */
    private DialogInterface.OnDismissListener mOnDismissListener =
            new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FastLogUtils.d(TAG, "mOnDismissListener->");
                    finish();
                }
            };

    /**
     * The dialog is built only once and then reused; the outside-touch and dismiss settings sit
     * outside the null check so they are applied on every call.
     */
    private void showNotificationPermissionGuideDialog() {
        if (mGuideDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_permission_guide, null, false);
            TextView tvGuideMessage = view.findViewById(R.id.tvGuideMessage);
            tvGuideMessage.setText(mMessage);
            CheckBox cbDoNotAskAgain = view.findViewById(R.id.cbDoNotAskAgain);
            cbDoNotAskAgain.setOnCheckedChangeListener(mOnCheckedChangeListener);

            AlertDialog.Builder builder = DialogUtil.get(this);
            builder.setPositiveButton(getResources().getString(R.string.permissions_dialog_settings),
                    mPositiveOnClickListener);
            // A null listener makes cancel only close the dialog, which still finishes the
            // activity.
            builder.setNegativeButton(getResources().getString(R.string.permissions_dialog_cancel), null);
            builder.setView(view);
            builder.setCancelable(true);
            mGuideDialog = builder.create();
        }
        mGuideDialog.setCanceledOnTouchOutside(true);
        mGuideDialog.setOnDismissListener(mOnDismissListener);
        mGuideDialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must come before any content is attached, so it runs first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        // No extra is read until this check passes; an absent intent, or one SystemUtils reports
        // as failing to parse, ends the activity at once.
        if (intent == null || SystemUtils.hasParseException(intent)) {
            CommonUtils.finishActivity(this);
            return;
        }

        mMessage = intent.getStringExtra(INTENT_MESSAGE);
        // Each required extra stops setup at the first one missing, so the dialog is never built
        // with partial data.
        if (TextUtils.isEmpty(mMessage)) {
            FastLogUtils.e(TAG, "mMessage is null");
            finish();
            return;
        }

        mSharedPreferencesKey = intent.getStringExtra(INTENT_SHAREDPREFERENCES_KEY);
        if (TextUtils.isEmpty(mSharedPreferencesKey)) {
            FastLogUtils.e(TAG, "mSharedPreferencesKey is null");
            finish();
            return;
        }

        // Integer.MIN_VALUE marks a missing action extra
        mAction = intent.getIntExtra(INTENT_ACTION, Integer.MIN_VALUE);
        if (mAction == Integer.MIN_VALUE) {
            FastLogUtils.e(TAG, "mAction is not defined");
            finish();
            return;
        }

        // The flag is set only after all three extras are valid and is cleared again in onStop.
        PermissionsGuideCenter.setGuideEnabled(true);
        showNotificationPermissionGuideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FastLogUtils.d(TAG, "onDestroy->");
        if (mGuideDialog != null) {
            // The listener is removed first so that dismiss() does not call finish() on an
            // activity that is already being destroyed.
            mGuideDialog.setOnDismissListener(null);
            mGuideDialog.dismiss();
            mGuideDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing on stop, not destroy, turns the flag off as soon as the activity leaves view.
        PermissionsGuideCenter.setGuideEnabled(false);
    }
}
