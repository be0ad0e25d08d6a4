/*
 * Applies a page's title text and colors to a Toolbar, and its status bar color, icon style and
 * immersive flags to the Activity window, reading values either from a Display or from a
 * PageConfig. The public init and set methods resolve fallbacks and defaults, then funnel into
 * setTitleBar, setStatusBar and applyNavigationBarVisibility; setStatusBar turns a color string
 * and an opacity into an ARGB int for applyStatusBarColor. Missing color strings are replaced with
 * resource colors converted to strings, which setTitleBar parses back into ints. Title text
 * holding a template expression is blanked rather than shown. Window changes are skipped when
 * SystemUtils reports a foldable in fold display mode 1.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.ColorIds;
import com.huawei.fastapp.ViewIds;
import com.huawei.fastapp.app.bean.Display;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.PageConfig;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutUtils;

/**
 * Status, title and navigation bar setup for quick-app pages, driven by the page's
 * Display or PageConfig.
 */
public class SystemBarHelper {
    /**
     * Decides whether the status bar should use dark icons: an explicit "dark" or "light" style
     * wins, and any other value, null included, defers to ColorUtils.isLightForegroundColor on the
     * resolved color.
     */
    private static boolean isDarkStyle(int color, String style) {
        if ("dark".equals(style)) {
            return true;
        }
        if ("light".equals(style)) {
            return false;
        }
        return ColorUtils.isLightForegroundColor(color);
    }
    /**
     * Resource defaults are turned into strings so they travel the same string-to-color parsing
     * path as colors supplied by the page.
     */
    private static String getDefaultBackgroundColorStr(Context context) {
        return QAResourceUtils.getColorStr(context.getResources().getColor(ColorIds.defaultBackgroundColor));
    }

    /**
     * A null or empty color string falls back to the default status bar color resource; otherwise
     * the string is parsed by QAResourceUtils.getColor.
     */
    private static int resolveColor(String color, Activity activity) {
        return TextUtils.isEmpty(color) ? activity.getResources().getColor(ColorIds.defaultStatusBarColor) : QAResourceUtils.getColor(color);
    }
    private static String getDefaultTextColorStr(Context context) {
        return QAResourceUtils.getColorStr(context.getResources().getColor(ColorIds.defaultTextColor));
    }

    /**
     * Null text becomes empty and any template expression also blanks it, so setTitleBar always
     * receives non-null text from this path and always sets a title.
     */
    public static void initTitleBar(Toolbar titleBarLayout, Display pageDisplayConfig, Activity activity) {
        if (pageDisplayConfig == null) {
            FastLogUtils.e("[WXModalUIModule] init title bar error");
            return;
        }
        String text = pageDisplayConfig.getTitleBarText();
        if (text == null) {
            text = "";
        }
        if (containsTemplate(text)) {
            text = "";
        }
        String textColor = pageDisplayConfig.getTitleBarTextColor();
        String backgroundColor = pageDisplayConfig.getTitleBarBackgroundColor();
        float backgroundOpacity = pageDisplayConfig.getTitleBarBackgroundOpacity();
        // Empty text or background colors are replaced with resource defaults; the opacity is
        // passed on as it is and is range-checked in setTitleBar.
        if (TextUtils.isEmpty(textColor)) {
            textColor = getDefaultTextColorStr(activity);
        }
        if (TextUtils.isEmpty(backgroundColor)) {
            backgroundColor = getDefaultBackgroundColorStr(activity);
        }
        setTitleBar(text, textColor, backgroundColor, backgroundOpacity, titleBarLayout);
    }

