/*
 * Shows a configurable alert dialog inside its own activity, so a caller holding any Context can
 * raise one. A caller fills a Builder and calls show, which stores the Builder in
 * ObjectRefRegistry under a numeric id and starts this activity with that id. onCreate looks the
 * Builder up, then builds and shows a BaseAlertDialogEx from it, and onDestroy removes the id
 * again. Dismissing the dialog finishes the activity, and a local country-change broadcast does
 * the same. An optional countdown ticks once a second, rewrites the chosen button's label, and
 * clicks that button when the count runs out.
 */
package com.huawei.appgallery.foundation.ui.framework.widget.dialog.dialogactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.huawei.appgallery.aguikit.device.DisplaySafeInsets;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.basement.ref.ObjectRefRegistry;
import com.huawei.appgallery.foundation.ui.framework.activity.AbstractBaseActivity;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialogEx;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.FoundationLog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tortetia.litegames.StatusBarStyler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于展示弹窗的页面.
 */
public class DialogActivity extends Activity {

    /**
     * Registry key of the Builder, read from the launch intent. It is 0 when the extra is missing
     * and is removed from the registry in onDestroy.
     */
    private long taskId;

    /**
     * The shown dialog fragment. It stays null when onCreate finishes early, which is why the
     * handler and onDestroy check it.
     */
    private BaseAlertDialogEx dialog = null;

    /**
     * Builder found in ObjectRefRegistry under taskId and shared by every callback here; it is
     * null if the lookup failed.
     */
    private Builder builder;

    /**
     * Built from the application context, so it outlives this activity; only broadcasts sent
     * through the local manager in this process reach the receiver below.
     */
    private LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(
            ApplicationWrapper.getInstance().getContext());

