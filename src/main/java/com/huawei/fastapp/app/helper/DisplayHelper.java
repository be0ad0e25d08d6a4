/*
 * Applies page display settings to an activity's title bar (a Toolbar), status bar and system UI
 * visibility. Settings come either from a Display bean through the init methods or from a
 * DisplayInfo through the set methods. Both paths replace empty values with resource defaults or
 * title bar values, then funnel into applyTitleBar, applyStatusBarStyle, which calls
 * applyStatusBar, and applySystemUiVisibility. Color strings are parsed with QAResourceUtils,
 * opacities in 0..1 are scaled to 0..255 alpha, and titles that hold template expressions are
 * blanked. On orientation-fixed devices rotated to 90 degrees, status bar and system UI changes
 * are skipped.
 */
package com.huawei.fastapp.app.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.R;
import com.huawei.fastapp.app.bean.Display;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutUtils;
import com.huawei.fastapp.core.DisplayInfo;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.fastapp.utils.DeviceUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ResourceUtils;
import com.huawei.quickapp.framework.utils.QAResourceUtils;

/**
 * 页面显示处理
 */
public class DisplayHelper {
    private static final String TAG = "DisplayHelper";

    /**
     * Key in the params object whose non-empty value overrides the Display title.
     */
    private static final String TITLE_BAR_TEXT_KEY = "titleBarText";

    /**
     * Default title text color from resources, turned into a color string so it goes through the
     * same parsing as configured colors.
     */
    private static String getDefaultTitleTextColor(Context context) {
        return QAResourceUtils.getColorStr(context.getResources().getColor(R.color.tT));
    }

    private static String getDefaultTitleBackgroundColor(Context context) {
        return QAResourceUtils.getColorStr(context.getResources().getColor(R.color.sT));
    }

    /**
     * A null title becomes empty and a title with a template expression is blanked; empty text or
     * background colors fall back to the resource defaults before applyTitleBar runs.
     */
    public static void initTitleBar(Toolbar toolbar, Display display, Activity activity) {
        if (display == null) {
            FastLogUtils.e("[WXModalUIModule] init title bar error");
            return;
        }

        String titleText = display.getTitleBarText();
        if (titleText == null) {
            titleText = "";
        }
        if (containsExpression(titleText)) {
            titleText = "";
        }
        String textColor = display.getTitleBarTextColor();
        String backgroundColor = display.getTitleBarBackgroundColor();
        float backgroundOpacity = display.getTitleBarBackgroundOpacity();

        applyTitleBar(titleText, TextUtils.isEmpty(textColor) ?
                getDefaultTitleTextColor(activity) : textColor,
                TextUtils.isEmpty(backgroundColor) ? getDefaultTitleBackgroundColor(activity) : backgroundColor,
                backgroundOpacity, toolbar);
    }

    /**
     * The title comes from params when non-empty, else from Display, else from the top package's
     * name; an expression in the result blanks it.
     */
    public static void initTitleBarWithParams(Toolbar toolbar, Display display, JSONObject params, Activity activity) {
        if (display == null) {
            FastLogUtils.e("[WXModalUIModule] init title bar with params error");
            return;
        }

        String textColor = display.getTitleBarTextColor();

        String titleText = display.getTitleBarText();
        if (params != null && !TextUtils.isEmpty(params.getString(TITLE_BAR_TEXT_KEY))) {
            titleText = params.getString(TITLE_BAR_TEXT_KEY);
        }
        if (TextUtils.isEmpty(titleText)) {
            AppPackageInfo packageinfo = AppLifecycleManager.instance.getTopPackageInfo();
            if (packageinfo != null) {
                titleText = packageinfo.getName();
            }
        }

        if (containsExpression(titleText)) {
            titleText = "";
        }
        textColor = TextUtils.isEmpty(textColor) ? getDefaultTitleTextColor(activity) : textColor;

        String backgroundColor = display.getTitleBarBackgroundColor();
        float backgroundOpacity = display.getTitleBarBackgroundOpacity();

        applyTitleBar(titleText, textColor,
                TextUtils.isEmpty(backgroundColor) ? getDefaultTitleBackgroundColor(activity) : backgroundColor,
                backgroundOpacity, toolbar);
    }

    /**
     * An empty string gives the resource fallback color; otherwise the string is parsed.
     */
    private static int resolveColor(String color, Activity activity) {
        return TextUtils.isEmpty(color) ?
                activity.getResources().getColor(R.color.LR) : QAResourceUtils.getColor(color);
    }