    /**
     * Unlike initTitleBar, a non-empty titleBarText in config overrides the Display text, and the
     * current app's name fills in when both are empty.
     */
    public static void initTitleBarWithParams(Toolbar titleBarLayout, Display pageDisplayConfig,
                                              JSONObject config, Activity activity) {
        if (pageDisplayConfig == null) {
            FastLogUtils.e("[WXModalUIModule] init title bar with params error");
            return;
        }
        String textColor = pageDisplayConfig.getTitleBarTextColor();
        String text = pageDisplayConfig.getTitleBarText();
        if (config != null && !TextUtils.isEmpty(config.getString("titleBarText"))) {
            text = config.getString("titleBarText");
        }
        // If no app info is tracked the text may stay null, which leaves the Toolbar's existing
        // title unchanged.
        if (TextUtils.isEmpty(text)) {
            AppInfo2 appinfo = ActivityTracker.INSTANCE.getCurrentAppInfo();
            if (appinfo != null) {
                text = appinfo.getName();
            }
        }
        // The template check runs after the fallbacks, so an app name that contains a template
        // expression is blanked as well.
        if (containsTemplate(text)) {
            text = "";
        }
        String backgroundColor = pageDisplayConfig.getTitleBarBackgroundColor();
        float backgroundOpacity = pageDisplayConfig.getTitleBarBackgroundOpacity();
        if (TextUtils.isEmpty(textColor)) {
            textColor = getDefaultTextColorStr(activity);
        }
        if (TextUtils.isEmpty(backgroundColor)) {
            backgroundColor = getDefaultBackgroundColorStr(activity);
        }
        setTitleBar(text, textColor, backgroundColor, backgroundOpacity, titleBarLayout);
    }

    public static void initStatusBar(Display pageDisplayConfig, Activity activity) {
        if (pageDisplayConfig == null) {
            FastLogUtils.e("init status bar error");
            return;
        }

        // The status bar reuses the title bar's background color when its own color is empty.
        String pkgIcon = pageDisplayConfig.getStatusBarBackgroundColor();
        if (TextUtils.isEmpty(pkgIcon)) {
            pkgIcon = pageDisplayConfig.getTitleBarBackgroundColor();
        }
        float pkgIconOpacity = pageDisplayConfig.getStatusBarBackgroundOpacity();
        // A negative status opacity counts as unset and is replaced with the title bar opacity;
        // setStatusBar later multiplies it by 255.
        if (pkgIconOpacity < 0) {
            pkgIconOpacity = pageDisplayConfig.getTitleBarBackgroundOpacity();
        }

        boolean isw3c = pageDisplayConfig.isTitleBar();

        Boolean translucent = pageDisplayConfig.getStatusBarImmersive();
        // A null immersive flag counts as false.
        boolean isTransparent = translucent == null ? false : translucent;
        // Transparency applies only when the title bar is hidden, whatever getStatusBarImmersive returns.
        isTransparent = !isw3c && isTransparent;

        setStatusBar(pkgIcon, pageDisplayConfig.getStatusBarTextStyle(), pkgIconOpacity, isTransparent, activity);
    }

    /**
     * is whole string is a template
     * @param text string to check
     * @return contains template or not
     */
    public static boolean isWholeTemplate(String text) {
        // Whitespace is stripped first, so "{{ $x }}" becomes "{{$x}}" and matches; null returns
        // false.
        if (text == null) {
            return false;
        }
        text = text.replaceAll("\\s", "");
        if (text.startsWith("{{$") && text.endsWith("}}")) {
            return true;
        }
        // The second form needs the whole string to start with "${" and end with "}", so "${a}"
        // matches and "x${a}" does not.
        return text.startsWith("${") && text.endsWith("}");
    }

    /**
     * is contains template in string
     * @param text string to check
     * @return contains template or not
     */
    public static boolean containsTemplate(String text) {
        if (text == null) {
            return false;
        }
        // Only the first "}}" is compared, and indexOf returns -1 when it is missing, so "{{$t"
        // with no closing braces yields false; "Hi {{$t.x}}" gives 3 < 9 and returns true.
        if (text.contains("{{$t") && text.indexOf("{{$t") < text.indexOf("}}")) {
            return true;
        }
        // Same rule for "${": "a}${b}" returns false because the first "}" at index 1 comes before
        // "${" at index 2.
        return text.contains("${") && text.indexOf("${") < text.indexOf("}");
    }

