/*
 * Changes an activity's window chrome (navigation bar, status bar, action bar and the window
 * fullscreen flag) starting from any Context, and adds screen size, dp and duration helpers. Each
 * window method first resolves an Activity by unwrapping ContextWrapper chains through
 * getAppCompatActivity or getActivity, and does nothing when none is found. The immersive and
 * navigation methods also do nothing on devices that hasNavigationBar reports as having no
 * navigation bar. Each enter or enable method has an exit or disable counterpart that sets or
 * clears the same flags, so calls should come in matching pairs.
 */
package com.huawei.fastapp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastapp.api.utils.LiteModeInvokeUtils;
import com.huawei.fastapp.core.FastSDKManager;

import java.lang.reflect.Method;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * FAUtil
 */

public class FAUtil {
    private static final String TAG = "FAUtil";

    /**
     * enableFullScreenImmersive
     *
     * @param context context
     */
    public static void enableFullScreenImmersive(Context context) {
        applyImmersiveMode(context, true);
    }

    /**
     * disableFullScreenImmersive
     *
     * @param context context
     */
    public static void disableFullScreenImmersive(Context context) {
        applyImmersiveMode(context, false);
    }

    /**
     * applyImmersiveMode
     *
     * @param context context
     * @param enable enable
     */
    public static void applyImmersiveMode(Context context, boolean enable) {
        // While car full-screen mode is active both enable and disable calls are dropped, so no
        // flags change in either direction.
        if (FullScreenHelper.isCarFullScreenActive()) {
            return;
        }

        // Past the car check this behaves exactly like enableImmersiveMode or
        // disableImmersiveMode, which call the fallback directly and skip the car check.
        applyImmersiveModeFallback(context, enable);
    }

    /**
     * enableImmersiveMode
     *
     * @param context context
     */
    public static void enableImmersiveMode(Context context) {
        applyImmersiveModeFallback(context, true);
    }

    /**
     * disableImmersiveMode
     *
     * @param context context
     */
    public static void disableImmersiveMode(Context context) {
        applyImmersiveModeFallback(context, false);
    }

    /**
     * applyImmersiveModeFallback
     *
     * @param context context
     * @param enable enable
     */
    public static void applyImmersiveModeFallback(Context context, boolean enable) {
        // Without a navigation bar even a disable call returns early, so flags set elsewhere are
        // left as they are.
        if (!hasNavigationBar(context)) {
            return;
        }
        // An AppCompatActivity found through any ContextWrapper is preferred. Otherwise the context
        // itself is used only if it is directly an Activity.
        Activity activity = getAppCompatActivity(context);
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }

        if (activity == null) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        if (enable) {
            // The three flags are ORed into the current value, so other visibility bits the decor
            // view already holds survive; IMMERSIVE_STICKY lets a swipe show the bars only briefly
            // before they hide again.
            decorView.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            // Only the same three bits are cleared; other bits, such as the layout flags set by
            // setStatusBarStyle, stay set.
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * hide navigation bar
     *
     * @param context context
     */
    public static void enableNavigationHide(Context context) {
        applyNavigationBarMode(context, true);
    }

    /**
     * recover navigation bar
     *
     * @param context context
     */
    public static void disableNavigationHide(Context context) {
        applyNavigationBarMode(context, false);
    }

    /**
     * Sets the same flags as applyImmersiveModeFallback, but only for an AppCompatActivity; a
     * plain Activity context is ignored here.
     */
    public static void applyNavigationBarMode(Context context, boolean hide) {
        if (!hasNavigationBar(context)) {
            return;
        }
        Activity activity = getAppCompatActivity(context);
        if (activity == null) {
            return;
        }

        View decorView = activity.getWindow().getDecorView();
        // get nav bar visibility and hide
        int uiOptions = decorView.getSystemUiVisibility();
        if (hide) {
            decorView.setSystemUiVisibility(uiOptions | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            uiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            uiOptions &= ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiOptions &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * has navigate bar
     *
     * @param context context
     * @return has navigate bar
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Looks up the framework's config_showNavigationBar boolean by name; getIdentifier returns
        // 0 when no such resource exists, and only then is the system property consulted.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        } else {
            try {
                // android.os.SystemProperties is not public SDK API, so its static get(String) is
                // reached by reflection; the receiver passed to invoke is ignored for a static
                // method.
                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                Method m = systemPropertiesClass.getMethod("get", String.class);
                String navBarOverride = CommonUtils.checkedCast(m.invoke(systemPropertiesClass, "qemu.hw.mainkeys"), String.class, true);
                // "1" means no navigation bar, "0" means a navigation bar is shown
                if ("1".equals(navBarOverride)) {
                    hasNavigationBar = false;
                } else if ("0".equals(navBarOverride)) {
                    hasNavigationBar = true;
                } else {
                    // Any other value, including an empty one, leaves the result false.
                    FastLogUtils.d(TAG, "Other cases.");
                }
            } catch (RuntimeException e) {
                // Runtime exceptions go on to the caller, while checked reflection failures such
                // as a missing class or method are logged and the method returns false.
                throw e;
            } catch (Exception e) {
                FastLogUtils.d("No NavigationBar.");
            }
        }
        return hasNavigationBar;
    }

    /**
     * Returns the context as an activity, or null if it is not one.
     *
     * @param context context
     * @return activity or null
     */
    public static Activity castToActivity(Context context) {
        // Unlike getActivity, no ContextWrapper is unwrapped here, so a wrapped Activity gives
        // null.
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * enterFullScreen
     *
     * @param context context
     * @param isWebView isWebView
     */
    public static void enterFullScreen(Context context, boolean isWebView) {
        // An AppCompatActivity has its support action bar hidden with the animation off; otherwise
        // only a context that is itself an Activity has its platform action bar hidden.
        AppCompatActivity activity = getAppCompatActivity(context);
        if (activity == null) {
            if (context instanceof Activity) {
                Activity ac = (Activity) context;
                if (ac.getActionBar() != null) {
                    ac.getActionBar().hide();
                }
            }
        } else {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.hide();
            }
        }

        // For web views only the action bar is hidden. getActivity finds any Activity, not only an
        // AppCompatActivity.
        if (!isWebView) {
            Activity ac = getActivity(context);
            if (ac != null) {
                // setFlags with the same value and mask turns FLAG_FULLSCREEN on and leaves all
                // other window flags as they are.
                ac.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * exitFullScreen
     *
     * @param context context
     * @param isActivityFullScreen isActivityFullScreen
     */
    public static void exitFullScreen(Context context, boolean isActivityFullScreen) {
        // Mirror of enterFullScreen: shows whichever action bar enterFullScreen would have hidden.
        AppCompatActivity activity = getAppCompatActivity(context);
        if (activity == null) {
            if (context instanceof Activity) {
                Activity ac = (Activity) context;
                if (ac.getActionBar() != null) {
                    ac.getActionBar().show();
                }
            }
        } else {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.show();
            }
        }

        // When the activity itself is meant to be full screen, FLAG_FULLSCREEN is left set so
        // leaving full screen here does not also bring back the status bar.
        if (!isActivityFullScreen) {
            Activity ac = getActivity(context);
            if (ac != null) {
                ac.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        }
    }

    /**
     * hideStatusBar
     *
     * @param context context
     */
    public static void hideStatusBar(Context context) {
        Activity activity = getAppCompatActivity(context);
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            FastLogUtils.eF(TAG, "activity is null,can not set status bar");
            return;
        }

        // Adds only FLAG_FULLSCREEN to the window; the exit methods that clear this flag undo it.
        activity.getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * setStatusBarStyle
     *
     * @param context context
     */
    public static void setStatusBarStyle(Context context) {
        Activity activity = getAppCompatActivity(context);
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            FastLogUtils.eF(TAG, "activity is null,can not set status bar");
            return;
        }

        // Replaces the whole visibility value rather than ORing into it, so bits set earlier, such
        // as HIDE_NAVIGATION, are cleared. The two LAYOUT flags let content lay out behind the
        // status bar as if it were hidden.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * enterFullScreenQuiet
     *
     * @param context context
     * @param isActivityFullScreen isActivityFullScreen
     */
    @SuppressLint("RestrictedApi")
    public static void enterFullScreenQuiet(Context context, boolean isActivityFullScreen) {
        // Unlike enterFullScreen, a plain Activity's platform action bar is not touched, and the
        // window flag is set only when isActivityFullScreen is false.
        AppCompatActivity activity = getAppCompatActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.hide();
            }
        }

        if (!isActivityFullScreen) {
            Activity ac = getActivity(context);
            if (ac != null) {
                ac.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * exitFullScreenQuiet
     *
     * @param context context
     * @param isActivityFullScreen isActivityFullScreen
     */
    @SuppressLint("RestrictedApi")
    public static void exitFullScreenQuiet(Context context, boolean isActivityFullScreen) {
        // Mirror of enterFullScreenQuiet: shows the support action bar and clears the flag only
        // when isActivityFullScreen is false.
        AppCompatActivity activity = getAppCompatActivity(context);

        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setShowHideAnimationEnabled(false);
                actionBar.show();
            }
        }

        if (!isActivityFullScreen) {
            Activity ac = FAUtil.getActivity(context);
            if (ac != null) {
                ac.getWindow().clearFlags(LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * getActivity
     *
     * @param context context
     * @return activity
     */
    public static Activity getActivity(Context context) {
        // Recurses through each ContextWrapper's base context until it reaches an Activity, a
        // null, or a context that is neither; a theme wrapper around an Activity therefore yields
        // that Activity.
        if (context == null) {
            return null;
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }

        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        FastLogUtils.d(TAG, "Other cases.");
        return null;
    }

    /**
     * getAppCompatActivity
     *
     * @param context context
     * @return AppcompactActivity
     */
    public static AppCompatActivity getAppCompatActivity(Context context) {
        // Every ContextWrapper is unwrapped, as in getActivity.
        if (context == null) {
            return null;
        }

        // Another Activity type found along the chain is not returned; the walk continues into its
        // base context and most likely ends with null.
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }

        if (context instanceof ContextWrapper) {
            return getAppCompatActivity(((ContextWrapper) context).getBaseContext());
        }
        FastLogUtils.d(TAG, "Other cases.");
        return null;
    }

    /**
     * getRunContext
     *
     * @param context context
     * @return run context
     */
    public static Context getRunContext(Context context) {
        // In RESTRICTION run mode a non-Activity context is unwrapped through LiteModeInvokeUtils;
        // an Activity, or any context in other run modes, is returned unchanged.
        return FastSDKManager.RunMode.RESTRICTION == FastSDKManager.getRunMode() && !(context instanceof Activity)
                ? LiteModeInvokeUtils.unwrapBaseContext(context) : context;
    }

    /**
     * getScreenHeight
     *
     * @param context context
     * @return screen height
     */
    public static int getScreenHeight(Context context) {
        // Pixels from the current display metrics of this context's resources.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * getScreenWidth
     *
     * @param context context
     * @return screen width
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dpToPx
     *
     * @param context context
     * @param dp dp
     * @return dp to px
     */
    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero, so 3 dp at density 1.5 gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * formatDuration formatDuration
     *
     * @param duration duration
     * @return duration string
     */
    public static String formatDuration(long duration) {
        String value = "00:00";
        // Zero, negative, or one full day (86400000 ms) and above all give "00:00".
        if (duration <= 0 || duration >= TimeUnit.DAYS.toMillis(1)) {
            return value;
        }

        // Works in whole seconds: hours = s / 3600, minutes = (s / 60) % 60 and seconds = s % 60.
        // For 3725000 ms that is 3725 s, so 1 hour, 2 minutes and 5 seconds, giving "1:02:05";
        // 65000 ms gives "01:05".
        long timeUnit = TimeUnit.MILLISECONDS.toSeconds(duration);

        long count = timeUnit / TimeUnit.HOURS.toSeconds(1);
        long minute = (timeUnit / TimeUnit.MINUTES.toSeconds(1)) % TimeUnit.MINUTES.toSeconds(1);
        long second = timeUnit % TimeUnit.MINUTES.toSeconds(1);

        StringBuilder builder = new StringBuilder();
        // The formatter writes its output in the default locale, which can change how the digits
        // appear.
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        if (count > 0) {
            value = formatter.format("%d:%02d:%02d", count, minute, second).toString();
        } else {
            value = formatter.format("%02d:%02d", minute, second).toString();
        }

        return value;
    }
}
