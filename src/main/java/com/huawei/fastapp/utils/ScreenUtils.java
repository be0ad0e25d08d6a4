/*
 * Reads screen height, navigation bar height, orientation and width class from a Context, and sets
 * or clears FLAG_KEEP_SCREEN_ON on activity windows. The static initializer checks once, at class
 * load, whether the inspector class can be loaded, and every keep-screen-on method returns without
 * effect when it cannot. Those methods take a caller-owned Stack of activities and treat its
 * lastElement as the foreground one. Each window change is posted to the activity's UI thread with
 * runOnUiThread, and the log line is written on the calling thread.
 */
package com.huawei.fastapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.NoSuchElementException;
import java.util.Stack;

public class ScreenUtils {
    private static final String TAG = "SceenUtils";

    /**
     * Fixed for the life of the class; a ClassNotFoundException while loading the inspector class
     * makes it false.
     */
    private static final boolean inspectorPresent;

    static {
        boolean present;
        try {
            Class.forName("com.huawei.fastapp.inspector.quickapp.FastappInspector");
            present = true;
            FastLogUtils.i("isInspectorPresent is true");
        } catch (ClassNotFoundException ignored) {
            FastLogUtils.i("Network inspector is not supported!");
            present = false;
        }
        inspectorPresent = present;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        // "window" is the literal value of Context.WINDOW_SERVICE; a service of any other type
        // falls through to 0.
        Object systemService = context.getSystemService("window");
        if (systemService instanceof WindowManager) {
            final WindowManager windowManager = (WindowManager) systemService;
            final DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // Height of the default display as filled in by getMetrics, in pixels; a null context
            // or a missing window manager gives 0 instead.
            return displayMetrics.heightPixels;
        }
        return 0;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        final Resources resources = context.getResources();
        // Looks up the platform's own dimension resource by name; an id of 0 means the resource
        // does not exist.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        // -1 tells "resource not found" apart from the 0 returned for a null context.
        return -1;
    }

    /**
     * 清除屏幕常亮
     *
     * @param debug 是否调试模式
     * @param activities activity list
     * @param activity 当前activity
     * @return 是否处理了屏幕常亮逻辑
     */
    public static boolean clearKeepScreenOnFlagForActivity(final boolean debug, final Stack<Activity> activities, final Activity activity) {
        boolean result = false;
        if (!inspectorPresent) {
            return result;
        }
        // lastElement throws NoSuchElementException on an empty stack and nothing here catches it,
        // so the stack must not be empty. The flag is cleared only when debug is on and the given
        // activity is the top of the stack; in every other case nothing changes and false is
        // returned.
        if (debug && activities.lastElement() == activity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
            FastLogUtils.d(TAG, activity + "--clearFlag1");
            // true only reports that the clear was posted; the UI thread may not have run it yet.
            result = true;
        }
        return result;
    }

    public static boolean isLandscape(Context context) {
        // There is no null check, so context must be non-null.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLargeScreen(Context context) {
        // Uses widthPixels from the resources' display metrics with a strict comparison, so a
        // width of exactly 1600 is not large.
        return context.getResources().getDisplayMetrics().widthPixels > 1600;
    }

    public static int getOrientation(Context context) {
        if (context == null) {
            FastLogUtils.eF(TAG, "getOrientation: context is null");
            // 0 equals Configuration.ORIENTATION_UNDEFINED, so each failure branch reads to
            // callers as an undefined orientation.
            return 0;
        }
        final Resources resources = context.getResources();
        if (resources == null) {
            FastLogUtils.eF(TAG, "getOrientation: resources is null");
            return 0;
        }
        final Configuration configuration = resources.getConfiguration();
        if (configuration == null) {
            FastLogUtils.eF(TAG, "getOrientation: configuration is null");
            return 0;
        }
        return configuration.orientation;
    }

    /**
     * 设置屏幕常亮
     *
     * @param debug 是否调试模式
     * @param activities activity list
     */
    public static void setKeepScreenOn(final boolean debug, final Stack<Activity> activities) {
        if (!inspectorPresent) {
            return;
        }
        try {
            // With debug on, only the top activity gets the flag; with it off, the flag is cleared
            // from every activity in the stack.
            if (debug) {
                activities.lastElement().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // lastElement is read again when the Runnable runs on the UI thread, so
                        // the flag goes to whichever activity is on top at that moment, not
                        // necessarily the one used to post.
                        activities.lastElement().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                });
                FastLogUtils.d(TAG, activities.lastElement() + "---addFlag3");
            } else {
                for (final Activity activity : activities) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    });
                    FastLogUtils.d(TAG, activity + "---clearFlag2");
                }
            }
        } catch (NoSuchElementException e) {
            // Reached when the stack is empty in the debug branch; the else branch simply loops
            // zero times on an empty stack.
            FastLogUtils.e(TAG, "setScreenOn error");
        }
    }

    /**
     * 添加屏幕常亮标志
     *
     * @param activities activity
     */
    public static void addKeepScreenOnFlag(final Stack<Activity> activities) {
        if (!inspectorPresent) {
            return;
        }
        // Unlike setKeepScreenOn, there is no debug check and no catch here, so an empty stack
        // throws NoSuchElementException to the caller.
        activities.lastElement().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activities.lastElement().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
        FastLogUtils.d(TAG, activities.lastElement() + "---addFlag2");
    }

    /**
     * 添加屏幕常亮标志
     *
     * @param debug 是否调试模式
     * @param activity 当前activity
     */
    public static void addKeepScreenOnFlagForActivity(final boolean debug, final Activity activity) {
        if (!inspectorPresent) {
            return;
        }
        // With debug off, the call has no effect.
        if (debug) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            });
            FastLogUtils.d(TAG, activity + "---addFlag1");
        }
    }
}