    // 收到切换国家的广播时关闭页面
    private final BroadcastReceiver countryChangeReceiver = new SafeBroadcastReceiver() {

        // Reads the action through SafeIntent and finishes only for the country-change action; the
        // dialog is then closed in onDestroy.
        @Override
        public void onReceiveMsg(Context context, Intent intent) {
            SafeIntent safeIntent = new SafeIntent(intent);
            if ("com.huawei.systemmanager.action.CHANGE_HOME_COUNTRY".equals(
                    safeIntent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Drives the countdown. Each TAG_COUNTDOWN message lowers builder.countdown by one and
     * refreshes the auto-click button's label while the count is 0 or more; once the count drops
     * below 0 it clicks that button. It is created with the no-argument Handler constructor in
     * onCreate, so it runs on the main thread's looper.
     */
    private static class CountdownHandler extends Handler {
        /**
         * Message what-code; handleMessage ignores any other value.
         */
        private final static int TAG_COUNTDOWN = 101;

        // 解除对Activity的强引用，避免Activity没有被回收而导致内存泄漏.
        private final WeakReference<DialogActivity> activityRef;

        public CountdownHandler(DialogActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Picks the button named by builder.autoClickButton, gets its label with the current count
         * appended from the matching apply method, and writes it onto that button. It returns
         * without change when the button doesn't exist or when autoClickButton is none of the
         * three button ids.
         */
        private void updateButtonText(DialogActivity activity, AlertDialog alertDialog) {
            Button button = null;
            CharSequence text = null;
            if (DialogInterface.BUTTON_POSITIVE == activity.builder.autoClickButton) {
                button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (button == null) {
                    return;
                }
                text = activity.applyPositiveText(activity.dialog);
            } else if (DialogInterface.BUTTON_NEGATIVE == activity.builder.autoClickButton) {
                button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (button == null) {
                    return;
                }
                text = activity.applyNegativeText(activity.dialog);
            } else if (DialogInterface.BUTTON_NEUTRAL == activity.builder.autoClickButton) {
                button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                if (button == null) {
                    return;
                }
                text = activity.applyNeutralText(activity.dialog);
            } else {
                return;
            }
            // The count-bearing label goes straight onto the live Button, since the apply methods
            // store only the plain text in the dialog.
            button.setText(text);
        }

        @Override
        public void handleMessage(Message msg) {
            // If activity is finishing or has been destroy, stop countdown task.
            DialogActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Also covers a message that arrives before builder or dialog was set.
            if (msg.what != TAG_COUNTDOWN || activity.builder == null || activity.dialog == null) {
                return;
            }
            // Decrement first. With countdown 3, the first message, sent with no delay, shows (2),
            // later ticks show (1) and (0), and the fourth tick, about three seconds in, drops the
            // count to -1 and clicks.
            activity.builder.countdown--;
            if (activity.builder.countdown >= 0) {
                Dialog realDialog = activity.dialog.getDialog();
                if (realDialog instanceof AlertDialog) {
                    updateButtonText(activity, (AlertDialog) realDialog);
                }
                // Removing pending ticks before scheduling the next one keeps at most one tick
                // queued from this path.
                removeMessages(TAG_COUNTDOWN);
                sendEmptyMessageDelayed(TAG_COUNTDOWN, 1000);
                return;
            }
            // The count has fallen below 0, so the auto-click button is clicked as if the user
            // tapped it. No further tick is scheduled, so this happens once.
            Button button = null;
            Dialog realDialog = activity.dialog.getDialog();
            if (realDialog instanceof AlertDialog) {
                button = ((AlertDialog) realDialog).getButton(activity.builder.autoClickButton);
            }
            if (button != null) {
                button.performClick();
            }
        }
    }

    /**
     * Set only when the countdown is positive at creation and null otherwise, hence the null check
     * in onDestroy.
     */
    private CountdownHandler countdownHandler;

    /**
     * Returns the label followed by the current count in parentheses, e.g. text OK with countdown
     * 2 gives OK（2). An empty or null text yields just （2).
     */
    private CharSequence appendCountdown(CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
        }
        builder.append('（').append(String.valueOf(this.builder.countdown)).append(')');
        return builder;
    }

    /**
     * Creates the BaseAlertDialogEx from the builder's title and message and copies every option
     * onto it. It shows the dialog under the builder's tag and only then binds it to the builder,
     * so isShowing and dismiss can reach it. The initial button labels carry no count; the
     * handler's first tick adds it.
     */
    private void buildDialog() {
        dialog = BaseAlertDialogEx.createInstance(this,
                BaseAlertDialogEx.class,
                builder.title,
                builder.message);
        applyPositiveText(dialog);
        applyNegativeText(dialog);
        applyNeutralText(dialog);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dialog.setButtonMode(DialogInterface.BUTTON_POSITIVE, builder.positiveTextColor);
        dialog.setButtonMode(DialogInterface.BUTTON_NEGATIVE, builder.negativeTextColor);
        dialog.setButtonMode(DialogInterface.BUTTON_NEUTRAL, builder.neutralTextColor);
        // After the caller's listener runs, dismissal ends the activity, so the activity does not
        // outlive its dialog.
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss(dialog);
                }
                finish();
            }
        });

        // Routes button actions to builder.buttonListener with the matching DialogInterface button
        // id.
        dialog.setActionListener(new DialogButtonDispatcher());
        if (builder.cancelListener != null) {
            dialog.setCancelListener(builder.cancelListener);
        }
        if (builder.keyListener != null) {
            dialog.setKeyListener(builder.keyListener);
        }
        // Applies each per-button style keyed by button id; an empty map adds nothing.
        if (builder.buttonActions.size() > 0) {
            for (Map.Entry<Integer, BaseAlertDialogEx.ButtonStyle> item : builder.buttonActions.entrySet()) {
                dialog.putButtonStyle(item.getKey(), item.getValue());
            }
        }
        dialog.setCancelable(builder.cancelable);
        // The custom view listener is told about the view only when both are set, and before the
        // dialog is shown.
        if (builder.customView != null) {
            dialog.setCenterView(builder.customView);
            if (builder.customViewListener != null) {
                builder.customViewListener.onViewBound(this, builder.customView);
            }
        }
        // bindFragment runs after showWithTag, so the weak reference points at the fragment that
        // was shown.
        dialog.showWithTag(this, builder.tag);
        builder.bindFragment(dialog);
    }

