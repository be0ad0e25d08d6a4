/*
 * Wraps an AlertDialog in a DialogFragment. The title and message travel in the fragment
 * arguments, and createBuilder turns them and the button modes into an AlertDialog.Builder.
 * onStart runs once the dialog is shown and its buttons exist, and applies custom button texts and
 * ButtonStyle overrides. Each button click checks the activity, notifies actionListener and then
 * dialogListener, and dismisses with state loss allowed. The instance is retained across
 * configuration changes, and static helpers show, toggle, query and dismiss dialogs by fragment
 * tag in the activity behind a Context.
 */
package com.huawei.appgallery.foundation.ui.support.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appmarket.hiappbase.BaseColors;
import com.huawei.appmarket.hiappbase.BaseStrings;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.dialog.DialogCallback;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.huawei.appmarket.support.widget.dialog.OnDialogButtonListener;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 提示弹框
 *
 */
public class BaseAlertDialogEx extends DialogFragment {

    protected CharSequence title;
    protected CharSequence message;


    public DialogActionListener actionListener;
    public OnDialogButtonListener dialogListener;
    /**
     * createBuilder adds a button only when its mode is 0. The neutral button therefore stays out
     * unless setButtonMode sets its mode to 0.
     */
    protected int positiveButtonMode = 0;
    protected int negativeButtonMode = 0;
    protected int neutralButtonMode = 8;
    /**
     * Custom labels applied by updateButtons during onStart; saved and restored through the
     * instance state.
     */
    protected CharSequence confirmText;
    protected CharSequence cancelText;
    protected CharSequence neutralText;
    /**
     * Set directly or inflated from centerViewLayoutId; a nonzero layout id replaces any view
     * given through setCenterView each time the dialog is built.
     */
    protected View centerView;
    /**
     * Keyed by DialogInterface button constants and applied after the custom texts in onStart.
     */
    private Map<Integer, ButtonStyle> buttonStyles = new HashMap<>();
    private DialogCallback cancelCallback = null;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener = null;
    private boolean keepScreenOn = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * 0 means no layout. Saved in onSaveInstanceState so the view can be inflated again after
     * recreation.
     */
    private int centerViewLayoutId = 0;
    private DialogInterface.OnKeyListener keyListener;

    /**
     * Instantiates dialogCls reflectively, which needs a public no-argument constructor, and
     * stores title and message under the keys createBuilder reads back. If instantiation fails, a
     * plain BaseAlertDialogEx with no arguments is returned, so it shows whatever its title and
     * message fields hold.
     */
    public static <T extends BaseAlertDialogEx> BaseAlertDialogEx createInstance(Context context,
                                                                                 Class<T> dialogCls, CharSequence title, CharSequence message) {
        BaseAlertDialogEx dialog;
        try {
            dialog = dialogCls.newInstance();
            Bundle args = new Bundle();
            args.putCharSequence("tileContent", title);
            args.putCharSequence("content", message);
            dialog.setArguments(args);
        } catch (Fragment.InstantiationException | java.lang.InstantiationException | IllegalAccessException e) {
            dialog = new BaseAlertDialogEx();
        }

        return dialog;
    }

    /**
     * Shortcut for a plain BaseAlertDialogEx carrying title and message.
     */
    public static <T extends BaseAlertDialogEx> BaseAlertDialogEx create2(CharSequence title,
                                                                          CharSequence message) {
        return createInstance(null, BaseAlertDialogEx.class,
                title, message);
    }

    /**
     * Dismiss the dialog with the given tag
     */
    public static void dismiss(Context activityInstace, String tag) {
        // Only a BaseAlertDialogEx found under the tag is dismissed; other fragments with that tag
        // are left alone. Any failure, including during the activity lookup, is logged rather than
        // thrown.
        try {
            Activity activity = ActivityUtil.findActivity(activityInstace);
            if (activity != null) {
                Fragment aux = activity.getFragmentManager().findFragmentByTag(tag);
                if (aux instanceof BaseAlertDialogEx) {
                    BaseAlertDialogEx dialog = (BaseAlertDialogEx) aux;
                    try {
                        dialog.dismissAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        AppLogger2.logError(BaseAlertDialogEx.class.getSimpleName(), e.toString());
                    }
                }
            }
        } catch (Exception e) {
            AppLogger2.logErrorException(BaseAlertDialogEx.class.getSimpleName(),
                    "BaseAlertDialogEx dismiss Exception:", e);
        }
    }