    /**
     * Scales the color's existing alpha byte by alpha/255 and keeps its RGB bits: 255 returns the
     * color unchanged and 0 clears only the alpha byte.
     */
    private static int applyAlpha(int color, int alpha) {
        int result;
        if (alpha == 255) {
            result = color;
        } else if (alpha == 0) {
            result = color & 0xFFFFFF;
        } else {
            // r holds the top byte, the existing alpha channel of the ARGB color; the unsigned
            // shift keeps it in 0..255 even when the sign bit is set.
            int r = (color >>> 24);
            // Adding alpha >> 7 stretches 0..255 onto a 256-based factor so the later shift by 8
            // divides; for 0xFF336699 and alpha 128 the factor is 129, 255 * 129 >> 8 = 128,
            // giving 0x80336699.
            int a = alpha + (alpha >> 7);
            r = r * a >> 8;
            result = r << 24 | (color & 0xFFFFFF);
        }
        return result;
    }

    /**
     * Targets the view registered as ViewIds.contentWrapperId inside android.R.id.content,
     * otherwise the content's first child; false lets the page draw under the system bars and true
     * insets it below them.
     */
    private static void setContentFitsSystemWindows(Activity activity, boolean paramBoolean) {
        if (activity == null) {
            return;
        }
        ViewGroup viewGroup = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (viewGroup == null) {
            return;
        }
        ViewGroup systemWindowContainer = viewGroup.findViewById(ViewIds.contentWrapperId);
        if (systemWindowContainer != null) {
            systemWindowContainer.setFitsSystemWindows(paramBoolean);
        } else {
            View firstChildView = viewGroup.getChildAt(0);
            firstChildView.setFitsSystemWindows(paramBoolean);
        }
    }


    /**
     * Adds only a null check before handing PageConfig to applyNavigationBarVisibility.
     */
    public static void setPageNavigationBar(Activity activity, PageConfig pageConfig) {
        if (pageConfig == null) {
            FastLogUtils.e("DisplayHelper", "[WXModalUIModule] set page navigation bar error");
            return;
        }

        applyNavigationBarVisibility(pageConfig, activity);
    }

    public static void setPageStatusBar(Activity activity, PageConfig pageConfig) {
        if (pageConfig == null) {
            FastLogUtils.e("[WXModalUIModule] set page status bar error");
            return;
        }

        // The color string comes from getLaunchMode, the style from getScreenOrientation and the
        // opacity from getTextSize; getTitle and getFontScale are the fallbacks, the same values
        // setPageTitleBar uses for the title bar background.
        String pkgIcon = pageConfig.getLaunchMode();
        String statusBarStyle = pageConfig.getScreenOrientation();

        boolean isw3c = pageConfig.isEnabled();
        // Transparency requires isEnabled false and isShowLoading true.
        boolean isTransparent = !isw3c && pageConfig.isShowLoading();

        float pkgIconOpacity = pageConfig.getTextSize();
        // A negative value counts as unset, as in initStatusBar.
        if (pkgIconOpacity < 0) {
            pkgIconOpacity = pageConfig.getFontScale();
        }

        if (TextUtils.isEmpty(pkgIcon)) {
            pkgIcon = pageConfig.getTitle();
        }

        // Visibility is reapplied only when getStatusBarVisible is set; a null value leaves the
        // window flags from earlier calls alone.
        Boolean visibilityState = pageConfig.getStatusBarVisible();
        if (visibilityState != null) {
            applyNavigationBarVisibility(pageConfig, activity);
        }

        setStatusBar(pkgIcon, statusBarStyle, pkgIconOpacity, isTransparent, activity);
    }

