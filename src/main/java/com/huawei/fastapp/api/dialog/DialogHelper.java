/*
 * Builds and shows alert and list dialogs from DialogParams and reports the outcome to a JS
 * callback. showAlertDialog goes through createDialog, which picks a builder with
 * createAlertDialogBuilder and adds up to three buttons that share one listener; after showing the
 * dialog it recolors those buttons. showListDialog binds a ListItemAdapter and reports the
 * position of the tapped row. A button click or list tap reports success with an index, while a
 * cancel, a null context or a failed show reports a cancel result.
 */
package com.huawei.fastapp.api.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.core.StringResIds;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.tortetia.litegames.MediaPlayerHolder;

public class DialogHelper {
    /**
     * Create AlertDialog.Builder
     *
     * @param context context (when host app type is set, a custom builder is used if available)
     * @return Returns the AlertDialog.Builder
     */
    public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
        // A builder from the host takes precedence; when it returns null, the code falls back to
        // looking up a system theme.
        if (HostUtil.isHostAppTypeSet()) {
            AlertDialog.Builder customAlertDialogTheme;
            if ((customAlertDialogTheme = MediaPlayerHolder.getPlayer().getCustomAlertDialogBuilder(context)) != null) {
                return customAlertDialogTheme;
            }
        }

        // getIdentifier returns 0 when the named style does not exist on the device, and then the
        // platform's default dialog theme is used.
        int identifier = Resources.getSystem()
                .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        AlertDialog.Builder builder;
        if (identifier != 0) {
            builder = new AlertDialog.Builder(context, identifier);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        return builder;
    }

    private static DialogInterface.OnClickListener createClickListener(final JSCallback callback) {
        // With no callback the buttons get no listener; the platform still dismisses the dialog on
        // a press, but nothing is reported.
        if (callback == null) {
            return null;
        }
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Maps Android's button constants to script indexes: positive gives 0, negative
                // gives 1, and anything else, such as neutral, gives 2, matching the order of the
                // DialogParams buttons.
                int index = 2;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    index = 0;
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    index = 1;
                }