    /**
     * Is the current dialog displayed
     */
    public static boolean isShowing(Context activityInstace, String tag) {

        // True whenever any fragment is registered under the tag, whatever its type and whether or
        // not its dialog is visible. False when no activity is found.
        Activity activity = ActivityUtil.findActivity(activityInstace);
        if (activity == null) {
            return false;
        }
        FragmentManager fm = activity.getFragmentManager();
        Fragment aux = fm.findFragmentByTag(tag);
        if (aux != null) {
            return true;
        }
        return false;
    }

    public void setActionListener(DialogActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Hands the button clicks to a BaseAlertDialogClickListener: confirm, cancel and neutral go to
     * performConfirm, performCancel and performNeutral. A null listener clears the listener.
     */
    public void setOnclickListener(final BaseAlertDialogClickListener clickListener) {
        if (clickListener == null) {
            setActionListener(null);
            return;
        }
        setActionListener(new DialogActionListener() {
            @Override
            public void onConfirm() {
                clickListener.performConfirm();
            }

            @Override
            public void onCancel() {
                clickListener.performCancel();
            }

            @Override
            public void onNeutral() {
                clickListener.performNeutral();
            }
        });
    }

    /**
     * Display the dialog box, using the class name as tag
     */
    public void showInActivity(Context activityInstace) {
        // The tag is the runtime class's simple name, so dismiss, isShowing and toggle must be
        // given that same name to find this dialog.
        showWithTag(activityInstace, this.getClass().getSimpleName());
    }

    /**
     * In the activity that activity Instace belongs to, use tag to display the dialog box
     */
    public void showWithTag(Context activityInstace, String tag) {

        // Does nothing once this fragment is added, so a second call does not show a second copy.
        // An unavailable activity also returns silently.
        Activity activity = ActivityUtil.findActivity(activityInstace);
        if (activity != null && !isAdded()) {
            if (ActivityUtil.isActivityUnavailable(activity)) {
                return;
            }
            FragmentTransaction fragmentTransaction = activity.getFragmentManager()
                    .beginTransaction();
            // Only a fragment under the tag that is not added is removed; an added one stays in
            // place.
            Fragment old = activity.getFragmentManager().findFragmentByTag(tag);
            if (old != null && !old.isAdded()) {
                // This will kill out any fragments that have not been added
                fragmentTransaction.remove(old);
            }
            // Add this transaction to the back stack
            fragmentTransaction.addToBackStack(null);

            // show commits the transaction. After the activity has saved its state, this throws
            // IllegalStateException, which is logged, and the dialog is not shown.
            try {
                show(fragmentTransaction, tag);
                return;
            } catch (IllegalStateException e) {
                AppLogger2.logError(BaseAlertDialogEx.class.getSimpleName(),
                        "show dialog error " + e.toString());
            }
        } else {
            AppLogger2.logError(BaseAlertDialogEx.class.getSimpleName(),
                    "context instance type isn't FragmentActivity, instance:" + activityInstace
                            + ",isAdded: " + isAdded());
        }
    }

    /**
     * Add button style
     */
    public void putButtonStyle(int btnType, ButtonStyle style) {
        buttonStyles.put(btnType, style);
    }

    /**
     * Parts placed in the middle of the prompt pop-up windows
     */
    public void setCenterView(View centerView) {
        this.centerView = centerView;
    }

    /**
     * Arguments, when present, overwrite the title and message fields on every build. An empty
     * message is passed as null so no message area appears. The positive and negative buttons get
     * the stock confirm and cancel strings here, and updateButtons swaps in custom texts later.
     */
    protected AlertDialog.Builder createBuilder(Context oContext) {
        Bundle args = getArguments();
        if (args != null) {
            title = args.getCharSequence("tileContent");
            message = args.getCharSequence("content");
        }

        AlertDialog.Builder oBuilder = DialogUtil.createBuilder(oContext);
        oBuilder.setTitle(title);
        oBuilder.setMessage(TextUtils.isEmpty(message) ? null : message);

        if (positiveButtonMode == 0) {
            oBuilder.setPositiveButton(BaseStrings.dialogConfirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // When ActivityUtil reports the activity unavailable, the click is dropped
                    // without notifying listeners or dismissing.
                    if (ActivityUtil.isActivityUnavailable(getActivity())) {
                        return;
                    }

                    notifyPositiveClick(dialog);
                    try {
                        // Listeners are notified before dismissing. The state-loss variant avoids
                        // the exception after onSaveInstanceState, and any remaining
                        // IllegalStateException is only logged.
                        dismissAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        AppLogger2.logError(BaseAlertDialogEx.class.getSimpleName(), e.toString());
                    }
                }
            });
        }

