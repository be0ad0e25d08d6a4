/*
 * Screen for entering and confirming a four digit child mode password. Both fields accept at most
 * four numeric characters, and the next button is enabled only while the first field holds exactly
 * four digits. On submit, validateAndSubmit checks both entries and then branches on the mode
 * extra read at start. In "set_password" mode it passes the password to
 * SecurityQuestionSettingActivity and waits for a result; otherwise it stores the password through
 * SecretDataManager and broadcasts the end action so the child mode screens finish.
 */
package com.huawei.litegames.service.childmode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appmarket.framework.widget.RenderButton;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置新密码界面
 */
public class PasswordSettingActivity extends ChildModeBaseActivity implements View.OnClickListener, TextWatcher {

    private static final String TAG = "PasswordSettingActivity";

    private static final int PASSWORD_LENGTH = 4;

    /**
     * Request code for SecurityQuestionSettingActivity; onActivityResult accepts a result only
     * when it has this code and RESULT_OK.
     */
    private static final int REQUEST_SECURITY_SEETING = 1000;

    private RelativeLayout passwordLayout;

    private HwErrorTipTextLayout errorTipLayout;

    private EditText passwordEdit;

    private EditText confirmPasswordEdit;

    private RenderButton nextButton;

    /**
     * Value of the SET_PASSWORD_MODE extra. It is null when the extra is absent, and null leads to
     * the direct save branch.
     */
    private String mode;

    /**
     * The last question returned by the security question screen; null until one comes back.
     */
    private String securityQuestion;

    private TextView passwordEyeView;

    private TextView confirmEyeView;

    private LinearLayout passwordEyeLayout;