                JSONObject data = new JSONObject();
                data.put("index", index);
                callback.invoke(Result.builder().success(data));
            }
        };
        return listener;
    }


    /**
     * Create AlertDialog.Builder using the positive alert dialog theme
     *
     * @param context context (when host app type is set, a custom builder is used if available)
     * @return Returns the AlertDialog.Builder
     */
    public static AlertDialog.Builder createPositiveAlertDialogBuilder(Context context) {
        if (HostUtil.isHostAppTypeSet()) {
            AlertDialog.Builder customAlertDialogTheme;
            if ((customAlertDialogTheme = MediaPlayerHolder.getPlayer().getCustomAlertDialogBuilder(context)) != null) {
                return customAlertDialogTheme;
            }
        }
        // Same lookup as createAlertDialogBuilder but for the positive variant of the alert style,
        // again falling back to the default theme when the id is 0.
        int identifier = Resources.getSystem()
                .getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert.Positive", null, null);
        AlertDialog.Builder builder;
        if (identifier != 0) {
            builder = new AlertDialog.Builder(context, identifier);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        return builder;
    }

    private static AlertDialog createDialog(Context context, int buttonCount, final DialogParams params, View view) {
        // Returning null lets showAlertDialog report a cancel instead of building with no context.
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = createAlertDialogBuilder(context);
        if (!TextUtils.isEmpty(params.getTitle())) {
            builder.setTitle(params.getTitle());
        }
        builder.setMessage(params.getMessage());
        if (view != null) {
            builder.setView(view);
        }

        DialogInterface.OnClickListener listener = createClickListener(params.getCallback());
        // Buttons are added cumulatively: a count of 2 adds positive and negative, 3 adds all
        // three, and any entries past the third are ignored.
        if (buttonCount >= 1) {
            //Positive Listener
            builder.setPositiveButton(params.getPositiveText(), listener);
        }
        if (buttonCount >= 2) {
            //Negative Listener
            builder.setNegativeButton(params.getNegativeText(), listener);
        }
        if (buttonCount >= 3) {
            //Neutral Listener
            builder.setNeutralButton(params.getNeutralText(), listener);
        }
        // Runs only on a cancel, such as the back key or an outside touch when allowed, and not on
        // button presses, which dismiss the dialog instead. This way the callback gets a single
        // result per dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (params.getCallback() != null) {
                    params.getCallback().invoke(Result.builder().cancel("dialog canceled"));
                }
            }
        });

        return builder.create();
    }

    public static AlertDialog.Builder createThemedBuilder(Context context) {
        // Passes StringResIds.stringResId directly as the theme id, skipping both the host builder
        // and the system theme lookup.
        return new AlertDialog.Builder(context, StringResIds.stringResId);
    }

    private static void setButtonColor(Button button, String color) {
        // Any exception raised while parsing or applying the color is logged, and the button keeps
        // its current color.
        try {
            int colorInt = QAResourceUtils.getColor(color);
            button.setTextColor(colorInt);
        } catch (Exception e) {
            FastLogUtils.e("showDialog setButtonColor parse color exception.");
        }
    }

    /**
     * Apply the text color to the specified button
     *
     * @param alertDialog alertDialog
     * @param textColor   Text field color
     * @param whichButton Apply the color of the button parameter to refer to the parameter enumeration
     *                    of the `DialogInterface`
     */
    public static void applyButtonColor(AlertDialog alertDialog, int textColor, int whichButton) {
        if (alertDialog == null) {
            return;
        }

        Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button neutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);

        // Any value other than the three button constants colors all three buttons; passing 0, for
        // example, recolors positive, negative and neutral together.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                if (positive != null) {
                    positive.setTextColor(textColor);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                if (negative != null) {
                    negative.setTextColor(textColor);
                }
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                if (neutral != null) {
                    neutral.setTextColor(textColor);
                }
                break;
            default:
                if (positive != null) {
                    positive.setTextColor(textColor);
                }
                if (negative != null) {
                    negative.setTextColor(textColor);
                }
                if (neutral != null) {
                    neutral.setTextColor(textColor);
                }
        }
    }

    /**
     * Show the dialog
     *
     * @param context               context
     * @param params                dialog parameter
     * @param cancelable            dialog cancelable
     * @param canceledOnTouchOutside dialog canceledOnTouchOutside
     * @return dialog
     */
    public static AlertDialog showAlertDialog(Context context, final DialogParams params, boolean cancelable,
                                              boolean canceledOnTouchOutside) {
        // The count is the length of the params' button array; with no buttons, the dialog shows
        // only its title and message.
        int buttonCount = params.getButtonCount();
        JSCallback callback = params.getCallback();
        final AlertDialog dialog = createDialog(context, buttonCount, params, null);
        // A null dialog means the context was null; the callback still gets a cancel so the script
        // is not left waiting.
        if (dialog == null) {
            if (callback != null) {
                callback.invoke(Result.builder().cancel("AlertDialog null and cancel"));
            }
            return null;
        }

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);

        try {
            // show() must come first, because AlertDialog creates its buttons only when shown and
            // getButton would otherwise return null.
            dialog.show();
            ButtonOption[] buttonOption = params.getButtons();
            // Each index maps to the same button slot used in createDialog: 0 is positive, 1 is
            // negative and 2 is neutral.
            if (buttonCount >= 1 && !TextUtils.isEmpty(buttonOption[0].color)) {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                setButtonColor(button, buttonOption[0].color);
            }
            if (buttonCount >= 2 && !TextUtils.isEmpty(buttonOption[1].color)) {
                Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                setButtonColor(button, buttonOption[1].color);
            }
            if (buttonCount >= 3 && !TextUtils.isEmpty(buttonOption[2].color)) {
                Button button = dialog.getButton(
                        DialogInterface.BUTTON_NEUTRAL);
                setButtonColor(button, buttonOption[2].color);
            }

        } catch (RuntimeException e) {
            // A failed show is reported as a cancel, but the dialog object is still returned to
            // the caller.
            FastLogUtils.e("showDialog failed.");
            if (callback != null) {
                callback.invoke(Result.builder().cancel("AlertDialog show exception"));
            }
        }
        return dialog;
    }

    /**
     * Show the list item dialog
     *
     * @param instance              QASDKInstance
     * @param params                dialog parameter
     * @param cancelable            dialog cancelable
     * @param canceledOnTouchOutside dialog canceledOnTouchOutside
     * @param style                 dialog style
     * @return dialog
     */
    public static Dialog showListDialog(final QASDKInstance instance, final DialogParams params, boolean cancelable,
                                        boolean canceledOnTouchOutside, int style) {
        AlertDialog.Builder builder = null;

        // Style 0 with a host app type set uses createThemedBuilder; every other combination goes
        // through createAlertDialogBuilder.
        if (style == 0 && HostUtil.isHostAppTypeSet()) {
            builder = DialogHelper.createThemedBuilder(instance.getContext());
        } else {
            builder = DialogHelper.createAlertDialogBuilder(instance.getContext());
        }
        ListItemAdapter listItemAdapter =
                new ListItemAdapter(instance, params.getItems(), params.getItemColor());
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSCallback callback = params.getCallback();
                if (callback != null) {
                    JSONObject object = new JSONObject();
                    // which is the tapped row's position in params.getItems(), so tapping the
                    // third item sends index 2.
                    object.put("index", which);
                    callback.invoke(Result.builder().success(object));
                }
            }
        };

        // The adapter supplies the rows, and tapping a row dismisses the dialog after the listener
        // runs.
        builder.setAdapter(listItemAdapter, listener);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                JSCallback callback = params.getCallback();
                if (callback != null) {
                    callback.invoke(Result.builder().cancel("dialog canceled"));
                }
            }
        });
        final AlertDialog listDialog = builder.create();
        listDialog.setCancelable(cancelable);
        listDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        try {
            listDialog.show();

        } catch (Exception e) {
            // A show failure is reported as a cancel, and the created dialog is returned either
            // way.
            FastLogUtils.e("showListItemDialog failed.");
            JSCallback callback = params.getCallback();
            if (callback != null) {
                callback.invoke(Result.builder().cancel("showListItemDialog fail"));
            }
        }
        return listDialog;

    }
}
