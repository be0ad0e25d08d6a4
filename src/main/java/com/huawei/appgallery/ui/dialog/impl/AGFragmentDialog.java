/*
 * Shows an AlertDialog built from the settings in an ActivityDialogBuilder supplied through
 * setBuilder. onCreateDialog turns the builder's title, message, visible buttons and optional
 * custom view into the dialog; onStart, once its buttons can be looked up, applies each button's
 * enabled state, click handling, caps and colours. The fragment is its own LifecycleOwner,
 * forwarding callbacks to a registry that the builder's observer joins, and it saves and restores
 * builder text and button params through SaveAndRevertDlgData.
 */
package com.huawei.appgallery.ui.dialog.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.huawei.appgallery.agdialog.R;
import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appgallery.ui.dialog.AGDialogDefine;
import com.huawei.appgallery.ui.dialog.AGDialogLog;
import com.huawei.appgallery.ui.dialog.api.IAlertDialog;
import com.huawei.appgallery.ui.dialog.impl.activity.ActivityDialogBuilder;
import com.huawei.appgallery.ui.dialog.impl.activity.ButtonParams;
import com.huawei.appgallery.ui.dialog.impl.activity.DialogActivity;
import com.huawei.appgallery.ui.dialog.util.DialogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AGFragmentDialog extends DialogFragment implements LifecycleOwner {

    private static final String TAG = "AGDialogFragment";

    /**
     * Replaced by setBuilder; after recreation from saved state this fresh instance is what
     * onCreate restores into.
     */
    private ActivityDialogBuilder builder = new ActivityDialogBuilder();
    private Dialog mDialog;
    private LifecycleRegistry mLifecycleRegistry;

    public AGFragmentDialog() {
        initLifecycle();
    }

    /**
     * setButtonParams replaces each visible button's click listener with this, overriding the
     * dialog's built-in handling, so clickDismis alone decides whether a click closes it;
     * dismissal happens before the listener is told.
     */
    private void buttonClick(int which) {
        if (builder.btnParamsMap.get(which).clickDismis) {
            dismissDialog();
        }
        if (builder.onClickListener != null) {
            builder.onClickListener.onClick(getActivity(), mDialog, which);
        }
    }

    private void initButtonStyle(AlertDialog dialog) {
        // Runs last in onStart, so these colours win over setButtonParams; a text colour or
        // background of 0 is left unset.
        for (Map.Entry<Integer, IAlertDialog.ButtonStyle> entry : builder.mButtonStyles.entrySet()) {
            int which = entry.getKey();
            IAlertDialog.ButtonStyle style = entry.getValue();
            if (style != null) {
                Button button = dialog.getButton(which);
                if (button != null) {
                    if (style.getTextColor() != 0) {
                        button.setTextColor(style.getTextColor());
                    }
                    if (style.getBackgroundRes() != 0) {
                        button.setBackgroundResource(style.getBackgroundRes());
                    }
                }
            }
        }
    }

    private void initCustomViewById(Context ctx) {
        // A layout id of 0 keeps any custom view already set; otherwise a new view is inflated on
        // every dialog creation, replacing the old one.
        if (builder.mCustomViewLayoutId != 0) {
            builder.mCustomView = LayoutInflater.from(ctx).inflate(builder.mCustomViewLayoutId,
                    null);
            if (builder.mCustomView != null) {
                int padding = DialogUtil.getDilaogPadding(getActivity());
                // top padding only when there is no title and no content above the custom view
                int paddingTop = TextUtils.isEmpty(builder.mTitle) && TextUtils.isEmpty(builder.mContent)
                        ? padding : 0;
                // With a padding of 24, no title and no message give 24,24,24,0; otherwise
                // 24,0,24,0.
                builder.mCustomView.setPadding(padding, paddingTop, padding, 0);
            }
        }
    }

    private AlertDialog.Builder initDialogBuilder(Context ctx) {
        AlertDialog.Builder builder = DialogUtil.getDialogBuilder(ctx);

        builder.setTitle(this.builder.mTitle);
        builder.setMessage(this.builder.mContent);

        ButtonParams buttonParamsPositive = this.builder.btnParamsMap.get(DialogInterface.BUTTON_POSITIVE);
        ButtonParams buttonParamsNegative = this.builder.btnParamsMap.get(DialogInterface.BUTTON_NEGATIVE);
        ButtonParams buttonParamsNeutral = this.builder.btnParamsMap.get(DialogInterface.BUTTON_NEUTRAL);

        // Buttons get null listeners here because click handling is attached in setButtonParams.
        // An empty positive or negative text falls back to the confirm or cancel string, written
        // back so saveBundle stores what was shown; the neutral button has no fallback.
        if (buttonParamsPositive.visibility == View.VISIBLE) {
            String text = buttonParamsPositive.text;
            if (TextUtils.isEmpty(text)) {
                text = ctx.getString(R.string.agdialog_confirm);
            }
            builder.setPositiveButton(text, null);
            buttonParamsPositive.text = text;
        }

        if (buttonParamsNegative.visibility == View.VISIBLE) {
            String text = buttonParamsNegative.text;
            if (TextUtils.isEmpty(text)) {
                text = ctx.getString(R.string.agdialog_cancel);
            }
            builder.setNegativeButton(text, null);
            buttonParamsNegative.text = text;
        }

        if (buttonParamsNeutral.visibility == View.VISIBLE) {
            builder.setNeutralButton(buttonParamsNeutral.text, null);
        }

        initCustomViewById(ctx);
        if (this.builder.mCustomView != null) {
            // The init listener sees the view before it is placed in the dialog and runs again on
            // each recreation.
            if (this.builder.onCustomViewInitListener != null) {
                this.builder.onCustomViewInitListener.onInited(this.builder.mCustomView);
            }
            builder.setView(this.builder.mCustomView);
        }

        builder.setOnKeyListener(this.builder.onKeyListener);

        return builder;
    }

    private void initLifecycle() {
        mLifecycleRegistry = new LifecycleRegistry(this);
    }

    /**
     * Runs from onStart because AlertDialog buttons are only found by getButton once the dialog is
     * set up; a null dialog or button skips it, and hidden buttons are left untouched.
     */
    private void setButtonParams(Dialog dialog, int which) {
        ButtonParams buttonParams = builder.btnParamsMap.get(which);
        if (buttonParams.visibility == View.VISIBLE) {
            if (dialog == null) {
                return;
            }
            AlertDialog alertDialog = (AlertDialog) dialog;
            Button button = alertDialog.getButton(which);
            if (button == null) {
                return;
            }
            if (which == DialogInterface.BUTTON_POSITIVE) {
                button.requestFocus();
            }
            button.setEnabled(buttonParams.enabled);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonClick(which);
                }
            });
            button.setAllCaps(buttonParams.allCaps);
            int buttonColorResId = buttonParams.buttonColorResId;
            if (0 != buttonColorResId) {
                button.setTextColor(
                        AGDialogDefine.getDialogContext().getResources().getColor(buttonColorResId));
            }
        }
    }

    /**
     * Skipped once the host activity is destroyed; dismissAllowingStateLoss allows dismissal after
     * state was saved, and any exception is logged, not thrown. revertDataFromBundle also calls
     * this during onCreate.
     */
    public void dismissDialog() {
        if (DialogUtil.isActivityDestroyed(getActivity())) {
            return;
        }

        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            AGDialogLog.LOG.e(TAG, e.toString());
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (null != builder.onCancelListener) {
            builder.onCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance and its builder's listeners across configuration changes;
        // the Bundle path covers a fragment rebuilt through the no-arg constructor, where only
        // saved text, layout id and button params come back.
        setRetainInstance(true);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (savedInstanceState != null) {
            try {
                SaveAndRevertDlgData.revertDataFromBundle(this, builder, savedInstanceState);
            } catch (Exception e) {
                AGDialogLog.LOG.e(TAG, "revertDataFromBundle error: " + e.toString());
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = initDialogBuilder(getActivity());
        mDialog = builder.create();
        mDialog.setOnShowListener(this.builder.onShowListener);
        // Outside touches never cancel; setCancelable decides whether the back key does.
        mDialog.setCanceledOnTouchOutside(false);
        setCancelable(this.builder.mCancelable);
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The observer is re-added on each view creation, and referenceDialog holds this fragment
        // weakly so the builder does not keep it alive.
        if (builder.lifecycleEventObserver != null) {
            getLifecycle().addObserver(builder.lifecycleEventObserver);
        }

        builder.referenceDialog = new WeakReference<>(this);
        return view;
    }

    @Override
    public void onDestroy() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        final Dialog dialog = getDialog();
        // A retained fragment's dialog is torn down with its view on configuration change;
        // clearing the dismiss message stops that from reaching onDismiss, which would run the
        // dismiss listener and finish a DialogActivity host.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();

        // Detaching lets the same view be set into the next dialog, since a view with a parent
        // cannot be added elsewhere.
        if (builder.mCustomView != null) {
            ViewGroup vg = (ViewGroup) builder.mCustomView.getParent();
            if (vg != null) {
                vg.removeView(builder.mCustomView);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A failure in super.onDismiss is logged so the listener and the activity finishing below
        // still run.
        try {
            super.onDismiss(dialog);
        } catch (Exception e) {
            AGDialogLog.LOG.e(TAG, "onDismiss error: " + e.toString());
        }
        if (builder.onDismissListener != null) {
            builder.onDismissListener.onDismiss(dialog);
        }
        if (getActivity() instanceof DialogActivity) {
            // When DialogUtil.isSingleInTask is true the whole task is removed, otherwise only the
            // activity finishes.
            if (DialogUtil.isSingleInTask(getActivity())) {
                getActivity().finishAndRemoveTask();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onPause() {
        // Create reaches the registry after super.onCreate; the other events are sent before their
        // super call.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onResume() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            SaveAndRevertDlgData.saveBundle(builder, outState);
        } catch (Exception e) {
            AGDialogLog.LOG.e(TAG, "onSaveInstanceState error: " + e.toString());
        }
    }

    @Override
    public void onStart() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        super.onStart();
        Dialog dlg = getDialog();
        CutoutUtils.addNotchFlag(dlg == null ? null : dlg.getWindow());
        // Order matters: the default text colour first, then each button's params, then
        // initButtonStyle, each able to override the one before.
        DialogUtil.setButtonTextColor(getActivity(), dlg);
        setButtonParams(dlg, DialogInterface.BUTTON_POSITIVE);
        setButtonParams(dlg, DialogInterface.BUTTON_NEGATIVE);
        setButtonParams(dlg, DialogInterface.BUTTON_NEUTRAL);
        initButtonStyle((AlertDialog) dlg);
    }

    @Override
    public void onStop() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    /**
     * Call before showing; the builder is shared, not copied, so later edits to it reach any
     * lifecycle step that reads it afterwards.
     */
    public void setBuilder(ActivityDialogBuilder builder) {
        this.builder = builder;
    }

}
