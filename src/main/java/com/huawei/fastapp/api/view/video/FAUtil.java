/*
 * Static helpers for video views that find the hosting activity through ContextWrapper chains and
 * change its window state. They toggle immersive mode through decor view system UI flags, show or
 * hide the action bar, and set or clear the window's FLAG_FULLSCREEN. Immersive changes apply only
 * when a navigation bar is detected, either from a framework resource or from a system property
 * read by reflection. There is also dp to pixel conversion and lookup of the screen size.
 */
package com.huawei.fastapp.api.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastapp.api.utils.LiteModeInvokeUtils;
import com.huawei.fastapp.core.FastSDKManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.FullScreenHelper;

import java.lang.reflect.Method;

public class FAUtil {
    private static final String TAG = "FAUtil";

    /**
     * Dp to Px
     *
     * @param context the context
     * @param dp      dp
     * @return result
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates the result. For example, 10dp at a density of 2.75 gives 27.5, which
        // becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * whether navigationBar
     */
    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // This looks up the framework boolean resource by name; an id of 0 means the resource does
        // not exist, so the code falls back to the system property.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        } else {
            try {
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String mainKeys = CommonUtils.checkedCast(m.invoke(systemPropertiesClass, "qemu.hw.mainkeys"), String.class, true);
                // A value of "1" for qemu.hw.mainkeys means hardware keys, so there is no
                // navigation bar; "0" means there is one. Any other value, including null, falls
                // through to the final false.
                if ("1".equals(mainKeys)) {
                    return false;
                } else if ("0".equals(mainKeys)) {
                    return true;
                } else {
                    FastLogUtils.d(TAG,"Other cases.");
                }
            } catch (RuntimeException re) {
                // Runtime exceptions from the reflective call are rethrown. Only checked
                // reflection exceptions are logged, and in that case the method returns false.
                throw re;
            } catch (Exception e) {
                FastLogUtils.d("No NavigationBar.");
            }
        }
        return false;
    }

    public static Activity asActivity(Context context) {
        return context instanceof Activity ? (Activity) context : null;
    }

    @Nullable
    public static AppCompatActivity getAppCompatActivity(final Context context) {
        if (context == null) {
            return null;
        }

        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        } else if (context instanceof ContextWrapper) {
            // Follows the base contexts of the wrapper chain until it finds an AppCompatActivity
            // or reaches a context that is not a wrapper.
            return getAppCompatActivity(((ContextWrapper) context).getBaseContext());
        }
        FastLogUtils.d(TAG, "Other cases.");
        return null;
    }

    public static Context getRealContext(Context context) {
        // Only in RESTRICTION run mode are non-activity contexts unwrapped; in any other mode the
        // context is returned unchanged.
        if (FastSDKManager.RunMode.RESTRICTION == FastSDKManager.getRunMode()) {
            if (!(context instanceof Activity)) {
                context = LiteModeInvokeUtils.unwrapBaseContext(context);
            }
        }
        return context;
    }

    public static void setImmersive(Context context, boolean isImmersive) {
        // Nothing is changed while the car full-screen mode is active, and nothing is changed when
        // no navigation bar is detected.
        if (FullScreenHelper.isCarFullScreenActive()) {
            return;
        }
        if (hasNavigationBar(context)) {
            Activity activity = getAppCompatActivity(context);
            // As a fallback, a plain Activity is accepted only when it is the context itself, not
            // one reached through a wrapper.
            if (activity == null && context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity == null) {
                return;
            }
            int uiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            if (isImmersive) {
                // OR adds the hide-navigation, fullscreen and sticky immersive flags and keeps
                // every other flag already set.
                activity.getWindow().getDecorView().setSystemUiVisibility(uiVisibility |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else {
                // AND with the complement clears only those three flags, leaving the rest of the
                // visibility bits as they were.
                activity.getWindow().getDecorView().setSystemUiVisibility(uiVisibility &
                        ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
            }
        }
    }

    /**
     * get screenHeight
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * get screenWidth
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideActionBar(Context context, boolean keepWindowState) {
        final AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if (appCompatActivity == null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.getActionBar() != null) {
                    activity.getActionBar().hide();
                }
            }
        } else {
            final ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                // Turning off the show and hide animation makes the bar disappear at once instead
                // of animating.
                supportActionBar.setShowHideAnimationEnabled(false);
                supportActionBar.hide();
            }
        }
        // Unless the caller asks to keep the window state, the window is also made full screen.
        // Here findActivity walks wrapper chains, unlike the plain-Activity check above, which
        // accepts only a direct Activity.
        if (!keepWindowState) {
            Activity activity = findActivity(context);
            if (activity != null) {
                final Window window = activity.getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * 开启沉浸式
     */
    public static void enableImmersive(Context context) {
        setImmersive(context, true);
    }

    @Nullable
    public static Activity findActivity(Context context) {
        if (context == null) {
            return null;
        }
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Each ContextWrapper is unwrapped until an Activity is found. A context that is
            // neither an Activity nor a wrapper ends the search with null.
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        FastLogUtils.d(TAG,"Other cases.");
        return null;
    }

    public static void showActionBar(Context context, boolean keepWindowState) {
        final AppCompatActivity appCompatActivity = getAppCompatActivity(context);
        if (appCompatActivity == null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.getActionBar() != null) {
                    activity.getActionBar().show();
                }
            }
        } else {
            final ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setShowHideAnimationEnabled(false);
                supportActionBar.show();
            }
        }
        if (!keepWindowState) {
            Activity activity = findActivity(context);
            if (activity != null) {
                final Window window = activity.getWindow();
                // This clears the same FLAG_FULLSCREEN that hideActionBar sets when it is called
                // with keepWindowState false.
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * 退出沉浸式
     */
    public static void disableImmersive(Context context) {
        setImmersive(context, false);
    }

    /**
     * Whether the status bar is shown, that is the decor view does not carry
     * SYSTEM_UI_FLAG_FULLSCREEN. A context without an activity counts as visible.
     */
    public static boolean isSystemUiVisible(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return true;
        }
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
    }

    /**
     * Hides the status bar by setting FLAG_FULLSCREEN on the activity's window.
     */
    public static void hideStatusBar(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            FastLogUtils.e(TAG, "activity is null, can not hide status bar");
            return;
        }
        // This sets a window flag, not the decor view's SYSTEM_UI_FLAG_FULLSCREEN, which
        // setImmersive changes and isSystemUiVisible reads.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the status bar again by clearing FLAG_FULLSCREEN, the reverse of hideStatusBar.
     */
    public static void showStatusBar(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            FastLogUtils.e(TAG, "activity is null, can not show status bar");
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