    /**
     * An empty status color and a negative status opacity inherit the title bar's values. The
     * immersive flag passed on is true only when there is no title bar and immersive is true, and
     * null counts as false.
     */
    public static void initStatusBar(Display display, Activity activity) {
        if (display == null) {
            FastLogUtils.e("init status bar error");
            return;
        }
        String backgroundColor = display.getStatusBarBackgroundColor();
        String bgColor = TextUtils.isEmpty(backgroundColor) ? display.getTitleBarBackgroundColor() : backgroundColor;

        float backgroundOpacity = display.getStatusBarBackgroundOpacity();
        float bgAlpha = backgroundOpacity < 0 ? display.getTitleBarBackgroundOpacity() : backgroundOpacity;
        boolean isTitleBar = display.isTitleBar();
        Boolean statusBarImmersive = display.getStatusBarImmersive();
        boolean imersive = statusBarImmersive == null ? false : statusBarImmersive;
        boolean fitSystemWindow = !isTitleBar && imersive;

        applyStatusBarStyle(bgColor, display.getStatusBarTextStyle(), bgAlpha, fitSystemWindow, activity);
    }

    /**
     * Whitespace is removed first, so "{{ $t('a') }}" becomes "{{$t('a')}}" and counts; the whole
     * string must be one {{$...}} or ${...}.
     */
    public static boolean isPureExpression(String origin) {
        if (origin == null) {
            return false;
        }
        String eliminateSpace = origin.replaceAll("\\s", "");
        return ((eliminateSpace.startsWith("{{$") && eliminateSpace.endsWith("}}"))
                || (eliminateSpace.startsWith("${") && eliminateSpace.endsWith("}")));
    }

    /**
     * True when "{{$t" comes before the first "}}", or "${" comes before the first "}". For "Hi
     * ${name}", 3 < 9 gives true. For "a}${b", the first "}" at 1 precedes "${" at 2, so it is
     * false. A missing closer gives index -1 and false.
     */
    public static boolean containsExpression(String origin) {
        if (origin == null) {
            return false;
        }
        return (origin.contains("{{$t") && origin.indexOf("{{$t") < origin.indexOf("}}"))
                || (origin.contains("${") && origin.indexOf("${") < origin.indexOf("}"));
    }

    /**
     * Scales the color's own alpha by bgAlpha/256, and bgAlpha+(bgAlpha>>7) adds one for values of
     * 128 and up so the top of the range maps to full; RGB is kept. For an opaque color and
     * bgAlpha 127, 255*127>>8 gives alpha 126. bgAlpha 0 clears the alpha and 255 returns the
     * color unchanged.
     */
    private static int applyOpacity(int color, int bgAlpha) {
        if (bgAlpha == 255) {
            return color;
        } else if (bgAlpha == 0) {
            return color & 0x00FFFFFF;
        }
        return (((((color >>> 24) * (bgAlpha + (bgAlpha >> 7))) >> 8) << 24)) | (0x00FFFFFF & color);
    }

    /**
     * Targets the view with id Oe inside the content view when present, else the content view's
     * first child; with no activity or content view nothing changes.
     */
    private static void setContentFitsSystemWindows(Activity context, boolean flag) {
        if (context == null) {
            return;
        }
        ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView().findViewById(android.R.id.content);
        if (rootView == null) {
            return;
        }

        ViewGroup bltDecoration = rootView.findViewById(R.id.Oe);
        if (bltDecoration != null) {
            bltDecoration.setFitsSystemWindows(flag);
        } else {
            rootView.getChildAt(0).setFitsSystemWindows(flag);
        }
    }

    /**
     * Only system UI visibility is applied here; a null DisplayInfo is logged and ignored.
     */
    public static void setNavigationBar(Activity activity, DisplayInfo displayInfo) {
        if (displayInfo == null) {
            FastLogUtils.e("DisplayHelper", "[WXModalUIModule] set page navigation bar error");
            return;
        }
        applySystemUiVisibility(displayInfo, activity);
    }