    /**
     * Stores the plain negative text in the dialog. It returns that text with the count appended
     * when negative is the auto-click button and the text is not empty, and the plain text
     * otherwise.
     */
    private CharSequence applyNegativeText(BaseAlertDialogEx dialog) {
        CharSequence negative = builder.negativeText;
        if (!TextUtils.isEmpty(builder.negativeText) && builder.autoClickButton == DialogInterface.BUTTON_NEGATIVE) {
            negative = appendCountdown(builder.negativeText);
        }
        dialog.setButtonText(DialogInterface.BUTTON_NEGATIVE, builder.negativeText);
        return negative;
    }

    /**
     * Same pattern as applyNegativeText, for the neutral button.
     */
    private CharSequence applyNeutralText(BaseAlertDialogEx dialog) {
        CharSequence neutral = builder.neutralText;
        if (!TextUtils.isEmpty(builder.neutralText) && builder.autoClickButton == DialogInterface.BUTTON_NEUTRAL) {
            neutral = appendCountdown(builder.neutralText);
        }
        dialog.setButtonText(DialogInterface.BUTTON_NEUTRAL, builder.neutralText);
        return neutral;
    }

    /**
     * Same pattern for the positive button; buildDialog ignores the returned text, and only the
     * countdown handler uses it.
     */
    private CharSequence applyPositiveText(BaseAlertDialogEx dialog) {
        CharSequence positive = builder.positiveText;
        if (!TextUtils.isEmpty(builder.positiveText) && builder.autoClickButton == DialogInterface.BUTTON_POSITIVE) {
            positive = appendCountdown(builder.positiveText);
        }
        dialog.setButtonText(DialogInterface.BUTTON_POSITIVE, builder.positiveText);
        return positive;
    }

    /**
     * Maps the dialog's confirm, cancel and neutral callbacks to BUTTON_POSITIVE, BUTTON_NEGATIVE
     * and BUTTON_NEUTRAL. Nothing is sent when no listener is set or when the wrapped dialog is
     * not an AlertDialog.
     */
    private class DialogButtonDispatcher implements DialogActionListener {

        @Override
        public void onNeutral() {
            if (builder != null && builder.buttonListener != null) {
                if (dialog.getDialog() instanceof AlertDialog) {
                    builder.buttonListener.onButtonClick((AlertDialog) dialog.getDialog(), builder,
                            DialogInterface.BUTTON_NEUTRAL);
                }
            }
        }

        @Override
        public void onConfirm() {
            if (builder != null && builder.buttonListener != null) {
                if (dialog.getDialog() instanceof AlertDialog) {
                    builder.buttonListener.onButtonClick((AlertDialog) dialog.getDialog(), builder,
                            DialogInterface.BUTTON_POSITIVE);
                }
            }
        }

        @Override
        public void onCancel() {
            if (builder != null && builder.buttonListener != null) {
                if (dialog.getDialog() instanceof AlertDialog) {
                    builder.buttonListener.onButtonClick((AlertDialog) dialog.getDialog(), builder,
                            DialogInterface.BUTTON_NEGATIVE);
                }
            }
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect on the exit animation only when it is called
        // right after finish.
        super.finish();

        // 关闭转场动画
        overridePendingTransition(0, 0);
    }

