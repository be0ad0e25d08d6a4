package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

/**
 * Screen and window measures used by the layouts: wide windows, the window width, a transparent
 * status bar, tall full-screen displays, and size ratios.
 */
public final class DisplayUtils {
    /**
     * Long side over short side above which a display counts as full-screen (taller than 16:9).
     */
    private static final float FULL_SCREEN_ASPECT = 1.8F;

    private DisplayUtils() {
    }

    /**
     * True when the window of context is at least 600 dp wide.
     */
    public static boolean isWideScreen(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    /**
     * The width of the window of context, in pixels.
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True when context is an activity whose window draws a fully transparent status bar.
     */
    public static boolean isStatusBarTransparent(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).getWindow() == null) {
            return false;
        }
        return ((Activity) context).getWindow().getStatusBarColor() == Color.TRANSPARENT;
    }

    /**
     * True on a tall display whose long side is more than 1.8 times its short side.
     */
    public static boolean isFullScreenMode(Activity activity) {
        if (activity == null) {
            return false;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && (float) longSide / shortSide > FULL_SCREEN_ASPECT;
    }

    /**
     * value as a share of base; 0 when base is 0.
     */
    public static float computeRatio(float value, float base) {
        return base == 0F ? 0F : value / base;
    }

    /**
     * A spoken form of a time in milliseconds for screen readers, e.g. "1 hours 5 seconds": the
     * non-zero hours, minutes and seconds. Seconds are also named when they are 0 and
     * alwaysSeconds is set, or when nothing else is named.
     */
    public static String formatTimeDescription(int millis, boolean alwaysSeconds, Context context) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        Resources resources = context.getResources();
        StringBuilder sb = new StringBuilder();
        if (hours > 0) {
            sb.append(resources.getQuantityString(R.plurals.video_duration_hours, hours, hours));
        }
        if (minutes > 0) {
            appendPart(sb, resources.getQuantityString(R.plurals.video_duration_minutes, minutes, minutes));
        }
        if (seconds > 0 || alwaysSeconds || sb.length() == 0) {
            appendPart(sb, resources.getQuantityString(R.plurals.video_duration_seconds, seconds, seconds));
        }
        return sb.toString();
    }

    private static void appendPart(StringBuilder sb, String part) {
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(part);
    }
}