    /**
     * The status color and a negative opacity fall back to the title bar values. Visibility flags
     * are applied only when status bar visibility is set explicitly, and they are applied before
     * the style.
     */
    public static void setStatusBar(Activity activity, DisplayInfo displayInfo) {
        if (displayInfo == null) {
            FastLogUtils.e("[WXModalUIModule] set page status bar error");
            return;
        }
        String backgroundColor = displayInfo.getStatusBarBackgroundColor();
        String textStyle = displayInfo.getStatusBarTextStyle();
        boolean fitsSystemWindows = !displayInfo.isTitleBarShown() && displayInfo.isStatusBarImmersive();
        float opacity = displayInfo.getStatusBarBackgroundOpacity();
        if (opacity < 0) {
            opacity = displayInfo.getTitleBarBackgroundColorOpacity();
        }

        if (TextUtils.isEmpty(backgroundColor)) {
            backgroundColor = displayInfo.getTitleBarBackgroundColor();
        }

        Boolean systemUi = displayInfo.getStatusBarVisible();
        if (systemUi != null) {
            applySystemUiVisibility(displayInfo, activity);
        }
        applyStatusBarStyle(backgroundColor, textStyle, opacity, fitsSystemWindows, activity);
    }

    public static void setTitleBar(Activity activity, Toolbar mToolbar, DisplayInfo displayInfo) {
        if (displayInfo == null) {
            FastLogUtils.e("[WXModalUIModule] set page title bar error");
            return;
        }
        String titleText = displayInfo.getTitleBarText();
        String textColor = displayInfo.getTitleBarTextColor();
        String backgroundColor = displayInfo.getTitleBarBackgroundColor();
        float backgroundOpacity = displayInfo.getTitleBarBackgroundColorOpacity();

        if (containsExpression(titleText)) {
            titleText = "";
        }

        textColor = TextUtils.isEmpty(textColor) ?
                QAResourceUtils.getColorStr(activity.getResources().getColor(R.color.tT)) : textColor;

        backgroundColor = TextUtils.isEmpty(backgroundColor) ?
                QAResourceUtils.getColorStr(activity.getResources().getColor(R.color.sT)) : backgroundColor;
        applyTitleBar(titleText, textColor, backgroundColor, backgroundOpacity, mToolbar);

        // The status bar borrows title bar values when its own color or opacity is unset, so it is
        // refreshed after the title bar changes.
        if ((TextUtils.isEmpty(displayInfo.getStatusBarBackgroundColor()))
                || (displayInfo.getStatusBarBackgroundOpacity() < 0)) {
            setStatusBar(activity, displayInfo);
        }
    }

    /**
     * An explicit "dark" or "light" wins; any other value, including null, lets ResourceUtils
     * judge from the background color.
     */
    private static boolean isDarkTextStyle(int color, String textColor) {
        if ("dark".equals(textColor)) {
            return true;
        }
        if ("light".equals(textColor)) {
            return false;
        }
        return ResourceUtils.isForgroundColorStyleLight(color);
    }

    /**
     * The text style is always derived from the color, and the content's fitting of system windows
     * is left as it is.
     */
    public static void setStatusBarColor(int color, Activity activity) {
        applyStatusBar(color, isDarkTextStyle(color, null), false, activity);
    }