    public static void setPageTitleBar(Activity activity, Toolbar titleBarLayout, PageConfig pageConfig) {
        if (pageConfig == null) {
            FastLogUtils.e("[WXModalUIModule] set page title bar error");
            return;
        }
        // Text, text color, background color and opacity come from getSplashImage, getIconPath,
        // getTitle and getFontScale; unlike the Display path, null text is not replaced and so
        // keeps the current title.
        String text = pageConfig.getSplashImage();
        if (containsTemplate(text)) {
            text = "";
        }
        String textColor = pageConfig.getIconPath();
        if (TextUtils.isEmpty(textColor)) {
            textColor = QAResourceUtils.getColorStr(activity.getResources().getColor(ColorIds.defaultTextColor));
        }
        String backgroundColor = pageConfig.getTitle();
        if (TextUtils.isEmpty(backgroundColor)) {
            backgroundColor = QAResourceUtils.getColorStr(activity.getResources().getColor(ColorIds.defaultBackgroundColor));
        }

        float backgroundOpacity = pageConfig.getFontScale();
        setTitleBar(text, textColor, backgroundColor, backgroundOpacity, titleBarLayout);

        // When the page gives no status color or a negative status opacity, setPageStatusBar runs
        // and each missing value falls back to the title bar's getTitle or getFontScale value.
        if (TextUtils.isEmpty(pageConfig.getLaunchMode()) || pageConfig.getTextSize() < 0) {
            setPageStatusBar(activity, pageConfig);
        }
    }

    /**
     * Shortcut for a known int color: the icon style comes from the color alone because the style
     * is null, no opacity scaling is applied, and content fitting is left unchanged.
     */
    public static void setStatusBarColor(int color, Activity activity) {
        applyStatusBarColor(color, isDarkStyle(color, null), false, activity);
    }

