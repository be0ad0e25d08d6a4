/*
 * Checks the user's answer to the stored security question and, on success, opens
 * PasswordSettingActivity in reset mode. The failure count and the time of the last locked-out
 * attempt are persisted in SecretDataManager, so the lockout holds across visits to this screen.
 * Wrong answers are counted freely up to five; after that an answer is checked only once five
 * minutes have passed since the last stamped time. onCreate must run initView before
 * setButtonDisable, which writes to the error layout that initView finds.
 */
package com.huawei.litegames.service.childmode;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.framework.widget.RenderButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.R;

public class VerifySecurityQuestionActivity extends ChildModeBaseActivity implements View.OnClickListener {

    /**
     * Wrong answers so far, loaded from and saved to SecretDataManager; at 5 or more, onClick
     * takes the timed lockout path.
     */
    private int retryTime = 0;
    /**
     * Epoch milliseconds of the last locked-out attempt; 0 means no wait has been started.
     */
    private long lastInputTime = 0;
    private RelativeLayout verifyQuestionLayout;
    private HwEditText answer;
    private RenderButton nextButton;
    private HwErrorTipTextLayout errorTextLayout;
    private TextView question;

    /**
     * Restores the persisted counters and shows the lockout message while the wait is still
     * running, or clears it otherwise; the button state is left to the answer watcher.
     */
    private void setButtonDisable() {
        lastInputTime = SecretDataManager.getInstance().getLastInputTime();
        retryTime = SecretDataManager.getInstance().getRetryTime();
        int needWaitTime = getNeedWaitTime();
        if (needWaitTime > 0) {
            // The plural is chosen with quantity 5 and formatted with "5" and the remaining
            // minutes.
            String message = getResources().getQuantityString(R.plurals.minigame_application_service_child_protection_password_dialog_error_more_than_five_message, 5, "5", String.valueOf(getNeedWaitTime()));
            errorTextLayout.setErrorMessage(message);
        } else {
            errorTextLayout.setErrorMessage("");
        }
    }


    private void initView() {
        int padding = ScreenUiHelper.getDefaultStartSpace(this);
        int rightPadding = ScreenUiHelper.getDefaultEndSpace(this);
        verifyQuestionLayout = (RelativeLayout) this.findViewById(R.id.minigame_verify_question);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) verifyQuestionLayout.getLayoutParams();
        params.setMarginStart(padding);
        params.setMarginEnd(rightPadding);
        verifyQuestionLayout.setLayoutParams(params);
        nextButton = (RenderButton) this.findViewById(R.id.minigame_verify_question_next);
        // Disabled until the answer field holds non-blank text.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);

        question = (TextView) this.findViewById(R.id.minigame_question);
        String safeQuestion = SecretDataManager.getInstance().getSecurityQuestion();
        // If no question is stored, the text view keeps what the layout gives it.
        if (!TextUtils.isEmpty(safeQuestion)) {
            question.setText(safeQuestion);
        }
        answer = (HwEditText) this.findViewById(R.id.verify_answer);

        answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only answers keep Next disabled, because the text is trimmed first.
                if (nextButton != null) {
                    String content = s.toString().trim();
                    nextButton.setEnabled(!TextUtils.isEmpty(content));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        errorTextLayout=(HwErrorTipTextLayout)this.findViewById(R.id.verify_answer_container);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.minigame_verify_question_next) {
            // Lockout path once five wrong answers are on record.
            if (this.retryTime >= 5 ) {
                if (lastInputTime != 0) {
                    // While still waiting, only the remaining minutes are shown and the answer is
                    // not checked.
                    int needWaitTime = getNeedWaitTime();
                    if (needWaitTime > 0) {
                        String message = getResources().getQuantityString(R.plurals.minigame_application_service_child_protection_password_dialog_error_more_than_five_message, 5, "5", String.valueOf(getNeedWaitTime()));
                        errorTextLayout.setErrorMessage(message);
                    } else {
                        // Once the wait is over, one answer is checked. A right answer clears both
                        // counters and opens the password reset; a wrong one increments the count
                        // and restamps the time, which starts another five-minute wait.
                        if (SecretDataManager.verify(String.valueOf(answer.getText()),SecretDataManager.getInstance().getSecurityQuestionAnswer())) {
                            this.retryTime = 0;
                            lastInputTime = 0;
                            SecretDataManager.getInstance().setLastInputTime(lastInputTime);
                            SecretDataManager.getInstance().setRetryTime(retryTime);
                            errorTextLayout.setErrorMessage("");
                            Intent intent = new Intent(this, PasswordSettingActivity.class);
                            intent.putExtra("SET_PASSWORD_MODE", "reset_password");
                            startActivity(intent);
                        } else {
                            this.retryTime++;
                            SecretDataManager.getInstance().setRetryTime(retryTime);
                            this.lastInputTime = System.currentTimeMillis();
                            SecretDataManager.getInstance().setLastInputTime(lastInputTime);
                            String message = getResources().getQuantityString(R.plurals.minigame_application_service_child_protection_password_dialog_error_more_than_five_message, 5, "5", "5");
                            errorTextLayout.setErrorMessage(message);
                        }
                    }
                } else {
                    // First click after reaching five failures: lastInputTime is still 0, so the
                    // answer is not checked; the count goes up and the time is stamped, which
                    // starts the first wait with the full five-minute message.
                    this.retryTime++;
                    SecretDataManager.getInstance().setRetryTime(retryTime);
                    this.lastInputTime = System.currentTimeMillis();
                    SecretDataManager.getInstance().setLastInputTime(lastInputTime);
                    String message = getResources().getQuantityString(R.plurals.minigame_application_service_child_protection_password_dialog_error_more_than_five_message, 5, "5", "5");
                    errorTextLayout.setErrorMessage(message);
                }
            } else {
                // Under the limit, a wrong answer only increments the count and shows the plain
                // error; lastInputTime stays unchanged.
                if (SecretDataManager.verify(String.valueOf(answer.getText()),SecretDataManager.getInstance().getSecurityQuestionAnswer())) {
                    this.retryTime = 0;
                    lastInputTime = 0;
                    SecretDataManager.getInstance().setLastInputTime(lastInputTime);
                    SecretDataManager.getInstance().setRetryTime(retryTime);
                    errorTextLayout.setErrorMessage("");
                    Intent intent = new Intent(this, PasswordSettingActivity.class);
                    intent.putExtra("SET_PASSWORD_MODE", "reset_password");
                    startActivity(intent);
                } else {
                    this.retryTime++;
                    SecretDataManager.getInstance().setRetryTime(retryTime);
                    String message = getString(R.string.minigame_select_verify_mode_error);
                    errorTextLayout.setErrorMessage(message);
                }
            }
            AppLogger2.logVerbose( "VerifySecurityQuestionActivity", " retryTime = " + this.retryTime + ";  lastInputTime = " + this.lastInputTime + "; needWaitTime = " + getNeedWaitTime());
        }
    }

    /**
     * Minutes left until five minutes after lastInputTime, rounded up. Example: a last attempt
     * 150000 ms ago gives (300000 - 150000) / 60000 = 2.5, which becomes 3. The result is zero or
     * negative once the time has passed, and far below zero when lastInputTime is 0.
     */
    public int getNeedWaitTime() {
        long nowTime = System.currentTimeMillis();
        double wait_time = 1.0 * ((lastInputTime + 5 * 60 * 1000) - nowTime) / (60 * 1000);
        return (int) Math.ceil(wait_time);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.appgallery_color_sub_background);
            // FLAG_SECURE keeps the question and answer out of screenshots and non-secure
            // displays.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.minigame_verify_securty_question_layout);
        initView();
        // Must come after initView, which assigns errorTextLayout.
        setButtonDisable();
        initTitle(getString(R.string.minigame_select_verify_mode_security_question));
    }
}