    /**
     * Passes the change to the custom view listener along with builder.customView as given to
     * setCustomView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (builder != null && builder.customViewListener != null) {
            builder.customViewListener.onConfigurationChanged(this, builder.customView, newConfig);
        }
    }

    /**
     * Registers the receiver first, so onDestroy has a registration to undo even after an early
     * finish. The window side mode, the no-title feature and the cutout mode are set before
     * super.onCreate, since requestWindowFeature must come before any content is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.systemmanager.action.CHANGE_HOME_COUNTRY");
        localBroadcastManager.registerReceiver(countryChangeReceiver,
                intentFilter);
        DisplaySafeInsets.getInstance().setDisplaySideMode(getWindow());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        CutoutUtils.setShortEdgesMode(this);
        super.onCreate(savedInstanceState);
        StatusBarStyler.setTranslucentStatusBar(getWindow());

        Intent intent = getIntent();
        // Without an intent there is no task id, so there is nothing to show.
        if (intent == null) {
            FoundationLog.LOG.e("DialogActivity", "intent is null");
            finish();
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // A missing extra gives 0.
        taskId = safeIntent.getLongExtra("dialog_activity_task_id", 0);
        Object ref = ObjectRefRegistry.getInstance().get(taskId);
        // Any non-Builder object stored under this id is treated as missing.
        if (ref instanceof Builder) {
            builder = (Builder) ref;
        } else {
            builder = null;
        }

        // Nothing usable is stored under this id, so the id is logged and the activity closes.
        if (builder == null) {
            FoundationLog.LOG.e("DialogActivity", "can not find builder:" + taskId);
            finish();
            return;
        }
        buildDialog();
        // The lifecycle listener hears onCreate only after the dialog has been built and shown.
        if (builder.lifecycleListener != null) {
            builder.lifecycleListener.onCreate(this);
        }
        // Only a positive count starts the timer, so the default -1, or 0, shows the dialog with
        // no auto-click. The first message has no delay, so the first decrement happens right
        // away.
        if (builder.countdown > 0) {
            countdownHandler = new CountdownHandler(this);
            countdownHandler.sendEmptyMessage(CountdownHandler.TAG_COUNTDOWN);
        }
        FoundationLog.LOG.i("DialogActivity", "show dialog:" + builder.tag);
    }

    /**
     * Stops pending ticks, unbinds and dismisses the dialog, and tells the lifecycle listener.
     * Only after super.onDestroy does it remove the Builder's registry entry.
     */
    @Override
    protected void onDestroy() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(countryChangeReceiver);
        }

