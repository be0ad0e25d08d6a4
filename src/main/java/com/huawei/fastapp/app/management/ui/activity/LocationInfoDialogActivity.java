/*
 * Shows a dialog that cannot be dismissed by outside touches or Back, in which the user picks
 * precise, coarse or no location access for the package named in the launch intent, then stores
 * the choice and returns it as the activity result. onCreate reads the package name and current
 * level from the intent, showDialog inflates the layout and bindRadioButtons preselects the
 * matching button. A choice arrives either from a row click (onClick) or from a radio button click
 * relayed by MultiLineRadioGroup (onCheckedChanged). Both paths end in applyPermissionChoice,
 * which stores the level through RpkLaunchManager and finishes after a short delay, while Cancel
 * finishes without a result.
 */
package com.huawei.fastapp.app.management.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.LayoutIds2;
import com.huawei.fastapp.StringIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.api.dialog.DialogHelper;
import com.huawei.fastapp.api.module.notification.NotificationBarSetterAdapter;
import com.huawei.fastapp.app.management.model.RpkLaunchManager;
import com.huawei.fastapp.app.management.view.MultiLineRadioGroup;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Timer;
import java.util.TimerTask;

public class LocationInfoDialogActivity extends Activity implements RadioGroup.OnCheckedChangeListener,
    View.OnClickListener {
    private static final String TAG = "LocationInfoDialogActivity";

    private AlertDialog dialog;
    private LinearLayout dialogLayout;
    private String mPackageName;
    private RadioButton preciseButton;
    private RadioButton coarseButton;
    private RadioButton denyButton;
    /**
     * Level read from the launch intent; 3 preselects the precise button, 1 the coarse one and any
     * other value the deny button.
     */
    private int mPermissionLevel;
    private RpkLaunchManager mSettingManager;

    /**
     * Cancel only finishes the activity, so the caller gets the default RESULT_CANCELED with no
     * permissionLevel extra.
     */
    private DialogInterface.OnClickListener createCancelListener() {
        return (dialog1, which) -> onCancelClicked(dialog1, which);
    }

    /**
     * Gives the spoken checked or unchecked suffix for a row's content description, or an empty
     * suffix when the button was not found.
     */
    private String getPermissionLabel(RadioButton button) {
        if (button == null) {
            return "";
        }
        return getString(button.isChecked() ? StringIds.accessibilityChecked : StringIds.accessibilityUnchecked);
    }

    private void bindRadioButtons() {
        if (dialogLayout == null) {
            return;
        }
        preciseButton = dialogLayout.findViewById(ViewIds.preciseRadioButton);
        coarseButton = dialogLayout.findViewById(ViewIds.coarseRadioButton);
        denyButton = dialogLayout.findViewById(ViewIds.denyRadioButton);
        MultiLineRadioGroup group = dialogLayout.findViewById(ViewIds.locationRadioGroup);
        // For example, level 1 checks coarse, 3 checks precise, and 2 or 0 both check deny.
        switch (mPermissionLevel) {
            case 1:
                coarseButton.setChecked(true);
                break;
            case 3:
                preciseButton.setChecked(true);
                break;
            default:
                denyButton.setChecked(true);
                break;
        }

        // The listener is attached after preselecting, and MultiLineRadioGroup reports only
        // clicks, so the setChecked calls above never write a level back.
        group.setOnCheckedChangeListener(this);
    }

    private void onCancelClicked(DialogInterface dialog1, int which) {
        finish();
    }

    private void showDialog() {
        AlertDialog.Builder builder = DialogHelper.createAlertDialogBuilder(this);
        builder.setTitle(StringIds.locationPermissionTitle);
        builder.setNegativeButton(getString(StringIds.dialogCancel), createCancelListener());

        View content = LayoutInflater.from(this).inflate(LayoutIds2.locationInfoDialog, null);
        // In dark theme the layout keeps its own background; otherwise the dialog background color
        // is applied.
        if (!SystemUtils.isDarkTheme(this)) {
            content.setBackgroundColor(getResources().getColor(ColorIds.dialogBackground));
        }
        // The rest of the setup needs a LinearLayout root; for any other root type no dialog is
        // built or shown.
        if (content instanceof LinearLayout) {
            dialogLayout = (LinearLayout) content;
        } else {
            FastLogUtils.e(TAG, "dialog cannot cast LinearLayout");
            return;
        }
        bindRadioButtons();
        content.findViewById(ViewIds.preciseLocationItem).setOnClickListener(this);
        // The description is rebuilt each time node info is requested, so it reads the row label
        // followed by the button's current checked state.
        content.findViewById(ViewIds.preciseLocationItem).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(getString(StringIds.preciseLocationLabel) + getPermissionLabel(preciseButton));
            }
        });
        content.findViewById(ViewIds.coarseLocationItem).setOnClickListener(this);
        content.findViewById(ViewIds.coarseLocationItem).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(getString(StringIds.coarseLocationLabel) + getPermissionLabel(coarseButton));
            }
        });
        content.findViewById(ViewIds.denyLocationItem).setOnClickListener(this);
        content.findViewById(ViewIds.denyLocationItem).setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(getString(StringIds.denyLocationLabel) + getPermissionLabel(denyButton));
            }
        });

        builder.setView(dialogLayout);
        dialog = builder.create();
        // Neither outside touches nor Back close the dialog, so the activity ends only through
        // Cancel or a choice.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Maps the chosen button id to a stored level: precise gives 3, coarse 1, and deny or any
     * unknown id 2.
     */
    private void applyPermissionChoice(int checkedId) {
        int permissionLevel;
        if (checkedId == ViewIds.preciseRadioButton) {
            permissionLevel = 3;
        } else if (checkedId == ViewIds.coarseRadioButton) {
            permissionLevel = 1;
        } else if (checkedId == ViewIds.denyRadioButton) {
            permissionLevel = 2;
            // Only an explicit deny also cancels a notification through
            // NotificationBarSetterAdapter.
            NotificationBarSetterAdapter.getInstance().cancelNotification(769, this);
        } else {
            permissionLevel = 2;
        }
        // Without a package name nothing is stored, but the level is still returned to the caller.
        if (!TextUtils.isEmpty(mPackageName)) {
            mSettingManager.updatePermissionLevel(mPackageName, "ACCESS_FINE_LOCATION", permissionLevel);
        }
        // The result is delivered 300 ms later from the timer's background thread, and run() then
        // cancels the timer so its thread stops after this one task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            Intent intent = new Intent();

            @Override
            public void run() {
                intent.putExtra("permissionLevel", permissionLevel);
                setResult(RESULT_OK, intent);
                finish();
                timer.cancel();
            }
        }, 300);
    }

    /**
     * Each call wraps the current launch intent in a new SafeIntent, so the extras in onCreate are
     * read through that wrapper.
     */
    @Override
    public Intent getIntent() {
        return new SafeIntent(super.getIntent());
    }

    /**
     * Reached when a radio button itself is clicked, relayed by MultiLineRadioGroup.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        applyPermissionChoice(checkedId);
    }

    /**
     * Handles clicks on a whole row, which must be a direct child of the MultiLineRadioGroup and
     * contain its radio button; an unknown row id leaves targetId at 0 and nothing happens.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int targetId = 0;
        if (id == ViewIds.preciseLocationItem) {
            targetId = ViewIds.preciseRadioButton;
        } else if (id == ViewIds.coarseLocationItem) {
            targetId = ViewIds.coarseRadioButton;
        } else if (id == ViewIds.denyLocationItem) {
            targetId = ViewIds.denyRadioButton;
        }
        MultiLineRadioGroup radioGroup = (MultiLineRadioGroup)v.getParent();
        if (null == radioGroup || targetId == 0) {
            return;
        }
        // setCheckedButton does not notify the group listener, so the level is applied here
        // exactly once per row click.
        radioGroup.setCheckedButton((RadioButton) v.findViewById(targetId));
        applyPermissionChoice(targetId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingManager = new RpkLaunchManager(this);

        if (getIntent() != null) {
            mPackageName = getIntent().getStringExtra("packageName");
            // A missing extra defaults to 3, which preselects the precise button.
            mPermissionLevel = getIntent().getIntExtra(
                    "permissionLevel", 3);
        }

        showDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
