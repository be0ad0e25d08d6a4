package com.huawei.appmarket.service.settings.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.huawei.appgallery.foundation.ui.framework.activity.BaseActivity;
import com.huawei.appmarket.hiappbase.R;
import com.huawei.appmarket.sdk.foundation.log.ecs.mtk.HiAppLog;
import com.huawei.litegames.service.childmode.ChildModeConstants;
import com.huawei.litegames.service.childmode.ChildModeKeys;
import com.huawei.litegames.service.childmode.ChildModeSwitchManager;
import com.huawei.litegames.service.childmode.PasswordSettingActivity;
import com.huawei.litegames.service.childmode.SecretDataManager;
import com.huawei.litegames.service.childmode.SelectVerifyModeActivity;

/**
 * Settings of the application service: the child protection switch. Turning it on sets a
 * password (and a security question); turning it off asks for that password. After
 * {@link #getPasswordRetryCount()} wrong passwords in a row the switch is locked for
 * {@link #getLockDuration()} minutes.
 */
public class SettingApplicationServiceActivity extends BaseActivity {
    private static final String TAG = "SettingApplicationServiceActivity";

    /**
     * Wrong passwords allowed before the switch locks.
     */
    private static final int PASSWORD_RETRY_COUNT = 5;

    /**
     * Minutes the switch stays locked.
     */
    private static final int LOCK_DURATION_MINUTES = 5;

    private static final int PASSWORD_LENGTH = 4;

    /**
     * 1 while the switch is locked after too many wrong passwords, else 0.
     */
    private static int lockStatus = 0;

    /**
     * Wrong passwords in a row since the last right one or the last lock.
     */
    private static int failedCount = 0;

    private Switch childModeSwitch;

    /**
     * Set while the switch is moved by code, so the listener does not take it for the user.
     */
    private boolean updatingSwitch = false;

    public static int getPasswordRetryCount() {
        return PASSWORD_RETRY_COUNT;
    }

    public static int getLockDuration() {
        return LOCK_DURATION_MINUTES;
    }

    public static void setLockStatus(int status) {
        lockStatus = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDisplayMetrics().densityDpi / 10;
        root.setPadding(padding, padding, padding, padding);

        TextView description = new TextView(this);
        description.setText(R.string.minigame_child_mode_guide_dialog_content);
        root.addView(description, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        childModeSwitch = new Switch(this);
        childModeSwitch.setGravity(Gravity.CENTER_VERTICAL);
        childModeSwitch.setText(R.string.minigame_child_mode_title);
        childModeSwitch.setOnCheckedChangeListener((button, checked) -> {
            if (!updatingSwitch) {
                onSwitchChanged(checked);
            }
        });
        root.addView(childModeSwitch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The password screens may have changed the switch meanwhile.
        showSwitchState();
    }

    private void showSwitchState() {
        updatingSwitch = true;
        childModeSwitch.setChecked(ChildModeSwitchManager.isChildModeOn());
        updatingSwitch = false;
    }

    private void onSwitchChanged(boolean checked) {
        if (checked) {
            // Turning on sets a new password first; the security question screen then turns the
            // switch on.
            Intent intent = new Intent(this, PasswordSettingActivity.class);
            intent.putExtra(ChildModeKeys.PasswordActions.setPasswordMode, ChildModeKeys.PasswordActions.setPasswordAction);
            startActivity(intent);
            showSwitchState();
            return;
        }
        showSwitchState();
        if (isLocked()) {
            Toast.makeText(this, getResources().getQuantityString(
                    R.plurals.minigame_application_service_child_protection_password_dialog_error_more_than_five_message,
                    LOCK_DURATION_MINUTES, PASSWORD_RETRY_COUNT, LOCK_DURATION_MINUTES), Toast.LENGTH_LONG).show();
            return;
        }
        askPassword();
    }

    /**
     * True while the lock after too many wrong passwords lasts; the lock time is stored, so the
     * lock outlives the page. An expired lock is cleared.
     */
    private boolean isLocked() {
        long lockedAt = SecretDataManager.getInstance().getChildPasswordRetryTimeStamp();
        if (lockedAt <= 0) {
            return false;
        }
        if (System.currentTimeMillis() - lockedAt < LOCK_DURATION_MINUTES * ChildModeKeys.oneMinuteMillis) {
            setLockStatus(1);
            return true;
        }
        setLockStatus(0);
        failedCount = 0;
        SecretDataManager.getInstance().setChildPasswordRetryTimeStamp(0);
        return false;
    }

    private void askPassword() {
        EditText passwordEdit = new EditText(this);
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        new AlertDialog.Builder(this)
                .setTitle(R.string.minigame_input_password_title)
                .setView(passwordEdit)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> checkPassword(String.valueOf(passwordEdit.getText())))
                .setNegativeButton(android.R.string.cancel, null)
                .setNeutralButton(R.string.minigame_forgot_password,
                        (dialog, which) -> startActivity(new Intent(this, SelectVerifyModeActivity.class)))
                .show();
    }

    private void checkPassword(String password) {
        SecretDataManager data = SecretDataManager.getInstance();
        if (SecretDataManager.verify(password, data.getChildModePassword())) {
            setLockStatus(0);
            failedCount = 0;
            data.resetChildPasswordRetryCount();
            ChildModeSwitchManager.getInstance().setSwitchStatus(ChildModeConstants.SwitchStatus.switchOff);
            showSwitchState();
            return;
        }
        failedCount++;
        HiAppLog.i(TAG, "wrong password, count: " + failedCount);
        if (failedCount >= PASSWORD_RETRY_COUNT) {
            failedCount = 0;
            setLockStatus(1);
            data.setChildPasswordRetryTimeStamp(System.currentTimeMillis());
        }
        Toast.makeText(this, R.string.minigame_passward_setting_error, Toast.LENGTH_SHORT).show();
    }
}
