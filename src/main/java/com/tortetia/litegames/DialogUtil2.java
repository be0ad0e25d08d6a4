/*
 * Builds and styles AlertDialogs that adapt to EMUI devices and dark mode. The three builder
 * factories route through createThemedBuilder. When DeviceInfo2 reports a positive EMUI SDK level,
 * that method uses an EMUI theme resolved by name; otherwise it picks the platform DeviceDefault
 * alert theme that matches night mode. The background and button setters restyle an existing
 * dialog, and their null paths end in a single FastLogUtils call instead of throwing.
 * clearBlurFlag works purely by reflection on a vendor window class and catches the checked
 * reflection exceptions.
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

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class DialogUtil2 {

    /**
     * Searches WindowManagerEx's public nested classes for LayoutParamsEx and wraps the dialog
     * window's current attributes in it. It calls clearHwFlags with the value of the static
     * FLAG_BLUR_BEHIND field, then sets the wrapped attributes object back on the window. Where
     * these classes do not exist, only the matching catch runs and the dialog is left as it was.
     */
    public static void clearBlurFlag(AlertDialog alertDialog) {
        String message;
        try {
            for (Class<?> cls : Class.forName("com.huawei.android.view.WindowManagerEx").getClasses()) {
                if (cls.getName().equals("com.huawei.android.view.WindowManagerEx$LayoutParamsEx")) {
                    Constructor<?> constructor = cls.getConstructor(WindowManager.LayoutParams.class);
                    WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
                    Object layoutParamsEx = constructor.newInstance(attributes);
                    cls.getMethod("clearHwFlags", Integer.TYPE).invoke(layoutParamsEx, Integer.valueOf(cls.getDeclaredField("FLAG_BLUR_BEHIND").getInt(cls)));
                    alertDialog.getWindow().setAttributes(attributes);
                }
            }
        } catch (InvocationTargetException unused) {
            message = "InvocationTargetException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (NoSuchMethodException unused2) {
            message = "NoSuchMethodException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (IllegalAccessException unused3) {
            message = "IllegalAccessException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (InstantiationException unused4) {
            message = "InstantiationException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (ClassNotFoundException unused5) {
            message = "ClassNotFoundException";
            FastLogUtils.eF("DialogUtil", message);
        } catch (NoSuchFieldException unused6) {
            message = "NoSuchFieldException";
            FastLogUtils.eF("DialogUtil", message);
        }
    }

    public static AlertDialog.Builder createBuilder(Context context) {
        if (context == null) {
            return null;
        }
        return createThemedBuilder(context, 0);
    }

    private static AlertDialog.Builder createThemedBuilder(Context context, int themeResId) {
        // On EMUI the requested theme is kept; themeResId 0 means none was requested or the name
        // lookup found nothing, so the builder falls back to the context's default dialog theme.
        if (DeviceInfo2.getInstance().getEmuiSdkInt() > 0) {
            if (themeResId != 0) {
                return new AlertDialog.Builder(context, themeResId);
            }
            return new AlertDialog.Builder(context);
        } else if ((context.getResources().getConfiguration().uiMode & 48) == 32 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // System night mode is on
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        } else {
            // Reached on non-EMUI devices when night mode is off or the SDK is below Q. In the
            // condition above, uiMode & 48 isolates the night bits, and 32 means night mode is on.
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }
    }

    public static AlertDialog.Builder createPositiveBuilder(Context context) {
        if (context == null) {
            return null;
        }
        // getIdentifier returns 0 when the system has no such style, which makes
        // createThemedBuilder use the default theme on EMUI.
        return createThemedBuilder(context, Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert.Positive", null, null));
    }

    public static AlertDialog.Builder createEmuiBuilder(Context context) {
        if (context == null) {
            return null;
        }
        // Same name-based lookup as the positive variant, for the plain EMUI alert style.
        return createThemedBuilder(context, Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null));
    }

    /**
     * Recolors only in dark theme when isSdkAbove28 is false; otherwise the view keeps its color,
     * and a null context or view is ignored without any message.
     */
    public static void setTextColorIfSupported(Context context, TextView textView, int colorResId) {
        if (context != null && textView != null) {
            if (SystemUtils.isDarkTheme(context) && !SystemUtils.isSdkAbove28()) {
                textView.setTextColor(context.getResources().getColor(colorResId));
            }
        }
    }

    /**
     * backgroundResId is the normal background and darkBackgroundResId the dark one.
     * darkBackgroundResId is used only in dark theme when isSdkAbove28 is false.
     */
    public static void setDialogBackground(Context context, Dialog dialog, int backgroundResId, int darkBackgroundResId) {
        String message;
        if (context != null && dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (SystemUtils.isDarkTheme(context) && !SystemUtils.isSdkAbove28()) {
                    window.setBackgroundDrawableResource(darkBackgroundResId);
                    return;
                } else {
                    window.setBackgroundDrawableResource(backgroundResId);
                    return;
                }
            }
            // Reached when getWindow returns null; the message variable lets both failure paths
            // share the one FastLogUtils call at the end.
            message = "setDialogBackground window null";
        } else {
            message = "setDialogBackground params null";
        }
        FastLogUtils.wF("DialogUtil", message);
    }

    public static void setDialogButtonBackground(Context context, AlertDialog alertDialog, int colorResId) {
        String message;
        if (context != null && alertDialog != null) {
            // -1 is AlertDialog's positive button; getButton gives null until the dialog has been
            // created, so call this after the dialog is shown.
            Button button = alertDialog.getButton(-1);
            if (button == null) {
                message = "setDialogButtonBackground button null";
            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // Shape 0 is a rectangle; a 200px corner radius turns any button up to 400px tall
                // into a pill, since corners are limited to half the height.
                gradientDrawable.setShape(0);
                gradientDrawable.setCornerRadius(200.0f);
                gradientDrawable.setColor(context.getResources().getColor(colorResId));
                button.setBackground(gradientDrawable);
                return;
            }
        } else {
            message = "setDialogButtonBackground params null";
        }
        FastLogUtils.wF("DialogUtil", message);
    }

    /**
     * positiveColorResId colors the positive button (-1) and negativeColorResId the negative one
     * (-2). If either button is missing, neither is changed.
     */
    public static void setDialogButtonColors(Context context, AlertDialog alertDialog, int positiveColorResId, int negativeColorResId) {
        String message;
        if (context != null && alertDialog != null) {
            Button positiveButton = alertDialog.getButton(-1);
            Button negativeButton = alertDialog.getButton(-2);
            // The colors are set only if both buttons exist; otherwise one FastLogUtils call is
            // made and neither button changes.
            if (positiveButton == null || negativeButton == null) {
                message = "setDialogButtonColor button null";
            } else {
                positiveButton.setTextColor(context.getResources().getColor(positiveColorResId));
                negativeButton.setTextColor(context.getResources().getColor(negativeColorResId));
                return;
            }
        } else {
            message = "setDialogButtonColor params null";
        }
        FastLogUtils.wF("DialogUtil", message);
    }
}