        if (negativeButtonMode == 0) {
            oBuilder.setNegativeButton(BaseStrings.dialogCancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ActivityUtil.isActivityUnavailable(getActivity())) {
                                return;
                            }
                            notifyNegativeClick(dialog);

                            try {
                                dismissAllowingStateLoss();
                            } catch (IllegalStateException e) {
                                AppLogger2.logError(BaseAlertDialogEx.class.getSimpleName(),
                                        e.toString());
                            }
                        }

                    });
        }

        if (neutralButtonMode == 0) {
            // The label comes straight from neutralText at build time, so setButtonText for
            // BUTTON_NEUTRAL must be called before the dialog is created.
            oBuilder.setNeutralButton(neutralText,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ActivityUtil.isActivityUnavailable(getActivity())) {
                                return;
                            }
                            notifyNeutralClick(dialog);

                            try {
                                dismissAllowingStateLoss();
                            } catch (IllegalStateException e) {
                                AppLogger2.logError(BaseAlertDialogEx.class.getSimpleName(),
                                        e.toString());
                            }
                        }

                    });
        }
        // Runs on every build, so a dialog recreated after a configuration change gets a fresh
        // view inflated from the saved layout id.
        inflateCenterView(oContext);

        if (centerView != null) {
            oBuilder.setView(centerView);
        }
        return oBuilder;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelCallback != null) {
            cancelCallback.onCallback();
        }
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        if (dialogListener != null) {
            dialogListener.onCancel(getActivity(), dialog);
        }
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps listeners, centerView and the other fields through
        // configuration changes; the saved bundle carries only texts and the layout id.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores what onSaveInstanceState wrote before createBuilder reads these fields.
        if (savedInstanceState != null) {
            centerViewLayoutId = savedInstanceState.getInt("centerview_layoutid", 0);
            confirmText = savedInstanceState.getCharSequence("confirm_btn_text");
            cancelText = savedInstanceState.getCharSequence("cancel_btn_text");
            neutralText = savedInstanceState.getCharSequence("neutral_btn_text");
        }
        Context context = getActivity();
        AlertDialog.Builder builder = createBuilder(context);
        AlertDialog dialog = builder.create();
        // Only the false case is applied; otherwise the dialog keeps its own default.
        if (!canceledOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(false);
        }
        CutoutUtils.addNotchFlag(dialog.getWindow());
        return dialog;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained fragment, the dialog's dismiss message is cleared before the base class
        // destroys the view. Tearing down the window on a configuration change then does not reach
        // onDismiss and remove the fragment.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();

        // centerView outlives the old dialog because the instance is retained. Detaching it lets
        // setView attach it to the next dialog, since a view that still has a parent cannot be
        // added again.
        if (null != centerView) {
            ViewGroup parent = (ViewGroup) centerView.getParent();
            if (parent != null) {
                parent.removeView(centerView);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // dismissListener runs only if super.onDismiss returns normally, and errors from either
        // are logged instead of thrown.
        try {
            super.onDismiss(dialog);
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        } catch (Exception e) {
            AppLogger2.logError(BaseAlertDialogEx.class.getSimpleName(),
                    "onDismiss error: " + e.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("centerview_layoutid", centerViewLayoutId);
        outState.putCharSequence("confirm_btn_text", confirmText);
        outState.putCharSequence("cancel_btn_text", cancelText);
        outState.putCharSequence("neutral_btn_text", neutralText);
    }

    @Override
    public void onStart() {
        // The base onStart shows the dialog, and AlertDialog buttons exist only after that, so the
        // button work must follow super.onStart. keepScreenOn is handed to
        // DialogUtil.setAllCapsEnabled before setButtonsAllCaps runs on this dialog.
        super.onStart();
        Dialog dialog = getDialog();
        DialogUtil.setAllCapsEnabled(keepScreenOn);
        DialogUtil.setButtonsAllCaps(dialog);
        if (dialog == null) {
            CutoutUtils.addNotchFlag(null);
        } else {
            CutoutUtils.addNotchFlag(dialog.getWindow());
        }
        // updateButtons runs before applyButtonStyles, so a ButtonStyle text colour wins over the
        // colour updateButtons sets.
        updateButtons(dialog);
        applyButtonStyles(dialog);

        // A key listener set after onStart takes effect only at the next start.
        if (dialog != null && keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
    }

    /**
     * Switch the dialog box
     */
    public void toggle(Context activityInstace, String tag) {
        // If any fragment holds the tag, it is removed in a back-stacked transaction. Otherwise
        // this instance is added under the tag with no back-stack entry. Both paths commit with
        // state loss allowed, so neither throws after the activity has saved its state.
        Activity activity = ActivityUtil.findActivity(activityInstace);
        if (activity != null) {
            if (ActivityUtil.isActivityUnavailable(activity)) {
                return;
            }
            FragmentTransaction fragmentTransaction = activity.getFragmentManager()
                    .beginTransaction();

            Fragment prev = activity.getFragmentManager().findFragmentByTag(tag);
            if (prev != null) {
                fragmentTransaction.remove(prev);
                // Add this transaction to the back stack
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                fragmentTransaction.add(this, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            AppLogger2.logError(BaseAlertDialogEx.class.getSimpleName(),
                    "context instance type isn't Activity, instance:" + activityInstace);
        }
    }

    /**
     * Set the text of the button
     */
    public void setButtonText(int which, CharSequence buttonText) {
        // Any other value of which is ignored. Texts are applied in onStart, so they must be set
        // before the dialog starts.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            confirmText = buttonText;
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            cancelText = buttonText;
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            neutralText = buttonText;
        }
    }

    /**
     * Set the button mode
     */
    public void setButtonMode(int which, int buttonMode) {
        // Any other value of which is ignored. Modes are read only in createBuilder, so a change
        // made after the dialog is built shows only when it is built again.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            positiveButtonMode = buttonMode;
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            negativeButtonMode = buttonMode;
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            neutralButtonMode = buttonMode;
        }
    }

    /**
     * Set the cancel listener
     */
    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Set the layout id of the center view
     */
    public void setCenterViewLayoutId(int centerViewLayoutId) {
        this.centerViewLayoutId = centerViewLayoutId;
    }

    /**
     * Set the dialog button listener
     */
    public void setDialogListener(OnDialogButtonListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Set the dismiss listener
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setCancelCallback(DialogCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    private void applyButtonStyles(Dialog dialog) {
        // Returns early for an empty map or for a dialog that is not an AlertDialog.
        if (buttonStyles.size() <= 0) {
            return;
        }
        AlertDialog alertDialog = null;
        if (dialog != null && dialog instanceof AlertDialog) {
            alertDialog = (AlertDialog) dialog;
        }
        if (alertDialog == null) {
            return;
        }
        Set<Map.Entry<Integer, ButtonStyle>> entrySet = buttonStyles.entrySet();
        for (Map.Entry<Integer, ButtonStyle> entry : entrySet) {
            int btnId = entry.getKey();
            ButtonStyle style = entry.getValue();
            if (style == null) {
                continue;
            }
            // getButton returns null for keys that are not button constants, and those entries are
            // skipped.
            Button button = alertDialog.getButton(btnId);
            if (button != null) {
                // A value of 0 in either field leaves that property of the button as it is.
                if (style.getTextColor() != 0) {
                    button.setTextColor(style.getTextColor());
                }
                if (style.getBackgroundRes() != 0) {
                    button.setBackgroundResource(style.getBackgroundRes());
                }
            }
        }
    }

    private void inflateCenterView(Context context) {
        // Inflated without a parent, so the layout root's layout_ parameters are not applied.
        // Horizontal padding comes from DialogUtil.getDialogPadding when an activity is found;
        // otherwise the layout's own padding stays.
        if (centerViewLayoutId != 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            centerView = layoutInflater.inflate(centerViewLayoutId, null);
            if (null != centerView) {
                Activity activity = ActivityUtil.findActivity(context);
                if (activity != null) {
                    int padding = com.huawei.appmarket.support.widget.dialog.DialogUtil.getDialogPadding(
                            activity);
                    centerView.setPadding(padding, 0, padding, 0);
                }
            }
        }
    }

    /**
     * actionListener is told first, then dialogListener gets the activity, the dialog and the
     * button constant. The neutral and positive variants below follow the same order.
     */
    private void notifyNegativeClick(DialogInterface dialog) {
        if (actionListener != null) {
            actionListener.onCancel();
        }
        if (dialogListener != null) {
            dialogListener.onButtonClick(getActivity(), dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    private void notifyNeutralClick(DialogInterface dialog) {
        if (actionListener != null) {
            actionListener.onNeutral();
        }
        if (dialogListener != null) {
            dialogListener.onButtonClick(getActivity(), dialog, DialogInterface.BUTTON_NEUTRAL);
        }
    }

    private void notifyPositiveClick(DialogInterface dialog) {
        if (actionListener != null) {
            actionListener.onConfirm();
        }
        if (dialogListener != null) {
            dialogListener.onButtonClick(getActivity(), dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }

    /**
     * For each of the three buttons, a non-empty custom text replaces the label and sets the
     * dialogButtonText colour. DialogUtil.setButtonTextColor then always runs with the label the
     * button now shows, whether custom or stock. Buttons that getButton returns as null are
     * skipped.
     */
    private void updateButtons(Dialog dialog) {
        AlertDialog alertDialog = null;
        if (dialog != null && dialog instanceof AlertDialog) {
            alertDialog = (AlertDialog) dialog;
        }
        if (alertDialog == null) {
            return;
        }

        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            if (!TextUtils.isEmpty(confirmText)) {
                button.setText(confirmText);
                int color = ApplicationWrapper.getInstance().getContext().getColor(BaseColors.dialogButtonText);
                button.setTextColor(color);
            }
            DialogUtil.setButtonTextColor(ApplicationWrapper.getInstance().getContext(), button, button.getText().toString());
        }
        button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (button != null) {
            if (!TextUtils.isEmpty(cancelText)) {
                int color = ApplicationWrapper.getInstance().getContext().getColor(BaseColors.dialogButtonText);
                button.setTextColor(color);
                button.setText(cancelText);
            }
            DialogUtil.setButtonTextColor(ApplicationWrapper.getInstance().getContext(), button, button.getText().toString());
        }
        button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (button != null) {
            if (!TextUtils.isEmpty(neutralText)) {
                int color = ApplicationWrapper.getInstance().getContext().getColor(BaseColors.dialogButtonText);
                button.setTextColor(color);
                button.setText(neutralText);
            }
            DialogUtil.setButtonTextColor(ApplicationWrapper.getInstance().getContext(), button, button.getText().toString());
        }
    }

    /**
     * Per-button overrides read by applyButtonStyles; 0 in either field means that property is
     * left alone.
     */
    public static class ButtonStyle {
        private int backgroundRes;
        private int textColor;

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public int getTextColor() {
            return textColor;
        }
    }

}
