package com.tortetia.litegames;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.appmarket.service.settings.view.activity.SettingApplicationServiceActivity;
import com.huawei.litegames.service.childmode.SecretDataManager;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Utility class for child mode password management.
 */
public class ChildModePasswordUtils {

    /**
     * Reset the lock status of child mode.
     */
    public static void resetChildModeLock() {
        // Clears the lock together with its retry count and timestamp, so the next wrong password
        // starts a fresh count.
        SettingApplicationServiceActivity.setLockStatus(0);
        SecretDataManager.getInstance().resetChildPasswordRetryCount();
        SecretDataManager.getInstance().setChildPasswordRetryTimeStamp(0);
    }

    /**
     * Toggle password visibility between visible and hidden states.
     * Updates the icon and text transformation method accordingly.
     *
     * @param ivEye  the eye icon button. Must not be null.
     * @param loginPwd the password input field. Must not be null.
     */
    public static void togglePasswordVisibility(TextView ivEye, EditText loginPwd) {
        // A tag of "off" means the text is currently hidden; any other tag, including null, is
        // treated as visible and switched to hidden.
        String tag = (String) ivEye.getTag();
        // The selection is read before the transformation method changes and restored afterwards,
        // so the cursor stays where the user left it.
        int movePosition = loginPwd.getSelectionStart();
        int end = loginPwd.getSelectionEnd();
        if ("off".equals(tag)) {
            ivEye.setBackgroundResource(R.drawable.aguikit_ic_public_password_visible);
            ivEye.setTag("on");
            loginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivEye.setBackgroundResource(R.drawable.aguikit_ic_public_password_unvisible);
            ivEye.setTag("off");
            loginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        loginPwd.setSelection(movePosition, end);
    }

    /**
     * Get the message shown when the password was entered wrongly too often.
     *
     * @param activity the activity context for accessing resources. Must not be null.
     * @return the formatted error message string.
     */
    public static String getPasswordErrorMessage(Activity activity) {
        // The lock duration picks the plural form and is also the second format argument; the
        // first argument is the fixed attempt limit of 5. Both are formatted for the default
        // locale.
        return activity.getResources().getQuantityString(
                R.plurals.minigame_application_service_child_protection_password_dialog_error_more_than_five_message,
                SettingApplicationServiceActivity.getLockDuration(),
                NumberFormat.getInstance(Locale.getDefault()).format(5),
                NumberFormat.getInstance(Locale.getDefault()).format(SettingApplicationServiceActivity.getLockDuration()));
    }
}
