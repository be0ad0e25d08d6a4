/*
 * Static helpers for Android dialogs: choosing an AlertDialog builder theme, working out dialog
 * padding, swapping a layout's content, colouring buttons and setting their all-caps mode. Two
 * static fields hold shared state. textResIds, filled by addTextResId(), decides which button
 * texts setButtonTextColor() gives the emphasized colour. allCaps, set by setAllCapsEnabled(),
 * decides the negative button's caps in setButtonsAllCaps(). These setters take effect only for
 * calls made after them.
 */
package com.huawei.appmarket.support.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.deviceinfo.DeviceInfoUtil2;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.CustomDialogButtonDelegateFactory;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogButtonDelegate;
import com.huawei.appmarket.hiappbase.Colors;
import com.huawei.fastapp.utils.CollectionUtils;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.UiHelper;

import java.util.ArrayList;
import java.util.List;

public final class DialogUtil {

    /**
     * String resource ids whose text marks a button for the emphasized colour. Entries are only
     * ever added, and duplicates are kept.
     */
    private static List<Integer> textResIds = new ArrayList<>();

    /**
     * Applies only to the negative button; the positive and neutral buttons are always set to
     * caps.
     */
    private static boolean allCaps = true;

    public static void replaceView(LinearLayout viewGroup, View view) {
        if (viewGroup != null && view != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(view);
        }
    }

    public static AlertDialog.Builder createBuilder(Context context) {
        AlertDialog.Builder builder;
        // When getEmuiSdkInt() is positive, the builder keeps the context's own theme. Otherwise a
        // device-default alert theme is chosen, dark or light.
        if (DeviceInfo2.getInstance().getEmuiSdkInt() > 0) {
            builder = new AlertDialog.Builder(context);
        } else {
            // 深色模式 (uiMode 夜间位)
            if ((context.getResources().getConfiguration().uiMode & 0x30) == 32
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            }
        }
        return builder;
    }

    /**
     * Starts from 24 dp and returns that unchanged unless DeviceInfoUtil2.isHuaweiDevice() is
     * true. In that case, on Android 5.1 and later, the theme's dialogPreferredPadding is resolved
     * and converted to pixels with the default display's metrics.
     */
    public static int getDialogPadding(@NonNull Activity context) {
        int defaultPadding = UiHelper.dpToPx(context, 24);
        // 支持不是华为设备上的正常边距
        if (!DeviceInfoUtil2.isHuaweiDevice()) {
            return defaultPadding;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                TypedValue typedValue = new TypedValue();
                DisplayMetrics outMetrics = new DisplayMetrics();
                // Passing true resolves references, so typedValue.data holds the dimension itself,
                // which complexToDimensionPixelSize() then turns into whole pixels.
                context.getTheme().resolveAttribute(android.R.attr.dialogPreferredPadding, typedValue, true);
                Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // With no display, the 24 dp default is kept.
                if (display != null) {
                    display.getMetrics(outMetrics);
                    defaultPadding = TypedValue.complexToDimensionPixelSize(typedValue.data, outMetrics);
                }
            }

        } catch (Exception e) {
            // The conversion is the last step in the try block, so on any exception the error is
            // logged and the 24 dp default is returned.
            AppLogger2.logError("DialogUtil", e.toString());
        }
        return defaultPadding;
    }

    public static void addTextResId(int resId) {
        textResIds.add(resId);
    }

    /**
     * Colours the button from the custom delegate first. If text equals the string of any
     * registered resource id, that colour is then overridden with the emphasized colour, and the
     * loop stops at the first match. Empty text or an empty id list leaves only the delegate's
     * colour.
     */
    public static void setButtonTextColor(Context context, Button button, String text) {
        applyButtonColor(context, button);

        if (!CollectionUtils.isEmpty(textResIds) && !TextUtils.isEmpty(text)) {
            for (Integer resId : textResIds) {
                // Each id is resolved through the given context, so the comparison follows that
                // context's configuration.
                if (text.equals(context.getString(resId))) {
                    button.setTextColor(context.getResources().getColor(Colors.emphasizedButtonText));
                    break;
                }
            }
        }
    }

    /**
     * Acts only on AlertDialog instances; null and other dialog types are ignored. Any button that
     * getButton() returns as null is skipped.
     */
    public static void setButtonsAllCaps(Dialog dialog) {
        AlertDialog alertDialog = null;
        if (dialog != null && dialog instanceof AlertDialog) {
            alertDialog = (AlertDialog) dialog;
        }
        if (alertDialog == null) {
            return;
        }
        Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setAllCaps(true);
        }
        Button negativeButton = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            negativeButton.setAllCaps(allCaps);
        }
        Button neutralButton = alertDialog.getButton(Dialog.BUTTON_NEUTRAL);
        if (neutralButton != null) {
            neutralButton.setAllCaps(true);
        }
    }

    private static void applyButtonColor(Context context, Button button) {
        DialogButtonDelegate buttonDelegate = CustomDialogButtonDelegateFactory.create();
        // -1 means the delegate sets no colour, so the button keeps its current one. Any other
        // value is used as a colour resource id.
        if (buttonDelegate.getButtonTextColor() != -1) {
            button.setTextColor(context.getResources().getColor(buttonDelegate.getButtonTextColor()));
        }
    }

    public static void setAllCapsEnabled(boolean isEnable) {
        allCaps = isEnable;
    }
}