        if (countdownHandler != null) {
            countdownHandler.removeMessages(CountdownHandler.TAG_COUNTDOWN);
        }
        if (dialog != null && dialog.getDialog() != null) {
            if (builder != null) {
                // Clearing the weak reference first turns Builder.isShowing and Builder.dismiss
                // into no-ops from here on.
                builder.clearFragment();
            }
            // Dismissing also fires the dismiss listener from buildDialog, which calls finish on
            // an activity that is already being destroyed.
            dialog.getDialog().dismiss();
        }
        if (builder != null && builder.lifecycleListener != null) {
            builder.lifecycleListener.onDestroy(this);
        }
        super.onDestroy();
        ObjectRefRegistry.getInstance().remove(taskId);
    }

    /**
     * Collects the dialog's texts, colors, listeners and countdown settings. show hands the
     * Builder to a new DialogActivity through ObjectRefRegistry, and the same instance can later
     * query or close the shown dialog.
     */
    public static class Builder {

        /**
         * Used to resolve string resources and to start the activity.
         */
        private Context context;

        private CharSequence title;

        private CharSequence message;

        private CharSequence positiveText;

        private CharSequence negativeText;

        private DialogButtonListener buttonListener;

        private CharSequence neutralText;

        private CustomViewListener customViewListener;

        private View customView;

        private DialogInterface.OnCancelListener cancelListener;

        private int flags;

        /**
         * Passed to showWithTag, and logged when the dialog is shown.
         */
        private String tag;

        private boolean canceledOnTouchOutside = true;

        private DialogInterface.OnKeyListener keyListener;

        private DialogInterface.OnDismissListener dismissListener;

        private DialogLifecycleListener lifecycleListener;

        /**
         * Passed to dialog.setButtonMode for the matching button; it is 0 unless set through
         * setButtonTextColor.
         */
        private int positiveTextColor;

        private int negativeTextColor;

        private int neutralTextColor;

        /**
         * Ticks before auto-click; onCreate starts the countdown only when this is above 0.
         */
        private int countdown = -1; // 倒计时

        /**
         * Button id, one of the DialogInterface BUTTON_ constants, that the countdown labels and
         * clicks.
         */
        private int autoClickButton = DialogInterface.BUTTON_NEGATIVE; // 自动点击的按钮

        private boolean cancelable = true;

        /**
         * Per-button styles keyed by button id, copied into the dialog in buildDialog.
         */
        private Map<Integer, BaseAlertDialogEx.ButtonStyle> buttonActions = new HashMap<>();

        /**
         * Weak, so the Builder held in the registry does not keep the fragment alive. It is set in
         * buildDialog and cleared in onDestroy.
         */
        private WeakReference<DialogFragment> fragmentRef;

        public Builder(@NonNull Context context, @NonNull String tag) {
            this.context = context;
            this.tag = tag;
        }

        private void bindFragment(DialogFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Expects bindFragment to have run; onDestroy calls this only once the dialog exists.
         */
        private void clearFragment() {
            fragmentRef.clear();
        }

        /**
         * True only while the bound fragment still exists and its dialog is showing. It is false
         * before the activity has shown the dialog and after clearFragment.
         */
        public boolean isShowing() {
            if (fragmentRef != null) {
                DialogFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.getDialog() != null && fragment.getDialog()
                        .isShowing()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Resolves the string with the Builder's context, then acts like setButtonText.
         */
        public Builder setButtonTextRes(int whichButton, @StringRes int textRes) {
            setButtonText(whichButton, context.getString(textRes));
            return this;
        }

        /**
         * Any id other than the three DialogInterface button constants is ignored without error.
         */
        public Builder setButtonText(int whichButton, CharSequence text) {
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                positiveText = text;
            } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                negativeText = text;
            } else if (whichButton == DialogInterface.BUTTON_NEUTRAL) {
                neutralText = text;
            }
            return this;
        }

        /**
         * Follows the same button-id rule as setButtonText.
         */
        public Builder setButtonTextColor(int whichButton, int color) {
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                positiveTextColor = color;
            } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                negativeTextColor = color;
            } else if (whichButton == DialogInterface.BUTTON_NEUTRAL) {
                neutralTextColor = color;
            }
            return this;
        }

        public Builder setButtonListener(DialogButtonListener listener) {
            this.buttonListener = listener;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean flag) {
            this.canceledOnTouchOutside = flag;
            return this;
        }

        public Builder setKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.keyListener = onKeyListener;
            return this;
        }

        public Builder setLifecycleListener(DialogLifecycleListener listener) {
            this.lifecycleListener = listener;
            return this;
        }

        public Builder setMessageRes(@StringRes int message) {
            this.message = context.getString(message);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCustomView(View view, CustomViewListener listener) {
            this.customView = view;
            this.customViewListener = listener;
            return this;
        }

        /**
         * Registers this Builder and launches DialogActivity with the returned id, which the
         * activity uses in onCreate to read this instance back.
         */
        public void show() {
            final long taskId = ObjectRefRegistry.getInstance().add(this);
            Intent intent = new Intent(context, DialogActivity.class);
            intent.putExtra("dialog_activity_task_id", taskId);
            // flags are added as they are, along with the no-animation flag.
            intent.addFlags(flags);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // 非Activity上下文时优先由当前Activity启动
            if (!(context instanceof Activity)) {
                // With no current activity, FLAG_ACTIVITY_NEW_TASK is required, because Android
                // refuses to start an activity from a non-Activity context without it.
                final Activity currentActivity = AbstractBaseActivity.getCurrentActivity();
                if (currentActivity == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    currentActivity.startActivity(intent);
                    return;
                }
            }
            context.startActivity(intent);
        }

        /**
         * Closes the dialog through the weak fragment reference and does nothing if it was never
         * shown, has been collected or is not showing. The dismiss listener then finishes
         * DialogActivity.
         */
        public void dismiss() {
            if (fragmentRef != null) {
                DialogFragment fragment = fragmentRef.get();
                if (fragment != null && fragment.getDialog() != null && fragment.getDialog()
                        .isShowing()) {
                    fragment.getDialog().dismiss();
                }
            }
        }

        public View getCustomView() {
            return customView;
        }
    }
}
