/*
 * Builds and styles AlertDialogs. It picks a dialog theme from the EMUI version, the
 * configuration's night-mode bits and the API level. It then applies light or dark backgrounds and
 * text colours, colours and rounds the positive and negative buttons, and clears a blur flag
 * through reflection on WindowManagerEx. The builder methods return null for a null context. The
 * background and button methods log a warning and return when their context, dialog, window or
 * button is missing.
 */
package com.tortetia.litegames;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DialogUtil {
    public static void removeBlurFlag(AlertDialog alertDialog) {
        String message;
        try {
            // Walks the nested classes of WindowManagerEx to find LayoutParamsEx. When
            // WindowManagerEx does not exist, the ClassNotFoundException is logged below and the
            // window's attributes are left untouched.
            for (Class<?> cls : Class.forName("com.huawei.android.view.WindowManagerEx").getClasses()) {
                if (cls.getName().equals("com.huawei.android.view.WindowManagerEx$LayoutParamsEx")) {
                    Constructor<?> constructor = cls.getConstructor(WindowManager.LayoutParams.class);
                    WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
                    // The wrapper is built around the window's own attributes object.
                    // setAttributes afterwards re-applies that same object, which is how a change
                    // made through the wrapper reaches the window.
                    Object layoutParamsEx = constructor.newInstance(attributes);
                    Method method = cls.getMethod("clearHwFlags", Integer.TYPE);
                    // getInt is given cls as its target object; reflection ignores that argument
                    // only when the field is static. The int is boxed to match the Integer.TYPE
                    // parameter looked up just above.
                    method.invoke(layoutParamsEx, Integer.valueOf(cls.getDeclaredField("FLAG_BLUR_BEHIND").getInt(cls)));
                    alertDialog.getWindow().setAttributes(attributes);
                }
            }
        } catch (InvocationTargetException e) {
            message = "InvocationTargetException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (NoSuchMethodException e) {
            message = "NoSuchMethodException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (IllegalAccessException e) {
            message = "IllegalAccessException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (InstantiationException e) {
            message = "InstantiationException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (ClassNotFoundException e) {
            message = "ClassNotFoundException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (NoSuchFieldException e) {
            message = "NoSuchFieldException";
            FastLogUtils.eF("DialogUtil", message);
        }
    }

    public static AlertDialog.Builder createDialogBuilder(Context context) {
        if (context == null) {
            return null;
        }
        // Theme 0 tells createThemedBuilder to apply no explicit theme.
        return createThemedBuilder(context, 0);
    }

    private static AlertDialog.Builder createThemedBuilder(Context context, int themeResId) {
        // On EMUI (a version above 0), a nonzero theme is used, otherwise the builder's default.
        // On other devices themeResId is ignored and a system light or dark alert theme is chosen
        // instead.
        if (EMUISupportUtil.getInstance().getEmuiVersion() > 0) {
            if (themeResId != 0) {
                return new AlertDialog.Builder(context, themeResId);
            }
            return new AlertDialog.Builder(context);
        } else if ((context.getResources().getConfiguration().uiMode & 48) != 32 || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else {
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        }
    }

    public static AlertDialog.Builder createPositiveBuilder(Context context) {
        if (context == null) {
            return null;
        }
        // getIdentifier returns 0 when the style is missing, so on EMUI this falls back to the
        // default builder. On other devices the id is not used at all.
        return createThemedBuilder(context, Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert.Positive", null, null));
    }

    public static AlertDialog.Builder createEmuiBuilder(Context context) {
        if (context == null) {
            return null;
        }
        return createThemedBuilder(context, Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null));
    }

    public static void setDialogTextColor(Context context, TextView textView, int colorResId) {
        // The colour is applied only in dark mode with the deep dark theme off. Otherwise the text
        // keeps the colour its theme gave it.
        if (context != null && textView != null && SystemUtils.isDarkMode(context) && !CommonUtils.isDeepThemeDark()) {
            textView.setTextColor(context.getResources().getColor(colorResId));
        }
    }

    /**
     * backgroundResId is the light background and darkBackgroundResId the dark one.
     * darkBackgroundResId is used only in dark mode not handled by the system. Null arguments or
     * a missing window only log a warning.
     */
    public static void setDialogBackground(Context context, Dialog dialog, int backgroundResId, int darkBackgroundResId) {
        String message;
        if (context == null || dialog == null) {
            message = "setDialogBackground params null";
        } else {
            Window window = dialog.getWindow();
            if (window != null) {
                // Uses the same condition as setDialogTextColor, so the background and the text
                // colour switch together.
                if (!SystemUtils.isDarkMode(context) || CommonUtils.isDeepThemeDark()) {
                    window.setBackgroundDrawableResource(backgroundResId);
                    return;
                } else {
                    window.setBackgroundDrawableResource(darkBackgroundResId);
                    return;
                }
            } else {
                message = "setDialogBackground window null";
            }
        }
        // Only the two failure branches reach this log, because both successful branches return
        // early above.
        FastLogUtils.wF("DialogUtil", message);
    }

    public static void setDialogButtonBackground(Context context, AlertDialog alertDialog, int colorResId) {
        if (context == null || alertDialog == null) {
            FastLogUtils.wF("DialogUtil", "setDialogButtonBackground params null");
            return;
        }
        // -1 is DialogInterface.BUTTON_POSITIVE. getButton returns null until the dialog has been
        // created, typically by show(), so this must be called after that.
        Button button = alertDialog.getButton(-1);
        if (button == null) {
            FastLogUtils.wF("DialogUtil", "setDialogButtonBackground button null");
            return;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE. A 200-pixel corner radius fully rounds the ends
        // of any button up to 400 pixels tall, which gives it a pill shape.
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(200.0f);
        gradientDrawable.setColor(context.getResources().getColor(colorResId));
        button.setBackground(gradientDrawable);
    }

    public static void setDialogButtonColor(Context context, AlertDialog alertDialog, int positiveColorResId, int negativeColorResId) {
        if (context == null || alertDialog == null) {
            FastLogUtils.wF("DialogUtil", "setDialogButtonColor params null");
            return;
        }
        Button positiveButton = alertDialog.getButton(-1);
        Button negativeButton = alertDialog.getButton(-2);
        // -1 and -2 are the positive and negative buttons. If either one is missing, neither
        // colour is set.
        if (positiveButton == null || negativeButton == null) {
            FastLogUtils.wF("DialogUtil", "setDialogButtonColor button null");
            return;
        }
        positiveButton.setTextColor(context.getResources().getColor(positiveColorResId));
        negativeButton.setTextColor(context.getResources().getColor(negativeColorResId));
    }
}
