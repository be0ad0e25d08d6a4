/*
 * Wraps an Android AlertDialog.Builder so a caller can build, show and adjust a two-button dialog.
 * The constructor fills the builder with the title, the message and confirm/cancel buttons. Those
 * buttons read the listener field at click time, so setListener may be called later. hideButton
 * edits the builder, so it counts only before show(). show() turns the builder into the dialog
 * field, and every method that reads that field (button text, colour, cancelable, click, cancel
 * and dismiss listeners) does nothing until then. create() picks a variant whose show does nothing
 * when the activity is already finishing.
 */
package com.huawei.appgallery.foundation.ui.support.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.huawei.appgallery.aguikit.device.CutoutUtils;
import com.huawei.appmarket.hiappbase.Strings;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.widget.dialog.DialogCallback;
import com.huawei.appmarket.support.widget.dialog.DialogUtil;
import com.tortetia.litegames.ActivityUtil;
import com.tortetia.litegames.AppLogger2;

/**
 * 封装弹出Dialog
 *
 */
public class BaseAlertDialog {
    /**
     * Used by show() to find the hosting activity and by setButtonText to resolve string
     * resources.
     */
    protected Context context;
    /**
     * Read at each click rather than captured at construction, so setListener or
     * setOnclickListener can replace or clear it at any time.
     */
    protected DialogActionListener listener;
    /**
     * alert
     */
    private AlertDialog dialog;
    /**
     * Holds the configuration until show() creates the dialog from it; changes made after show()
     * only reach a dialog built by a later show().
     */
    private AlertDialog.Builder builder;

    /**
     * 按钮代理
     */
    private DialogCallback buttonDelegate = null;

    /**
     * title
     */
    private String title;

    private CharSequence message;

    private DialogInterface.OnShowListener showListener;

