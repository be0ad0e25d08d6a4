/*
 * Controls a host activity's system bars: immersive full-screen through decor-view visibility
 * flags, and showing or hiding the action bar together with the window full-screen flag. The
 * activity is found by unwrapping ContextWrapper chains, through getAppCompatActivity for the
 * support action bar and through getActivity for window access. enterFullScreen and exitFullScreen
 * both route through setImmersive, which does nothing unless hasNavigationBar reports a navigation
 * bar. getFastContext unwraps non-activity contexts only in the RESTRICTION run mode.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastapp.core.FastAppRegistry;
import com.tortetia.litegames.LayoutInflaterUtils;

import java.lang.reflect.Method;

public class SystemBarUtil {
    private static final String TAG = "FAUtil";

    public static void setImmersive(Context context, boolean enable) {
        if (!hasNavigationBar(context)) {
            return;
        }
        Activity activity = getAppCompatActivity(context);
        // getAppCompatActivity finds only an AppCompatActivity, so a plain Activity passed in
        // directly is picked up here.
        activity = (activity == null && context instanceof Activity) ? (Activity) context : activity;
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // The flags are merged into the current visibility, so other bits already set stay as they
        // are, and disabling clears only these three.
        int visibility = decorView.getSystemUiVisibility();
        // 0x1006: IMMERSIVE_STICKY | FULLSCREEN | HIDE_NAVIGATION
        decorView.setSystemUiVisibility(enable ? visibility | 0x1006 : visibility & ~0x1006);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resource = context.getResources();
        // Reads the framework's own config_showNavigationBar boolean; an id of 0 means the
        // resource is missing, and the system property is read instead.
        int id = resource.getIdentifier("config_showNavigationBar",
                "bool",
                "android");
        boolean result = false;
        if (id > 0) {
            result = resource.getBoolean(id);
        } else {
            try {
                // SystemProperties is reached by reflection. A qemu.hw.mainkeys value of 1 means
                // hardware keys and no bar, 0 means a bar is shown, and any other value leaves the
                // result false.
                Class<?> systemPropClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropClass.getMethod("get", String.class);
                String navBarOverride = SystemUtils.cast(m.invoke(systemPropClass, "qemu.hw.mainkeys"),
                        String.class,
                        true);

                if ("1".equals(navBarOverride)) {
                    result = false;
                } else if ("0".equals(navBarOverride)) {
                    result = true;
                } else {
                    FastLogUtils.d(TAG, "Other cases.");
                }
            } catch (RuntimeException runtimeException) {
                throw runtimeException;
            } catch (Exception e) {
                FastLogUtils.d("No NavigationBar.");
            }
        }
        return result;
    }

    public static Context getFastContext(Context context) {
        // Only in RESTRICTION mode is a non-activity context replaced by the result of
        // LayoutInflaterUtils.unwrapBaseContext; otherwise the input is returned unchanged.
        if (FastAppRegistry.getRunMode() == FastAppRegistry.RunMode.RESTRICTION
                && !(context instanceof Activity)) {
            context = LayoutInflaterUtils.unwrapBaseContext(context);
        }

        return context;
    }


    public static void exitFullScreen(Context context) {
        setImmersive(context, false);
    }

    public static void enterFullScreen(Context context) {
        setImmersive(context, true);
    }

    /**
     * Show action bar.
     *
     * @param context Context
     * @param contain whether to leave the window's full-screen flag unchanged
     */
    public static void showActionBar(Context context, boolean contain) {
        // The support action bar of an AppCompatActivity found by unwrapping is preferred; the
        // platform action bar is used only when the context itself is an Activity.
        AppCompatActivity activity = getAppCompatActivity(context);
        if (activity == null) {
            if (context instanceof Activity) {
                if (((Activity) context).getActionBar() != null) {
                    ((Activity) context).getActionBar().show();
                }
            }
        } else {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // Animation is turned off so the bar appears at once rather than sliding in.
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.show();
            }
        }
        // With contain false, FLAG_FULLSCREEN is cleared on the activity found by unwrapping,
        // which brings the status bar back; with contain true the window flag is left as it is.
        if (!contain) {
            Activity hostActivity = getActivity(context);
            if (hostActivity != null) {
                hostActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Hide action bar.
     *
     * @param context Context
     * @param retain whether to leave the window's full-screen flag unchanged
     */
    public static void hideActionBar(Context context, boolean retain) {
        AppCompatActivity activity = getAppCompatActivity(context);
        if (activity == null) {
            if (context instanceof Activity) {
                if (((Activity) context).getActionBar() != null) {
                    ((Activity) context).getActionBar().hide();
                }
            }
        } else {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.hide();
            }
        }
        // With retain false, FLAG_FULLSCREEN is set, so hiding the action bar also hides the
        // status bar.
        if (!retain) {
            Activity hostActivity = getActivity(context);
            if (hostActivity != null) {
                hostActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    public static Activity getActivity(Context context) {
        // Walks base contexts until an Activity is found; a null base context or a context that is
        // not a wrapper ends the walk with null.
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return null;
    }

    /**
     * Unwraps every ContextWrapper, as getActivity does, but finds only an AppCompatActivity.
     */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }
        if (context instanceof ContextWrapper) {
            return getAppCompatActivity(((ContextWrapper) context).getBaseContext());
        } else {
            FastLogUtils.d(TAG, "Other cases.");
        }
        return null;
    }

}
