/*
 * Lets the user pick or type a security question and enter its answer, then saves the question,
 * password and answer and flips the child mode switch. onCreate secures the window and calls
 * initQuestion. initQuestion reads the password and any earlier question from the intent, builds
 * the question list and hands off to initView and setupSpinner. Choosing the question_7 entry
 * reverts the spinner and opens a dialog; the text confirmed there becomes mSafeQuestion and is
 * put into the list by refreshAdapter. Each time finish runs, mSafeQuestion is sent back to the
 * caller.
 */
package com.huawei.litegames.service.childmode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.appgallery.aguikit.widget.ScreenUiHelper;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.titleframe.title.SpinnerAdapter;
import com.huawei.appmarket.framework.widget.RenderButton;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.uikit.phone.hwspinner.widget.HwSpinner;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.ChildModeStatusNotifier;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.DialogBuilder;
import com.tortetia.litegames.R;
import com.tortetia.litegames.TaskFragmentRegistry;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionSettingActivity extends ChildModeBaseActivity implements View.OnClickListener{

    private static final String TAG = "SecurityQuestionSettingActivity";
    /**
     * Password passed in by the previous screen under the "password" extra; the Finish button does
     * nothing while it is empty.
     */
    private String mPsd;
    private HwSpinner mQuestionSpinner;
    private RelativeLayout mQuestionLayout;
    private SpinnerAdapter mSpinnerAdapter;
    /**
     * Backing list for the spinner, built by updateSpinnerQuestions; onClick reads the chosen
     * question from it by the spinner's selected position.
     */
    private List<String> mQuestionList;
    private HwEditText mAnswerEdit;
    private RenderButton mPreviousButton;
    private RenderButton mFinishButton;
    /**
     * The user-defined question: it starts from the "security_question" extra, is replaced when
     * the custom dialog is confirmed, prefills that dialog and is sent back in finish.
     */
    private String mSafeQuestion;
    /**
     * Assigned only when the custom dialog's content view is created, so it is null until that
     * dialog has been shown once.
     */
    private HwEditText mCustomQuestionEdit;
    /**
     * Last position that held a normal question, so picking the question_7 entry can snap the
     * spinner back to it; starts at 0.
     */
    private int beforeSpinnerSelection;

    /**
     * True only until setupSpinner has attached its listener; while it is true the listener
     * ignores selection events.
     */
    private boolean isSpinnerSetListener = true;

    /**
     * Enables and recolors the dialog's positive button as the custom question text changes, so a
     * blank question cannot be confirmed.
     */
    private static class CustomQuestionWatcher implements TextWatcher {

        private final DialogBuilder mDialog;

        public CustomQuestionWatcher(DialogBuilder dialog) {
            this.mDialog = dialog;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimming makes whitespace-only text count as empty, which disables the button and
            // greys it out.
            if (TextUtils.isEmpty(s.toString().trim())) {
                mDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                mDialog.setButtonColor(DialogInterface.BUTTON_POSITIVE,
                        R.color.emui_button_default_disabled);
            } else {
                mDialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
                mDialog.setButtonColor(DialogInterface.BUTTON_POSITIVE,
                        R.color.minigame_theme_color);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void initQuestion() {
        SafeIntent intent = new SafeIntent(getIntent());
        mPsd = intent.getStringExtra("password");
        mSafeQuestion = intent.getStringExtra("security_question");
        // Passing the field lets updateSpinnerQuestions reuse the list; on the first call it is
        // null, so a new list is made.
        mQuestionList = updateSpinnerQuestions(mQuestionList, mSafeQuestion);

        initView();
    }

    /**
     * Always rebuilds from scratch: six fixed questions, then safeQuestion if it is non-empty,
     * then the question_7 entry last. Example: with a saved question the list has 8 entries and
     * the saved one sits at index 6; without one it has 7 entries and question_7 sits at index 6.
     */
    private List<String> updateSpinnerQuestions(List<String> questions, String safeQuestion) {
        if (questions == null) {
            questions = new ArrayList<>();
        }
        questions.clear();
        questions.add(getString(R.string.minigame_input_question_1));
        questions.add(getString(R.string.minigame_input_question_2));
        questions.add(getString(R.string.minigame_input_question_3));
        questions.add(getString(R.string.minigame_input_question_4));
        questions.add(getString(R.string.minigame_input_question_5));
        questions.add(getString(R.string.minigame_input_question_6));
        if (!TextUtils.isEmpty(safeQuestion)) {
            questions.add(safeQuestion);
        }
        questions.add(getString(R.string.minigame_input_question_7));
        AppLogger2.logInfo(TAG, " Questions size : " + questions.size());
        return questions;
    }

    private void initView() {
        // The same start spacing is used for both the start and the end margin of the question
        // block.
        int padding = ScreenUiHelper.getDefaultStartSpace(this);
        mQuestionLayout = (RelativeLayout) this.findViewById(R.id.minigame_input_question);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mQuestionLayout.getLayoutParams();
        params.setMarginStart(padding);
        params.setMarginEnd(padding);
        mQuestionLayout.setLayoutParams(params);

        mQuestionSpinner = (HwSpinner) this.findViewById(R.id.question);
        // An empty question list leaves the spinner hidden rather than showing it with nothing to
        // choose.
        boolean result = setupSpinner();
        if (!result) {
            mQuestionSpinner.setVisibility(View.GONE);
        } else {
            mQuestionSpinner.setVisibility(View.VISIBLE);
        }
        mAnswerEdit = (HwEditText) this.findViewById(R.id.answer);
        mAnswerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Finish is enabled only while the trimmed answer is non-empty; the null check is
                // there because the button is assigned after this listener is added.
                if (mFinishButton != null) {
                    String content = s.toString().trim();
                    mFinishButton.setEnabled(!TextUtils.isEmpty(content));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPreviousButton = (RenderButton) this.findViewById(R.id.minigame_question_previous);
        mFinishButton = (RenderButton) this.findViewById(R.id.minigame_question_finish);
        // Starts disabled because the answer field starts empty.
        mFinishButton.setEnabled(false);
        mPreviousButton.setOnClickListener(this);
        mFinishButton.setOnClickListener(this);
    }

    private void showCustomQuestionDialog() {
        AppLogger2.logInfo(TAG, "showCustomQuestionDialog");
        // The dialog is created from the component repository entry named "AGDialog".
        DialogBuilder dialog = ComponentRepository.getRepository().lookup("AGDialog").create(DialogBuilder.class);
        dialog.setTitle(getString(R.string.minigame_input_question_7));
        dialog.setContentLayout(R.layout.minigame_custom_question_dialog);
        setupDialogContent(dialog);
        // -1 is the value of DialogInterface.BUTTON_POSITIVE, so these two calls act on the same
        // button as the calls below.
        dialog.setButtonVisible(-1, false);
        dialog.setButtonText(-1, getString(R.string.minigame_input_question_finish));
        // Positive starts disabled; setupDialogContent re-enables it when a saved question
        // prefills the field, and CustomQuestionWatcher toggles it while the user types.
        dialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        dialog.setButtonColor(DialogInterface.BUTTON_POSITIVE,
                R.color.emui_button_default_disabled);
        dialog.setButtonColor(DialogInterface.BUTTON_NEGATIVE,
                R.color.minigame_theme_color);
        // Cancel and both buttons close the dialog by the same tag that show uses.
        dialog.setOnCancelListener(di -> onCustomDialogCancel(dialog,di));
        dialog.setStyle((fragment, dialog1, which) -> onCustomDialogButtonClick(dialog,fragment,dialog1,which));
        dialog.show(SecurityQuestionSettingActivity.this, "CustomQuestionDialog");
    }

    private void onCustomDialogCancel(DialogBuilder dialog, DialogInterface dialog1) {
        if (dialog1 != null) {
            // An IllegalStateException from dismiss is caught and logged instead of ending the
            // activity.
            try{
                dialog.dismiss("CustomQuestionDialog");
            } catch (IllegalStateException e) {
                AppLogger2.logError(TAG, "dialog cancel error: " + e.toString());
            }
        }
    }

    private void onCustomDialogButtonClick(DialogBuilder dialog, Activity fragment, DialogInterface dialog1, int which) {
        switch (which) {
            // Confirm reads the text, rebuilds the spinner with it and stores it, then falls
            // through to the negative case so that both buttons dismiss the dialog; an empty field
            // returns early and leaves the dialog open.
            case DialogInterface.BUTTON_POSITIVE:
                if (mCustomQuestionEdit == null
                        || TextUtils.isEmpty(String.valueOf(mCustomQuestionEdit.getText()))) {
                    return;
                }
                String text = String.valueOf(mCustomQuestionEdit.getText());
                refreshAdapter(text);
                mSafeQuestion = text;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss("CustomQuestionDialog");
                break;
            default:
                break;
        }
    }
    private void setupDialogContent(DialogBuilder dialog) {
        // Runs once the dialog's content view exists, which is where mCustomQuestionEdit is bound;
        // a non-empty saved question is prefilled and the confirm button is enabled at once.
        dialog.setCallback(view -> {
            mCustomQuestionEdit = (HwEditText)view.findViewById(R.id.custom_question);
            mCustomQuestionEdit.addTextChangedListener(new CustomQuestionWatcher(dialog));
            if (!TextUtils.isEmpty(mSafeQuestion)) {
                mCustomQuestionEdit.setText(mSafeQuestion);
                dialog.setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
                dialog.setButtonColor(DialogInterface.BUTTON_POSITIVE,
                        R.color.minigame_theme_color);
            }
        });
    }

    /**
     * Returns false without touching the spinner when the list is null or empty; otherwise it
     * binds a SpinnerAdapter over mQuestionList, attaches the selection listener and clears
     * isSpinnerSetListener.
     */
    public boolean setupSpinner() {
        // 构造、配置、应用适配器
        if (CollectionUtils.isEmpty(mQuestionList)) {
            AppLogger2.logError(TAG, "createSpinnerAdapter: the spinner info is null or empty!");
            return false;
        }

        mSpinnerAdapter = new SpinnerAdapter(this, mQuestionList);
        mQuestionSpinner.setAdapter(mSpinnerAdapter);
        mQuestionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (isSpinnerSetListener){
                    AppLogger2.logInfo(TAG, "spinner initialization click");
                    return;
                }
                // The question_7 entry never stays selected: the spinner goes back to the last
                // normal choice and the custom dialog opens. Any other pick is remembered in
                // beforeSpinnerSelection.
                String question = mQuestionList.get(position);
                if (getString(R.string.minigame_input_question_7).equals(question)){
                    mQuestionSpinner.setSelection(beforeSpinnerSelection);
                    showCustomQuestionDialog();
                } else {
                    beforeSpinnerSelection = position;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                AppLogger2.logInfo(TAG, "onNothingSelected");
            }
        });
        isSpinnerSetListener = false;
        return true;
    }

    /**
     * Builds a fresh list with the given question, swaps it into the adapter and selects index 6,
     * which is where updateSpinnerQuestions places a non-empty question after the six fixed ones.
     * Does nothing before setupSpinner has created the adapter.
     */
    public void refreshAdapter(String question) {
        if (mSpinnerAdapter == null) {
            return;
        }
        List<String> spinnerInfo = new ArrayList<>();
        spinnerInfo = updateSpinnerQuestions(spinnerInfo, question);
        if (CollectionUtils.isEmpty(spinnerInfo)) {
            AppLogger2.logError(TAG, "refreshAdapter: the spinner info is null or empty!");
            return;
        }
        mSpinnerAdapter.clear();
        for (String item : spinnerInfo) {
            mSpinnerAdapter.add(item);
        }
        mSpinnerAdapter.notifyDataSetChanged();
        mQuestionSpinner.setSelection(6);
    }

    /**
     * Every finish returns RESULT_OK with mSafeQuestion, which is null if none was passed in or
     * entered.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("security_question", mSafeQuestion);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.minigame_question_previous) {
            finish();
        } else if (v.getId() == R.id.minigame_question_finish) {
            String answer = String.valueOf(mAnswerEdit.getText());
            if (TextUtils.isEmpty(answer)) {
                AppLogger2.logInfo(TAG, "answer is null.");
                return;
            }
            if (TextUtils.isEmpty(mPsd)) {
                AppLogger2.logInfo(TAG, "psd is null.");
                return;
            }
            // The saved question is whatever the spinner shows now, so after a confirmed custom
            // dialog (index 6) the custom text is stored.
            String question = mQuestionList.get(mQuestionSpinner.getSelectedItemPosition());
            if (TextUtils.isEmpty(question)) {
                AppLogger2.logInfo(TAG, "question is null.");
                return;
            }
            // Question, password and answer are all saved before the switch status changes.
            SecretDataManager.getInstance().setSecurityQuestion(question);
            SecretDataManager.getInstance().setChildModePassword(mPsd);
            SecretDataManager.getInstance().setSecurityQuestionAnswer(answer);
            // The new status is set from the current state: 0 if child mode is on now and 1 if it
            // is off; the same value goes to the switch manager and to the notifier.
            boolean isSwitchOpen = ChildModeSwitchManager.isChildModeOn();
            AppLogger2.logInfo(TAG, "isSwitchOpen " + isSwitchOpen);
            ChildModeSwitchManager.getInstance().setSwitchStatus(isSwitchOpen ? 0 : 1);
            ChildModeStatusNotifier.notifyStatusChanged(isSwitchOpen ? 0 : 1);
            // This path unregisters the service type from TaskFragmentRegistry and restarts the
            // main activity without calling finish, so no result is set here.
            TaskFragmentRegistry.getInstance().unregister(AppFrameworkUtils.getServiceType(this));
            GlobalUtils.restartMainActivity();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.appgallery_color_sub_background);
            // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
            // password and answer are on screen.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.minigame_security_question_setting_activity);
        initTitle(getString(R.string.minigame_input_question_title));
        // The layout must be set before initQuestion, because initView looks up views by id.
        initQuestion();
    }
}