    /**
     * The buttons get the shared confirm and cancel labels; a click reaches the listener only when
     * one is set, and with no listener the button just closes the dialog.
     */
    protected BaseAlertDialog(Context context, String title, CharSequence message) {
        this.context = context;
        this.title = title;
        this.message = message;
        this.builder = DialogUtil.createBuilder(this.context);
        builder.setTitle(this.title);
        builder.setPositiveButton(Strings.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        builder.setNegativeButton(Strings.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        builder.setMessage(this.message);
    }

    /**
     * The no-op subclass is returned only when an activity is found and is finishing; a context
     * with no activity still gets a normal dialog, whose show() then refuses and logs.
     */
    public static BaseAlertDialog create(Context context, String title, CharSequence message) {

        Activity activity = ActivityUtil.findActivity(context);
        if (activity != null && activity.isFinishing()) {
            return new DumbBaseAlertDialog(context, title, message);
        }
        return new BaseAlertDialog(context, title, message);
    }

    /**
     * Accepts any Dialog but works only on an AlertDialog; null or another type is logged and
     * ignored. Each button that getButton returns is passed to DialogUtil together with its
     * current label.
     */
    private void setButtonTextColors(Dialog dialog) {

        AlertDialog alertDialog = null;
        if (dialog != null && dialog instanceof AlertDialog) {
            alertDialog = (AlertDialog) dialog;
        }

        if (alertDialog == null) {
            AppLogger2.logError("BaseAlertDialog", "setButtonTextColor() dialog is null");
            return;
        }

        Button p = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (p != null) {
            DialogUtil.setButtonTextColor(ApplicationWrapper.getInstance().getContext(), p, p.getText().toString());
        }
        Button n = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (n != null) {
            DialogUtil.setButtonTextColor(ApplicationWrapper.getInstance().getContext(), n, n.getText().toString());
        }
        Button nu = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        if (nu != null) {
            DialogUtil.setButtonTextColor(ApplicationWrapper.getInstance().getContext(), nu, nu.getText().toString());
        }
    }

    /**
     * The dismiss call is wrapped so a failure, such as the window already being gone, is logged
     * instead of thrown; before show() there is nothing to dismiss.
     */
    public void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                AppLogger2.logError("BaseAlertDialog", "dialog dismiss exception!");
            }
        }
    }

    /**
     * False until show() has created the dialog.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 隐藏按钮
     *
     * @param type 按钮类型
     */
    public void hideButton(ButtonType type, int iconResId) {
        // Works on the builder, so it takes effect only if called before show(). CONFIRM and
        // CANCEL clear that button's text and listener. Any other type adds a neutral button
        // labelled with a single space and no listener, but only when iconResId is 0, so
        // hideButton(NEUTRAL, 5) changes nothing.
        if (builder == null) {
            return;
        }
        if (type == ButtonType.CONFIRM) {
            builder.setPositiveButton(null, null);
        } else if (type == ButtonType.CANCEL) {
            builder.setNegativeButton(null, null);
        } else {
            if (iconResId == 0) {
                builder.setNeutralButton(" ", null);
            }
        }
    }

    /**
     * 设置按钮文字
     *
     * @param type     按钮类型
     * @param resourId 资源id
     */
    public void setButtonText(ButtonType type, int resourId) {
        // Resolves the resource through the stored context and hands the text to the String
        // overload; with a null context nothing happens.
        if (context != null) {
            setButtonText(type, context.getString(resourId));
        }
    }

    /**
     * 设置按钮文字
     *
     * @param type   按钮类型
     * @param buttonText 显示文字
     */
    public void setButtonText(ButtonType type, String buttonText) {
        // Returns early before show(), since the buttons exist only on the created dialog.
        if (dialog == null) {
            return;
        }
        Button bt = null;
        // Each ButtonType maps to its AlertDialog button: CONFIRM to positive, CANCEL to negative,
        // NEUTRAL to neutral.
        if (type == ButtonType.CONFIRM) {
            bt = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        } else if (type == ButtonType.CANCEL) {
            bt = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        } else if (type == ButtonType.NEUTRAL) {
            bt = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        }
        if (bt == null) {
            return;
        }
        bt.setText(buttonText);
        bt.setAllCaps(true);
    }

    /**
     * 设置按钮颜色
     *
     * @param type     按钮类型
     * @param color 颜色值
     */
    public void setButtonTextColor(ButtonType type, int color) {
        if (dialog == null) {
            return;
        }
        Button bt = null;
        // Only CONFIRM and CANCEL are handled here; NEUTRAL leaves bt null, and the call returns
        // without a change.
        if (type == ButtonType.CONFIRM) {
            bt = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        } else if (type == ButtonType.CANCEL) {
            bt = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        }
        if (bt == null) {
            return;
        }
        bt.setTextColor(color);
    }

    /**
     * 按钮类型
     *
     */
    public enum ButtonType {
        CONFIRM,
        NEUTRAL,
        CANCEL
    }

    /**
     * 设置dialog是否可取消
     *
     * @param cancelable 是否响应返回键
     */
    public void setCancelable(boolean cancelable) {
        // Has effect only after show(); before that the call is dropped.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * 设置Confirm点击事件
     *
     * @param clickListener listener
     */
    public void setConfirmClickListener(View.OnClickListener clickListener) {
        // Setting the button's View listener displaces the handler the dialog installed. For that
        // button, the builder's confirm listener is no longer called and the dialog no longer
        // closes itself on click, so the new listener must dismiss it if needed.
        if (dialog != null) {
            Button confirmBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (confirmBtn != null) {
                confirmBtn.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * 设置CANCEL 事件
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener clickListener) {
        // A call before show() is lost, and each show() builds a new dialog, so this must be set
        // again after every show().
        if (dialog != null) {
            dialog.setOnCancelListener(clickListener);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    /**
     * Hands the button clicks to a BaseAlertDialogClickListener: confirm, cancel and neutral go to
     * performConfirm, performCancel and performNeutral. A null listener clears the listener.
     */
    public void setOnclickListener(final BaseAlertDialogClickListener clickListener) {
        if (clickListener == null) {
            setListener(null);
            return;
        }
        setListener(new DialogActionListener() {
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
     * 展示
     */
    public void show() {

        Activity activity = ActivityUtil.findActivity(context);

        // Refuses when no activity backs the context, when that activity is finishing, or when
        // this dialog is already visible, so a second show() while open does not stack another
        // window.
        if (activity == null || activity.isFinishing() || isShowing()) {
            StringBuilder logStringBuilder = new StringBuilder(64);
            logStringBuilder.append("show dlg error, mContext = ");
            logStringBuilder.append(context);
            logStringBuilder.append(", isShowing() = ");
            logStringBuilder.append(isShowing());
            logStringBuilder.append(", mContext.isFinishing is ");
            // The cast to Object lets the conditional mix a String and a Boolean.
            logStringBuilder.append(activity == null ? "activity == null" : (Object) Boolean.valueOf(activity.isFinishing()));
            AppLogger2.logError("BaseAlertDialog", logStringBuilder.toString());
            return;
        }

        // Failures while creating or showing the dialog, for example from an invalid window token,
        // are logged rather than thrown.
        try {
            // A new dialog is built on every show(), replacing the previous reference.
            dialog = builder.create();

            // The notch flag goes on the window before show() so it is in place when the window is
            // first laid out.
            CutoutUtils.addNotchFlag(dialog.getWindow());
            dialog.setOnShowListener(this.showListener);
            dialog.show();
            // Runs after show() because the dialog's buttons are created when it is first shown;
            // before that, getButton returns null.
            setButtonTextColors(dialog);
            // DialogUtil's all-caps setting is turned on before the buttons are handed to it.
            DialogUtil.setAllCapsEnabled(true);
            DialogUtil.setButtonsAllCaps(dialog);

        } catch (Exception e) {
            StringBuilder log = new StringBuilder();
            log.append("show dlg error, e: ");
            log.append(e.toString());
            AppLogger2.logError("BaseAlertDialog", log.toString());
        }
    }
}
