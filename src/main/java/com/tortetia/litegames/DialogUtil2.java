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
     * Clears the blur-behind flag through WindowManagerEx, which is looked up by reflection. Where
     * that class is absent, the ClassNotFoundException is logged and the dialog stays as it was.
     */
    public static void clearBlurFlag(AlertDialog alertDialog) {
        String str;
        try {
            for (Class<?> cls : Class.forName("com.huawei.android.view.WindowManagerEx").getClasses()) {
                if (cls.getName().equals("com.huawei.android.view.WindowManagerEx$LayoutParamsEx")) {
                    Constructor<?> constructor = cls.getConstructor(WindowManager.LayoutParams.class);
                    WindowManager.LayoutParams attributes = alertDialog.getWindow().getAttributes();
                    // The flag is cleared through a wrapper built around these attributes.
                    // setAttributes then reapplies the attributes to the window.
                    Object newInstance = constructor.newInstance(attributes);
                    cls.getMethod("clearHwFlags", Integer.TYPE).invoke(newInstance, Integer.valueOf(cls.getDeclaredField("FLAG_BLUR_BEHIND").getInt(cls)));
                    alertDialog.getWindow().setAttributes(attributes);
                }
            }
        } catch (InvocationTargetException unused) {
            str = "InvocationTargetException";
            FastLogUtils.eF("DialogUtil", str);
        } catch (NoSuchMethodException unused2) {
            str = "NoSuchMethodException";
            FastLogUtils.eF("DialogUtil", str);
        } catch (IllegalAccessException unused3) {
            str = "IllegalAccessException";
            FastLogUtils.eF("DialogUtil", str);
        } catch (InstantiationException unused4) {
            str = "InstantiationException";
            FastLogUtils.eF("DialogUtil", str);
        } catch (ClassNotFoundException unused5) {
            str = "ClassNotFoundException";
            FastLogUtils.eF("DialogUtil", str);
        } catch (NoSuchFieldException unused6) {
            str = "NoSuchFieldException";
            FastLogUtils.eF("DialogUtil", str);
        }
    }

    /**
     * Returns null for a null context. Otherwise passes theme 0, so on EMUI the default builder
     * theme is used.
     */
    public static AlertDialog.Builder createBuilder(Context context) {
        if (context == null) {
            return null;
        }
        return createThemedBuilder(context, 0);
    }

    /**
     * On EMUI (version above 0), a nonzero theme id is used and 0 falls back to the default theme.
     * Elsewhere the id is ignored: night mode on API 29 and later picks the dark device-default
     * alert theme, and anything else gets the light one.
     */
    private static AlertDialog.Builder createThemedBuilder(Context context, int i) {
        if (DeviceInfo2.getInstance().getEmuiSdkInt() > 0) {
            if (i != 0) {
                return new AlertDialog.Builder(context, i);
            }
            return new AlertDialog.Builder(context);
        } else if ((context.getResources().getConfiguration().uiMode & 48) == 32 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // System night mode is on
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Dialog_Alert);
        } else {
            return new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        }
    }

    public static AlertDialog.Builder createPositiveBuilder(Context context) {
        if (context == null) {
            return null;
        }
        // getIdentifier returns 0 when the style is absent, and createThemedBuilder then uses the
        // default theme.
        return createThemedBuilder(context, Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert.Positive", null, null));
    }

    public static AlertDialog.Builder createEmuiBuilder(Context context) {
        if (context == null) {
            return null;
        }
        return createThemedBuilder(context, Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null));
    }

    /**
     * Sets the color only in dark theme when isSdkAbove28 is false. Elsewhere the text keeps its
     * theme color.
     */
    public static void setTextColorIfSupported(Context context, TextView textView, int i) {
        if (context != null && textView != null) {
            if (SystemUtils.isDarkTheme(context) && !SystemUtils.isSdkAbove28()) {
                textView.setTextColor(context.getResources().getColor(i));
            }
        }
    }

    /**
     * i is the normal background and i2 the dark one. i2 is used only in dark theme when
     * isSdkAbove28 is false.
     */
    public static void setDialogBackground(Context context, Dialog dialog, int i, int i2) {
        String str;
        if (context != null && dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                if (SystemUtils.isDarkTheme(context) && !SystemUtils.isSdkAbove28()) {
                    window.setBackgroundDrawableResource(i2);
                    return;
                } else {
                    window.setBackgroundDrawableResource(i);
                    return;
                }
            }
            str = "setDialogBackground window null";
        } else {
            str = "setDialogBackground params null";
        }
        FastLogUtils.wF("DialogUtil", str);
    }

    /**
     * Styles only the positive button (-1, BUTTON_POSITIVE). getButton returns null until the
     * dialog is created, and then only a warning is logged.
     */
    public static void setDialogButtonBackground(Context context, AlertDialog alertDialog, int i) {
        String str;
        if (context != null && alertDialog != null) {
            Button button = alertDialog.getButton(-1);
            if (button == null) {
                str = "setDialogButtonBackground button null";
            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(0);
                // On a rectangle (shape 0), a 200 px radius fully rounds the ends of any button up
                // to 400 px tall.
                gradientDrawable.setCornerRadius(200.0f);
                gradientDrawable.setColor(context.getResources().getColor(i));
                button.setBackground(gradientDrawable);
                return;
            }
        } else {
            str = "setDialogButtonBackground params null";
        }
        FastLogUtils.wF("DialogUtil", str);
    }

    /**
     * i colors the positive button (-1) and i2 the negative one (-2). If either button is missing,
     * neither is changed.
     */
    public static void setDialogButtonColors(Context context, AlertDialog alertDialog, int i, int i2) {
        String str;
        if (context != null && alertDialog != null) {
            Button button = alertDialog.getButton(-1);
            Button button2 = alertDialog.getButton(-2);
            if (button == null || button2 == null) {
                str = "setDialogButtonColor button null";
            } else {
                button.setTextColor(context.getResources().getColor(i));
                button2.setTextColor(context.getResources().getColor(i2));
                return;
            }
        } else {
            str = "setDialogButtonColor params null";
        }
        FastLogUtils.wF("DialogUtil", str);
    }
}