    private static void applyStatusBar(int color, boolean darkTheme, boolean fitsSystemWindows, Activity activity) {
        if (activity == null) {
            return;
        }
        // On orientation-fixed devices rotated to 90 degrees, the status bar is left untouched.
        if (DeviceUtils.isOrientationFixedDevice()) {
            int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (displayRotation == Surface.ROTATION_90) {
                return;
            }
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        int visibility = decorView.getSystemUiVisibility();
        int sdk = Build.VERSION.SDK_INT;
        // Dark text sets the light-status-bar flag, which makes the bar's icons dark; light text
        // clears the flag.
        if (darkTheme) {
            // Below API 23 dark text leaves the light-status-bar flag as it was.
            if (sdk >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            decorView.setSystemUiVisibility(visibility & (~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)));
        }

        // The layout flags let content extend under the status bar, and the window must draw
        // system bar backgrounds for setStatusBarColor to take effect.
        decorView.setSystemUiVisibility(
                decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // A true flag clears fitsSystemWindows on the Oe view or on the content's first child,
        // letting content start under the bar.
        if (fitsSystemWindows) {
            ViewGroup rootView =
                    (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            ViewGroup bltDecoration = rootView.findViewById(R.id.Oe);
            if (bltDecoration != null) {
                bltDecoration.setFitsSystemWindows(false);
            } else {
                rootView.getChildAt(0).setFitsSystemWindows(false);
            }
        }
    }

    /**
     * A null title leaves the current one in place; a title color that fails to parse is logged
     * and the title keeps its color.
     */
    private static void applyTitleBar(String titleText, String titleColor, String backgroundColor,
            float backgroundOpacity, Toolbar mToolbar) {
        if (mToolbar == null) {
            FastLogUtils.e("[WXModalUIModule] toolbar is null");
            return;
        }
        if (titleText != null) {
            mToolbar.setTitle(titleText);
        }

        if (!TextUtils.isEmpty(titleColor)) {
            try {
                int titleTextColor = QAResourceUtils.getColor(titleColor);
                mToolbar.setTitleTextColor(titleTextColor);
                Drawable drawable = mToolbar.getNavigationIcon();
                if (drawable != null) {
                    // mutate keeps the tint from spreading to other users of the same icon
                    // drawable.
                    drawable.mutate().setColorFilter(titleTextColor, PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception e) {
                FastLogUtils.w("[WXModalUIModule] setTitleBar textColor parse error ");
            }
        }

        // Opaque white is used when the background string is empty or fails to parse.
        int bgColor = 0xFFFFFFFF;
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                bgColor = QAResourceUtils.getColor(backgroundColor);
            } catch (Exception e) {
                FastLogUtils.w("[WXModalUIModule] confirm param parse error ");
            }
        }
        mToolbar.setBackgroundColor(bgColor);
        // An opacity outside 0..1 is logged, and the background keeps the alpha of its parsed
        // color.
        if (backgroundOpacity < 0 || backgroundOpacity > 1) {
            FastLogUtils.e("[setTitleText]: invalid param:backgroundOpacity=" + backgroundOpacity);
            return;
        }
        // 0.5 gives round(127.5) = 128.
        int alpha = Math.round(backgroundOpacity * 255);
        mToolbar.getBackground().setAlpha(alpha);
    }

    private static void applySystemUiVisibility(DisplayInfo displayInfo, Activity activity) {
        if (activity == null) {
            return;
        }

        if (DeviceUtils.isOrientationFixedDevice()) {
            int displayRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (displayRotation == Surface.ROTATION_90) {
                return;
            }
        }

        View decorView = activity.getWindow().getDecorView();

        Boolean systemUi = displayInfo.getStatusBarVisible();
        // Status bar visibility defaults to shown when it is unset.
        boolean superSystemUi = systemUi == null ? true : systemUi;

        boolean applySystemUi = displayInfo.isNavigationBarVisible();

        // Cutout mode 1 is set only for a notch whose status is default; the visible path below
        // sets mode 0 for any notch.
        boolean hasNotch = DisplayCutoutUtils.queryHasNotchInScreen(activity)
                && DisplayCutoutUtils.isNotchStatusDefault(activity);

        if (hasNotch) {
            DisplayCutoutUtils.setDisplayCutoutMode(activity, 1);
        }

        // With the navigation bar hidden, content stops fitting system windows and a fixed flag
        // set is applied after posting; the method returns before the status bar check.
        if (!applySystemUi) {
            setContentFitsSystemWindows(activity, false);
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    decorView.setSystemUiVisibility(0x00001706);
                }
            });
            return;
        }
        // With the status bar hidden and the navigation bar shown, a different fixed flag set is
        // applied at once.
        if (!superSystemUi) {
            setContentFitsSystemWindows(activity, false);
            decorView.setSystemUiVisibility(0x00001504);
            return;
        }

        if (DisplayCutoutUtils.queryHasNotchInScreen(activity)) {
            DisplayCutoutUtils.setDisplayCutoutMode(activity, 0);
        }

        // With all bars shown, content fits system windows again and the flags are reset to
        // visible through the view's message queue.
        setContentFitsSystemWindows(activity, true);
        decorView.post(new Runnable() {
            @Override
            public void run() {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        });
    }

    /**
     * Resolves the color and picks the text style from the unscaled color. It then scales the
     * opacity to 0..255 by truncation, so 0.5 gives 127, and applies the result as alpha.
     */
    private static void applyStatusBarStyle(String backgroundColor, String statusBarTextStyle, float backgroundOpacity,
            boolean isImmersive, Activity activity) {
        int color = resolveColor(backgroundColor, activity);
        boolean darkText = isDarkTextStyle(color, statusBarTextStyle);
        int alpha = (int) (backgroundOpacity * 255);
        color = applyOpacity(color, alpha);
        applyStatusBar(color, darkText, isImmersive, activity);
    }
}
