/*
 * Builds and shows Android alert and list dialogs from a DialogEntity, and reports the user's
 * choice to the entity's JSCallback. The builder factories pick a builder supplied by the host
 * when there is one, and otherwise one with a system or app theme. buildAlertDialog turns up to
 * three ButtonBeans into the positive, negative and neutral buttons, which share one click
 * listener from createClickListener. showAlertDialog and showListItemDialog create, configure and
 * show a dialog, send a success result with an "index" key on a click, and send a cancel result on
 * cancellation or failure. Other helpers adjust the window size, dim amount and button text colors
 * of dialogs that already exist.
 */
package com.huawei.fastapp.api.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.agreement.AgreementUtil;
import com.huawei.fastapp.car.CarUtilProxy;
import com.huawei.fastapp.core.R;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.HostUtil;
import com.huawei.fastapp.utils.ScreenUtils;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.bridge.JSCallback;
import com.huawei.quickapp.framework.common.Result;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

/**
 * Dialog util.
 */
public class DialogUtil {
    /**
     * Log tag used for the debug messages in this class.
     */
    private static final String TAG = "DialogUtil";

    /**
     * create a builder for positive dialog.
     *
     * @param context android.content.Context
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder get(Context context) {
        // When the host app type is set, a builder from CarUtilProxy takes priority; if it returns
        // null, the method falls through to the system theme lookup.
        if (HostUtil.isHostAppTypeSet()) {
            AlertDialog.Builder builder = CarUtilProxy.getUtil().createAlertDialogBuilder(context);
            if (builder != null) {
                return builder;
            }
        }
        // getIdentifier returns 0 when no such theme exists on the device, and the last line then
        // falls back to a builder with the default theme.
        int style = Resources.getSystem().getIdentifier(
                "androidhwext:style/Theme.Emui.Dialog.Alert.Positive", null, null);
        // In the "Europe" region the plain alert theme replaces the positive variant, so this
        // method then resolves the same theme as createAlertBuilder.
        if ("Europe".equals(AgreementUtil.INST.getRegion())) {
            style = Resources.getSystem().getIdentifier(
                    "androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        }

        return style != 0 ? new AlertDialog.Builder(context, style) : new AlertDialog.Builder(context);
    }

    /**
     * create an alert dialog builder.
     *
     * @param context Context
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder createAlertBuilder(Context context) {
        // Uses the same host-first rule as get, but always looks up the plain alert theme,
        // whatever the region.
        if (HostUtil.isHostAppTypeSet()) {
            AlertDialog.Builder builder = CarUtilProxy.getUtil().createAlertDialogBuilder(context);
            if (builder != null) {
                return builder;
            }
        }

        int style = Resources.getSystem().getIdentifier(
                "androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        return style != 0 ? new AlertDialog.Builder(context, style) : new AlertDialog.Builder(context);
    }

    /**
     * 修改一个dialog实例为全屏
     *
     * @param context Context
     * @param dialog Dialog
     * @param backgroundColor int
     */
    public static void setDialogFullScreen(final Context context, Dialog dialog, int backgroundColor) {
        // Returns without changes when either argument is null.
        if (dialog == null || context == null) {
            return;
        }
        Window window = dialog.getWindow();
        // The same color fills the window background and is later applied to the navigation bar
        // and the status bar.
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));

        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT in both dimensions sizes the window to the screen, and setAttributes must
        // be called for the edited params to take effect.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        window.setNavigationBarColor(backgroundColor);
        window.setStatusBarColor(backgroundColor);

        final View decorView = window.getDecorView();

        // Clearing the decor padding lets the content reach the edges of the window.
        decorView.setPadding(0, 0, 0, 0);

        final View contentView = decorView.findViewById(android.R.id.content);
        if (contentView != null) {
            // Position and height are only known after layout, so the bottom-padding check runs in
            // a global layout callback.
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first, so the check runs once on the first layout
                    // pass and not on each later relayout.
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int bottom = contentView.getBottom();
                    // contentView开始纵坐标
                    int startY = (int) contentView.getY();
                    // contentView的高度
                    int height = contentView.getHeight();
                    // dialog区域的结束坐标
                    int totalHeight = startY + height;
                    int statusBarHeight = CommonUtils.getStatusBarHeight(context);
                    // 导航栏高度
                    int navigationHeight = ScreenUtils.getNavigationBarHeight(context);
                    // 屏幕高度
                    int screenHeight = ScreenUtils.getScreenHeight(context);
                    FastLogUtils.d(TAG, "dialogFullScreen:,bottom:" + bottom + ",startY:" + startY
                            + ",height:" + height + ",screenHeight:" + screenHeight
                            + ",totalHeight:" + totalHeight
                            + ",statusBarHeight:" + statusBarHeight
                            + ",navigationHeight:" + navigationHeight);
                    // Padding is only changed when the status bar height, the navigation bar
                    // height and the content's end coordinate are all positive. For example, with
                    // startY 0, height 2400, screenHeight 2340 and navigationHeight 120,
                    // totalHeight 2400 is greater than 2340, so 120 pixels of bottom padding keep
                    // the content clear of the navigation bar.
                    if (statusBarHeight > 0 && totalHeight > 0 && navigationHeight > 0) {
                        // 内容区域从0开始且超出屏幕高度时，底部留出导航栏的高度
                        if (startY == 0 && totalHeight > (screenHeight)) {
                            contentView.setPadding(0, 0, 0, navigationHeight);
                        }
                    }
                }
            });
        } else {
            // Without a content view, no bottom padding adjustment takes place.
            FastLogUtils.d(TAG, "content view is null");
        }
    }

    /**
     * Returns null only when context is null, which showAlertDialog treats as a failure.
     * buttonCount decides how many buttons are added. The labels come from entity getters, which
     * return "" for a missing or null ButtonBean.
     */
    private static AlertDialog buildAlertDialog(Context context, int buttonCount,
                                                final DialogEntity entity, View contentView) {
        if (context == null) {
            return null;
        }
        AlertDialog.Builder builder = createAlertBuilder(context);

        // A null or empty title leaves out the title area.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            builder.setTitle(entity.getTitle());
        }

        builder.setMessage(entity.getMessage());

        if (contentView != null) {
            builder.setView(contentView);
        }

        // All buttons share this single listener, which tells them apart by its which argument. It
        // is null when the entity has no callback, and clicks then report nothing.
        final DialogInterface.OnClickListener listener = createClickListener(entity.getCallback());

        // The first ButtonBean becomes the positive button, the second the negative and the third
        // the neutral; createClickListener maps them back to indexes 0, 1 and 2.
        if (buttonCount >= 1) {
            builder.setPositiveButton(entity.getFirstButtonLabel(), listener);
        }

        if (buttonCount >= 2) {
            builder.setNegativeButton(entity.getSecondButtonLabel(), listener);
        }
        if (buttonCount >= 3) {
            builder.setNeutralButton(entity.getThirdButtonLabel(), listener);
        }

        // Cancelling the dialog sends a cancel result instead of an index, so for each click or
        // cancel the callback receives either a success or a cancel.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (entity.getCallback() != null) {
                    entity.getCallback().invoke(Result.builder().cancel("dialog canceled"));
                }
            }
        });

        return builder.create();
    }

    /**
     * create styled dialog builder.
     *
     * @param context android.content.Context
     * @return AlertDialog.Builder
     */

    public static AlertDialog.Builder createStyledBuilder(Context context) {
        // Uses the app's own list_dialog_theme and skips both the host builder and the system
        // theme; showListItemDialog uses it for style mode 0 when the host app type is set.
        return new AlertDialog.Builder(context, R.style.list_dialog_theme);
    }

    /**
     * Returns null for a null callback, so the buttons carry no listener. For example, a tap on
     * the third (neutral) button passes BUTTON_NEUTRAL as which, and the listener sends
     * {"index":2}.
     */
    private static DialogInterface.OnClickListener createClickListener(final JSCallback callback) {
        if (callback == null) {
            return null;
        }
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 2 is the default, so the neutral button and any value other than positive or
                // negative both report index 2.
                int index = 2;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    index = 0;
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    index = 1;
                }
                JSONObject result = new JSONObject();
                result.put(DialogEntity.KEY_INDEX, index);
                callback.invoke(Result.builder().success(new Object[] {result}));
            }
        };
    }

    /**
     * set button text colors.
     *
     * @param dialog android.app.AlertDialog
     * @param color int
     */
    public static void setAllButtonTextColors(AlertDialog dialog, int color) {
        // a type that is no button constant colors every button
        setButtonTextColor(dialog, color, -88);
    }

    /**
     * The color string is parsed by QAResourceUtils. A parse failure is only logged, so the button
     * keeps its theme color and the remaining buttons are still colored.
     */
    private static void parseButtonColor(Button button, String color) {
        try {
            button.setTextColor(QAResourceUtils.getColor(color));
        } catch (Exception ignore) {
            FastLogUtils.e("showDialog setButtonColor parse color exception.");
        }
    }

    /**
     * set button text color.
     *
     * @param dialog android.app.AlertDialog
     * @param color int
     * @param buttonType int
     */
    public static void setButtonTextColor(AlertDialog dialog, int color, int buttonType) {
        // A null dialog is ignored, and getButton gives null for buttons that were never added,
        // which is why each button is checked before use.
        if (dialog != null) {
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);

            switch (buttonType) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (positiveButton != null) {
                        positiveButton.setTextColor(color);
                    }
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    if (negativeButton != null) {
                        negativeButton.setTextColor(color);
                    }
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    if (neutralButton != null) {
                        neutralButton.setTextColor(color);
                    }
                    break;
                // Any buttonType other than the three button constants colors every existing
                // button, and setAllButtonTextColors relies on this.
                default:
                    if (positiveButton != null) {
                        positiveButton.setTextColor(color);
                    }
                    if (negativeButton != null) {
                        negativeButton.setTextColor(color);
                    }
                    if (neutralButton != null) {
                        neutralButton.setTextColor(color);
                    }
            }
        }
    }

    /**
     * set dim amount.
     *
     * @param dialog Dialog
     * @param dimAmount float
     */
    public static void setDimAmount(Dialog dialog, float dimAmount) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The previous dim amount is logged before it is replaced; Android uses a range
                // from 0, no dimming, to 1, fully dark.
                FastLogUtils.d(TAG, "old dim:"
                        + ((window.getAttributes() != null) ? window.getAttributes().dimAmount : 999.0f));
                window.setDimAmount(dimAmount);
            }
        }
    }

    /**
     * show alert dialog.
     *
     * @param context android.content.Context
     * @param entity DialogEntity
     * @param cancelable be cancelable or not
     * @param canceledOnTouchOutside be cancelable when touch outside
     * @return the dialog, or null if it could not be built
     */
    public static AlertDialog showAlertDialog(Context context, final DialogEntity entity,
                                              boolean cancelable, boolean canceledOnTouchOutside) {
        // build dialog
        int buttonCount = entity.getButtonCount();
        JSCallback callback = entity.getCallback();
        // A null content view gives a dialog with only a title, a message and buttons.
        AlertDialog dialog = buildAlertDialog(context, buttonCount, entity, null);
        // A null dialog means the context was null, and the callback still gets a cancel result so
        // the caller receives an answer.
        if (dialog == null) {
            if (callback != null) {
                callback.invoke(Result.builder().cancel("AlertDialog null and cancel"));
            }
            return null;
        }

        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.setCancelable(cancelable);
        try {
            // Button views only exist after show(), so the button colors are applied after this
            // call.
            dialog.show();
            // set button color
            ButtonBean[] pButtons = entity.getButtons();

            // buttonCount equals the length of the copied array, so each index is checked against
            // the array size before use. ButtonBean gives textColor a non-empty default, so a
            // button is only left uncolored when its color was set to empty or null.
            if (buttonCount >= 1
                    && !TextUtils.isEmpty(pButtons[0].textColor)) {
                Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                parseButtonColor(button, pButtons[0].textColor);
            }

            if (buttonCount >= 2 && !TextUtils.isEmpty(pButtons[1].textColor)) {
                Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                parseButtonColor(button, pButtons[1].textColor);
            }

            if (buttonCount >= 3 && !TextUtils.isEmpty(pButtons[2].textColor)) {
                Button button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                parseButtonColor(button, pButtons[2].textColor);
            }
        } catch (RuntimeException e) {
            // A RuntimeException thrown by show or by the coloring is logged and reported as a
            // cancel result, yet the dialog is still returned to the caller.
            FastLogUtils.e("showDialog failed.");
            if (callback != null) {
                callback.invoke(Result.builder().cancel("AlertDialog show exception"));
            }
        }
        return dialog;
    }

    /**
     * create  list item dialog.
     *
     * @param instance QASDKInstance
     * @param entity DialogEntity
     * @param cancelable be cancelable or not
     * @param canceledOnTouchOutside be cancelable when touch outside
     * @param advancedStyleMode style mode, 0 uses the styled builder when HostUtil.isHostAppTypeSet() holds
     * @return the dialog
     */
    public static Dialog showListItemDialog(QASDKInstance instance, final DialogEntity entity,
                                            boolean cancelable, boolean canceledOnTouchOutside, int advancedStyleMode) {
        AlertDialog.Builder builder;
        // The styled builder is used only when the style mode is 0 and the host app type is set;
        // in every other case the plain alert builder is used.
        if (advancedStyleMode == 0 && HostUtil.isHostAppTypeSet()) {
            builder = DialogUtil.createStyledBuilder(instance.getContext());
        } else {
            builder = DialogUtil.createAlertBuilder(instance.getContext());
        }
        // Items come from the entity's list and are drawn in the entity's item color. A click
        // reports the item's list position directly, so a tap on the third item sends {"index":2}.
        builder.setAdapter(new ListItemAdapter(instance, entity.getItemList(), entity.getItemColor()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSCallback callback = entity.getCallback();
                        if (callback != null) {
                            JSONObject result = new JSONObject();
                            result.put(DialogEntity.KEY_INDEX, which);
                            callback.invoke(Result.builder().success(new Object[] {result}));
                        }
                    }
                });
        // Cancelling the list dialog sends a cancel result instead of an item index.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                JSCallback callback = entity.getCallback();
                if (callback != null) {
                    callback.invoke(Result.builder().cancel("dialog canceled"));
                }
            }
        });
        AlertDialog dialog = builder.create();
        // The cancel flags are set before show, so they apply from the moment the dialog appears.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        try {
            // If show throws, the failure is logged and a cancel result is sent, but the created
            // dialog is still returned.
            dialog.show();
        } catch (Exception e) {
            FastLogUtils.e("showListItemDialog failed.");
            JSCallback callback = entity.getCallback();
            if (callback != null) {
                callback.invoke(Result.builder().cancel("showListItemDialog fail"));
            }
        }
        return dialog;
    }
}