    /**
     * paramBoolean true also stops the content container from fitting system windows so the page
     * extends under the status bar; false leaves fitting as it is.
     */
    private static void applyStatusBarColor(int barColor, boolean isDarkStyle, boolean paramBoolean, Activity activity) {
        if (activity == null) {
            return;
        }

        // On a foldable in fold display mode 1 the window is left untouched.
        if (SystemUtils.isFoldable()) {
            if (activity != null && SystemUtils.getFoldDisplayMode() == 1) {
                return;
            }
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();

        // The light-status-bar flag exists from API 23 (M); on older releases icon color is left
        // as it is and only the bar color below applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDarkStyle) {
                systemUiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiVisibility);
            } else {
                systemUiVisibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(systemUiVisibility);
            }
        }

        // Visibility is read again so the layout flags are added to the value just written;
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content lay out behind the status bar.
        systemUiVisibility = decorView.getSystemUiVisibility();
        systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(systemUiVisibility);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to have a visible
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(barColor);

        if (paramBoolean) {
            // Same target choice as setContentFitsSystemWindows with false: the content wrapper if
            // present, otherwise the content's first child.
            ViewGroup viewGroup = window.getDecorView().findViewById(android.R.id.content);
            ViewGroup systemWindowContainer = viewGroup.findViewById(ViewIds.contentWrapperId);
            if (systemWindowContainer != null) {
                systemWindowContainer.setFitsSystemWindows(false);
            } else {
                View firstChildView = viewGroup.getChildAt(0);
                firstChildView.setFitsSystemWindows(false);
            }
        }
    }

    /**
     * Each color is parsed in its own try block, so a text color that fails to parse does not stop
     * the background from being set.
     */
    private static void setTitleBar(String text, String textColor, String backgroundColor,
                                    float backgroundOpacity, Toolbar titleLayout) {
        if (titleLayout == null) {
            FastLogUtils.e("[WXModalUIModule] toolbar is null");
            return;
        }
        // Null text keeps the Toolbar's current title; empty text clears it.
        if (text != null) {
            titleLayout.setTitle(text);
        }

        if (!TextUtils.isEmpty(textColor)) {
            try {
                int textIntColor = QAResourceUtils.getColor(textColor);
                titleLayout.setTitleTextColor(textIntColor);

                Drawable navigationIcon = titleLayout.getNavigationIcon();
                if (navigationIcon != null) {
                    // mutate gives this Toolbar its own drawable state so the SRC_IN tint does not
                    // reach other users of the same icon drawable.
                    navigationIcon = navigationIcon.mutate();
                    navigationIcon.setColorFilter(textIntColor, PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception e) {
                FastLogUtils.w("[WXModalUIModule] setTitleBar textColor parse error ");
            }
        }

        // -1 is opaque white as an ARGB int and is used when the background string is empty or
        // fails to parse.
        int backgroundColorIntValue = -1;
        if (!TextUtils.isEmpty(backgroundColor)) {
            try {
                backgroundColorIntValue = QAResourceUtils.getColor(backgroundColor);
            } catch (Exception e) {
                FastLogUtils.w("[WXModalUIModule] confirm param parse error ");
            }
        }
        titleLayout.setBackgroundColor(backgroundColorIntValue);

        // Opacity outside 0..1 leaves the background at the parsed color's own alpha; inside the
        // range, 0.5 gives round(127.5) = 128.
        if (backgroundOpacity < 0 || backgroundOpacity > 1) {
            FastLogUtils.e("[setTitleText]: invalid param:" + "backgroundOpacity=" + backgroundOpacity);
            return;
        }
        int alpha = Math.round(backgroundOpacity * 255f);
        // setBackgroundColor above installs a color drawable, so getBackground is non-null here
        // and setAlpha changes that drawable's alpha.
        titleLayout.getBackground().setAlpha(alpha);
    }

    /**
     * Chooses one of three window modes: isSwipeBack false hides both status and navigation bars;
     * otherwise getStatusBarVisible false hides only the status bar, and true or null shows both
     * with content inset below them.
     */
    private static void applyNavigationBarVisibility(PageConfig pageConfig, Activity activity) {
        if (activity == null) {
            return;
        }

        if (SystemUtils.isFoldable()) {
            if (activity != null && SystemUtils.getFoldDisplayMode() == 1) {
                return;
            }
        }

        final View decorView = activity.getWindow().getDecorView();
        Boolean visibilityState = pageConfig.getStatusBarVisible();
        boolean isShowSystemBar = visibilityState == null ? true : visibilityState;
        boolean isTranslucent = pageConfig.isSwipeBack();
        // On a notched screen whose notch setting is in its default state, cutout mode 1 is set
        // before any branch; the visible branch later switches it to mode 0.
        if (DisplayCutoutUtils.queryHasNotchInScreen(activity) && DisplayCutoutUtils.isNotchStatusDefault(activity)) {
            DisplayCutoutUtils.setDisplayCutoutMode(activity, 1);
        }
        if (!isTranslucent) {
            setContentFitsSystemWindows(activity, false);
            // The flags are set in a later turn of the UI message queue, after the current call
            // chain finishes, and replace the whole visibility value rather than adding to it.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
            });
            return;
        }
        if (!isShowSystemBar) {
            setContentFitsSystemWindows(activity, false);
            // Applied at once rather than posted; IMMERSIVE_STICKY lets a swipe reveal the hidden
            // bar for a while without leaving this mode.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
            return;
        } else {
            if (DisplayCutoutUtils.queryHasNotchInScreen(activity)) {
                DisplayCutoutUtils.setDisplayCutoutMode(activity, 0);
            }
            // Content fits system windows again so it is not drawn under the now visible bars.
            setContentFitsSystemWindows(activity, true);
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag, including a
                    // light-status-bar flag set by applyStatusBarColor.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            });
        }

    }

    /**
     * The icon style is decided from the unscaled color, and only afterwards is the color's alpha
     * scaled by the opacity.
     */
    private static void setStatusBar(String pkgIcon, String statusBarStyle, float pkgIconOpacity,
                                     boolean isTransparent, Activity activity) {
        int color = resolveColor(pkgIcon, activity);
        boolean isThemeDark = isDarkStyle(color, statusBarStyle);
        // The opacity is truncated rather than rounded as in setTitleBar; an opaque color at 0.5
        // gives 127, factor 127, and 255 * 127 >> 8 = 126 for the new alpha byte.
        int alpha = applyAlpha(color, (int) (pkgIconOpacity * 255));
        applyStatusBarColor(alpha, isThemeDark, isTransparent, activity);
    }
}