    private LinearLayout confirmEyeLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed return leaves the previously kept question unchanged.
        if (requestCode == REQUEST_SECURITY_SEETING && resultCode == Activity.RESULT_OK) {
            SafeIntent safeIntent = new SafeIntent(intent);
            securityQuestion = safeIntent.getStringExtra("security_question");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.appgallery_color_sub_background);
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays while a
            // password is on screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.minigame_password_setting_activity);
        // readMode must run before initViews, because initViews uses mode to choose the button
        // text.
        readMode();
        initViews();
        initTitle(getString(R.string.minigame_input_password_title));
    }

    private void readMode() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        mode = safeIntent.getStringExtra("SET_PASSWORD_MODE");
    }

    private void initViews() {
        int stdMargin = com.huawei.appgallery.aguikit.widget.ScreenUiHelper.getDefaultStartSpace(this);

        passwordLayout = (RelativeLayout) findViewById(R.id.minigame_input_password);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) passwordLayout.getLayoutParams();
        layoutParams.setMarginStart(stdMargin);
        layoutParams.setMarginEnd(stdMargin);
        passwordLayout.setLayoutParams(layoutParams);

        errorTipLayout = (HwErrorTipTextLayout) findViewById(R.id.edit_passwd_view_container);
        passwordEdit = (EditText) findViewById(R.id.psd);
        passwordEdit.addTextChangedListener(this);
        passwordEyeView = findViewById(R.id.password_eye);
        passwordEyeLayout = findViewById(R.id.password_eye_ly);
        passwordEyeLayout.setOnClickListener(this);
        // The tag records the eye toggle state: "off" means the text is hidden and "on" means it
        // is shown. toggleVisibility reads the tag and flips it.
        passwordEyeView.setTag("off");

        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password);
        confirmEyeView = findViewById(R.id.confirm_eye);
        confirmEyeLayout = findViewById(R.id.confirm_eye_ly);
        confirmEyeLayout.setOnClickListener(this);
        confirmEyeView.setTag("off");
        nextButton = (RenderButton) findViewById(R.id.minigame_input_password_next);
        // Starts disabled; onTextChanged enables it once the first field holds a valid password.
        nextButton.setEnabled(false);
        if ("set_password".equals(mode)) {
            nextButton.setText(R.string.minigame_input_password_next);
        }
        nextButton.setOnClickListener(this);
        // Both fields share one callback that blocks the text selection action mode, so no copy or
        // paste menu appears on the password fields.
        PasswordSelectionCallback callback = new PasswordSelectionCallback();
        passwordEdit.setCustomSelectionActionModeCallback(callback);
        confirmPasswordEdit.setCustomSelectionActionModeCallback(callback);
        // The length filter cuts typed or pasted text to PASSWORD_LENGTH characters, and the
        // numeric password input type masks what is entered.
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        confirmPasswordEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        confirmPasswordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    private boolean isValidPassword(String password) {
        // Matches exactly four digits: "1234" passes, while "123", "12345" and "12a4" fail. The
        // pattern is compiled again on each call.
        Pattern pattern = Pattern.compile("^\\d{4}$");
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    private void validateAndSubmit() {
        String pwd = String.valueOf(passwordEdit.getText());
        String pwdConfirm = String.valueOf(confirmPasswordEdit.getText());
        // Both entries must be non-blank four digit strings before they are compared. A failure
        // here shows the same error message as a mismatch.
        if (StringUtils.isBlank(pwd) || StringUtils.isBlank(pwdConfirm)
                || !isValidPassword(pwd) || !isValidPassword(pwdConfirm)) {
            errorTipLayout.setErrorMessage(getString(R.string.minigame_passward_setting_error));
            AppLogger2.logInfo(TAG, "pwd or pwdConfirm is null");
            return;
        }

        if (!pwd.equals(pwdConfirm)) {
            errorTipLayout.setErrorMessage(getString(R.string.minigame_passward_setting_error));
            AppLogger2.logInfo(TAG, " psd input error");
            return;
        } else {
            errorTipLayout.setErrorMessage("");
        }

        if ("set_password".equals(mode)) {
            Intent intent = new Intent(this, SecurityQuestionSettingActivity.class);
            intent.putExtra("password", pwd);
            // A question kept from an earlier round trip is passed along, so going back to that
            // screen does not lose it.
            if (!TextUtils.isEmpty(securityQuestion)) {
                intent.putExtra("security_question", securityQuestion);
            }
            startActivityForResult(intent, REQUEST_SECURITY_SEETING);
        } else {
            // Outside set password mode the password is saved here, and the end broadcast closes
            // this screen and every other child mode screen still registered.
            SecretDataManager.getInstance().setChildModePassword(pwd);
            sendChildSetEndResult();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.password_eye_ly) {
            toggleVisibility(passwordEyeView, passwordEdit);
        }  else if (view.getId() == R.id.confirm_eye_ly) {
            toggleVisibility(confirmEyeView, confirmPasswordEdit);
        } else if (view.getId() == R.id.minigame_input_password_next) {
            validateAndSubmit();
        }
    }

    private void toggleVisibility(TextView eyeView, EditText editText) {
        String tag = (String) eyeView.getTag();
        // The selection is saved before the transformation method is switched and restored
        // afterward, so the cursor stays where it was.
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if ("off".equals(tag)) {
            eyeView.setBackgroundResource(R.drawable.aguikit_ic_public_password_visible);
            eyeView.setTag("on");
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            eyeView.setBackgroundResource(R.drawable.aguikit_ic_public_password_unvisible);
            eyeView.setTag("off");
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(start, end);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Returns early if the views have not yet been bound by initViews.
        if (passwordEdit == null) {
            return;
        }
        // The trimmed text must be four digits; anything else, including an empty field, disables
        // the button again.
        String psd = text.toString().trim();
        if (StringUtils.isBlank(psd) || !isValidPassword(psd)) {
            nextButton.setEnabled(false);
            return;
        }
        nextButton.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    private static class PasswordSelectionCallback implements ActionMode.Callback {

        /**
         * Returning false from onCreateActionMode cancels the action mode, so the selection menu
         * never appears.
         */
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }
}
