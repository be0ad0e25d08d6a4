/*
 * Turns app-level Display settings or per-page WindowStyleConfig values into toolbar and system
 * bar state, using only static methods and no stored state. Title paths fill empty colors from
 * theme resources, blank out titles holding a template and finish in applyToolbar. Status paths
 * fall back to the title bar's color and opacity. applyStatusBar then resolves an int color, picks
 * the icon style, scales the alpha and hands off to applyStatusBarStyle, which writes the window
 * flags. Bar visibility goes through applyWindowFlags, which also sets fitsSystemWindows on the
 * content container.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.huawei.fastapp.ColorResources;
import com.huawei.fastapp.IdResources;
import com.huawei.fastapp.app.bean.Display;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.WindowStyleConfig;
import com.huawei.fastapp.utils.ColorUtils;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.CommonUtils;
import com.huawei.quickapp.framework.utils.QAResourceUtils;
import com.huawei.fastapp.app.utils.displaycutout.DisplayCutoutUtils;

/**
 * Applies the title bar, status bar and system-bar visibility from app-level Display or
 * per-page WindowStyleConfig.
 */
public class DisplayBarHelper {

    /**
     * Returns true to request the light status bar flag in applyStatusBarStyle. An explicit "dark"
     * style gives true and "light" gives false. Any other value, including the null passed by
     * setStatusBarColor, lets ColorUtils decide from the background color.
     */
    private static boolean isLightStyle(int bgColor ,String statusBarTextStyle) {
        if ("dark".equals(statusBarTextStyle)) {
            return true;
        } else if ("light".equals(statusBarTextStyle)) {
            return false;
        } else {
            return ColorUtils.isLightForegroundColor(bgColor);
        }
    }

    /**
     * Reads the theme's title bar background and converts it to a color string, so the default
     * goes through the same string parsing in applyToolbar as a configured color.
     */
    private static String defaultBackgroundColorStr(Context context) {
       return QAResourceUtils.getColorStr(
            context.getResources().getColor(ColorResources.titleBarBackground));
    }

    /**
     * An empty string means no status or title bar color was configured, so the status bar
     * resource color is used; any other string is parsed by QAResourceUtils.
     */
    private static int resolveColor(String colorStr, Activity activity) {

        if (TextUtils.isEmpty(colorStr)) {
            return activity.getResources().getColor(
                ColorResources.statusBarBackground);
        } else {
            return QAResourceUtils.getColor(colorStr);
        }
    }

    /**
     * Title text counterpart of defaultBackgroundColorStr, read from the titleBarText resource.
     */
    private static String defaultTitleColorStr(Context context) {
        return QAResourceUtils.getColorStr(
            context.getResources().getColor(ColorResources.titleBarText));
    }

    /**
     * A null title becomes an empty string, which clears any previous toolbar title instead of
     * leaving it in place. Opacity is passed on unchecked, and applyToolbar ignores values outside
     * 0 to 1.
     */
    public static void setTitleBar(Toolbar toolbar, Display displayInfo, Activity activity) {
        if (displayInfo == null) {
            FastLogUtils.e("[WXModalUIModule] init title bar error");
            return;
        }
        String titleText = "";
        String title = displayInfo.getTitleBarText();
        if (title != null) {
            titleText = title;
        }

        // A title that still holds an unresolved template, such as "Score ${n}", is replaced by an
        // empty title so the raw expression is never shown.
        if (containsTemplate(titleText)) {
            titleText = "";
        }

        String titleColor = displayInfo.getTitleBarTextColor();
        String bgColor = displayInfo.getTitleBarBackgroundColor();
        float bgColorAlpha = displayInfo.getTitleBarBackgroundOpacity();

        if (TextUtils.isEmpty(titleColor)) {
            titleColor = defaultTitleColorStr(activity);
        }
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = defaultBackgroundColorStr(activity);
        }
        applyToolbar(titleText, titleColor, bgColor,
            bgColorAlpha, toolbar);
    }

    /**
     * Like setTitleBar, but the title is chosen in this order: a non-empty titleBarText in params,
     * then the Display title, then the name of the top package from AppLifecycleManager. The
     * template check runs last, so a template from any of these sources yields an empty title.
     */
    public static void setTitleBarWithParams(Toolbar toolbar, Display displayInfo, JSONObject params, Activity activity) {
        if (displayInfo == null) {
            FastLogUtils.e("[WXModalUIModule] init title bar with params error");
            return;
        }
        String titleColor = displayInfo.getTitleBarTextColor();
        String titleText = displayInfo.getTitleBarText();
        if (params != null && !TextUtils.isEmpty(params.getString("titleBarText"))) {
            titleText = params.getString("titleBarText");
        }

        // Reached when neither params nor Display give a title. If there is no top package the
        // title stays null or empty, and applyToolbar then keeps the old title or clears it.
        if (TextUtils.isEmpty(titleText)) {
            AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
            if (packageInfo != null) {
                titleText = packageInfo.getName();
            }
        }

        if (containsTemplate(titleText)) {
            titleText = "";
        }
        if (TextUtils.isEmpty(titleColor)) {
            titleColor = defaultTitleColorStr(activity);
        }

        String bgColor = displayInfo.getTitleBarBackgroundColor();
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = defaultBackgroundColorStr(activity);
        }
        float bgColorAlpha = displayInfo.getTitleBarBackgroundOpacity();

        applyToolbar(titleText, titleColor, bgColor, bgColorAlpha, toolbar);
    }

    /**
     * Derives status bar color, text style, opacity and immersive mode from app-level Display,
     * falling back to the title bar's value where one is unset, then applies them through
     * applyStatusBar.
     */
    public static void setStatusBar(Display displayInfo, Activity activity) {
        if (displayInfo == null) {
            FastLogUtils.e("init status bar error");
            return;
        }

        String statusBarBgColor = displayInfo.getStatusBarBackgroundColor();
        // An empty status color borrows the title bar color; if that is empty too, resolveColor
        // uses the status bar resource color.
        if (TextUtils.isEmpty(statusBarBgColor)) {
            statusBarBgColor = displayInfo.getTitleBarBackgroundColor();
        }
        String textStyle = displayInfo.getStatusBarTextStyle();
        float bgColorAlpha = displayInfo.getStatusBarBackgroundOpacity();
        // A negative opacity marks it as unset, so the title bar opacity is used instead.
        if (bgColorAlpha < 0) {
            bgColorAlpha = displayInfo.getTitleBarBackgroundOpacity();
        }
        boolean isTitleBarVisible = displayInfo.isTitleBar();
        Boolean isStatusBarImmersive = displayInfo.getStatusBarImmersive();
        if (isStatusBarImmersive == null) {
            isStatusBarImmersive = false;
        }
        // Immersive mode only counts when the title bar is hidden. With a visible title bar and
        // immersive set to true the result is false, and fitsSystemWindows is left as it is.
        isStatusBarImmersive = !isTitleBarVisible && isStatusBarImmersive;
        applyStatusBar(statusBarBgColor, textStyle, bgColorAlpha, isStatusBarImmersive, activity);
    }

    /**
     * Tests whether the whole string, once all whitespace is removed, is a single expression. "{{
     * $t('a') }}" becomes "{{$t('a')}}" and matches, and "${x}" matches, but "a ${x}" does not
     * because it must start with the opening marker.
     */
    public static boolean isExpressionWrapped(String source) {
        if (source == null) {
            return false;
        }
        source = source.replaceAll("\\s", "");
        return (source.startsWith("{{$") && source.endsWith("}}")) || (source.startsWith("${") && source.endsWith("}"));
    }

    /**
     * Looks for an opening marker placed before the first closing marker anywhere in the string.
     * "Hi ${name}" matches, since "${" is at 3 and "}" at 9. "}${" does not, since "}" comes first
     * at 0. "{{$t" with no "}}" does not, since indexOf returns -1.
     */
    public static boolean containsTemplate(String s) {
        if (s == null) {
            return false;
        }
        return (s.contains("{{$t") && s.indexOf("{{$t") < s.indexOf("}}")) ||
            (s.contains("${") && s.indexOf("${") < s.indexOf("}"));
    }

    /**
     * Multiplies the alpha byte of an ARGB color by alpha/255 while keeping the RGB bytes; 255
     * returns the color unchanged and 0 returns it fully transparent.
     */
    private static int applyOpacity(int color, int alpha) {
        if (alpha == 255) return color;
        if (alpha == 0) return color & 0x00ffffff;
        // Maps 0..255 onto 0..256 so that the shift right by 8 below stands in for dividing by
        // 255. For alpha 128 this gives 129, and a base alpha of 255 becomes (255 * 129) >> 8 =
        // 128.
        alpha += alpha >> 7;
        int baseAlpha = color >>> 24;
        int resultAlpha = (baseAlpha * alpha) >> 8;
        return (resultAlpha << 24) | (color & 0x00ffffff);
    }

    /**
     * Sets fitsSystemWindows on the content container when the layout has one, otherwise on the
     * first child of android.R.id.content. Does nothing when there is no activity or no content
     * view.
     */
    private static void setFitsSystemWindows2(Activity activity, boolean fitsSystemWindows) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        ViewGroup rootContent = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
        if (rootContent == null) {
            return;
        }
        View contrainer = rootContent.findViewById(IdResources.contentContainer);
        if (null != contrainer) {
            contrainer.setFitsSystemWindows(fitsSystemWindows);
        } else {
            rootContent.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
    }

    /**
     * Reapplies status and navigation bar visibility from the page config; a null config is only
     * logged.
     */
    public static void setNavigationBar(Activity activity, WindowStyleConfig windowStyleConfig) {
        if (windowStyleConfig == null) {
            FastLogUtils.e("DisplayHelper", "[WXModalUIModule] set page navigation bar error");
            return;
        }
        applyWindowFlags(windowStyleConfig, activity);
    }

    /**
     * Page-level counterpart of setStatusBar: the same fallbacks to the title bar's color and
     * opacity are taken from WindowStyleConfig. Window flags are reapplied only when the page sets
     * status bar visibility explicitly.
     */
    public static void setPageStatusBar(Activity activity, WindowStyleConfig windowStyleConfig) {
        if (windowStyleConfig == null) {
            FastLogUtils.e("[WXModalUIModule] set page status bar error");
            return;
        }
        String statusBarBgColor = windowStyleConfig.getStatusBarBackgroundColor();
        String statusTextStyle = windowStyleConfig.getStatusBarTextStyle();
        boolean isStatusBarImmersive = !windowStyleConfig.isTitleBarVisible() && windowStyleConfig.isStatusBarImmersive();
        float bgColorAlpha = windowStyleConfig.getStatusBarBackgroundOpacity();
        if (bgColorAlpha < 0) {
            bgColorAlpha = windowStyleConfig.getTitleBarBackgroundColorOpacity();
        }

        if (TextUtils.isEmpty(statusBarBgColor)) {
            statusBarBgColor = windowStyleConfig.getTitleBarBackgroundColor();
        }

        if (windowStyleConfig.getStatusBarVisible() != null) {
            applyWindowFlags(windowStyleConfig, activity);
        }

        // applyWindowFlags runs before the color is applied. Values it posts to the decor view are
        // set on a later UI-thread pass and replace the whole visibility mask, including the
        // layout flags added by applyStatusBarStyle.
        applyStatusBar(statusBarBgColor, statusTextStyle, bgColorAlpha, isStatusBarImmersive, activity);
    }

    /**
     * Applies a page's title text, colors and opacity to the toolbar. When the page leaves the
     * status bar color empty or its opacity negative, setPageStatusBar runs again so the status
     * bar picks up the title bar's values.
     */
    public static void setPageTitleBar(Activity activity, Toolbar toolbar, WindowStyleConfig windowStyleConfig) {
        if (windowStyleConfig == null) {
            FastLogUtils.e("[WXModalUIModule] set page title bar error");
            return;
        }
        String titleText = windowStyleConfig.getTitleBarText();
        if (containsTemplate(titleText)) {
            titleText = "";
        }
        // Here bgColor holds the title text color and titleColor holds the background color. They
        // are passed to applyToolbar in that order, which matches its title color and background
        // parameters.
        String bgColor = windowStyleConfig.getTitleBarTextColor();
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = QAResourceUtils.getColorStr(
                    activity.getResources().getColor(ColorResources.titleBarText));
        }
        String titleColor = windowStyleConfig.getTitleBarBackgroundColor();
        if (TextUtils.isEmpty(titleColor)) {
            titleColor = QAResourceUtils.getColorStr(
                    activity.getResources().getColor(ColorResources.titleBarBackground));
        }
        float bgColorAlpha = windowStyleConfig.getTitleBarBackgroundColorOpacity();
        applyToolbar(titleText, bgColor, titleColor, bgColorAlpha, toolbar);

        // Example: a page with a status color set but opacity -1 still re-runs setPageStatusBar,
        // which then takes the title bar opacity.
        if (TextUtils.isEmpty(windowStyleConfig.getStatusBarBackgroundColor()) || windowStyleConfig.getStatusBarBackgroundOpacity() < 0) {
            setPageStatusBar(activity, windowStyleConfig);
        }
    }

    /**
     * Puts an already resolved int color on the status bar, with the icon style derived from that
     * color; no opacity scaling or fitsSystemWindows change is made.
     */
    public static void setStatusBarColor(int bgColor, Activity activity) {
        applyStatusBarStyle(bgColor, isLightStyle(bgColor, null), false, activity);
    }

    /**
     * Writes the icon style, layout flags, background color and, if asked, fitsSystemWindows to
     * the activity window; the caller supplies the final ARGB color.
     */
    private static void applyStatusBarStyle(int bgColor, boolean isLightStyle, boolean needClearFitsSystemWindows,
                                           Activity activity) {
        if (activity == null) {
            return;
        }

        // Foldable devices that report display mode 1 are left untouched, the same guard used in
        // applyWindowFlags.
        if (CommonUtils.isFoldableDevice()) {
            if (CommonUtils.getHwDisplayMode() == 1) {
                return;
            }
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int status = decorView.getSystemUiVisibility();
        // The light flag is added and cleared from M upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isLightStyle) {
                status |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(status);
            } else {
                status &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(status);
            }
        }

        // Read again because the light-style branch may have just changed it; the layout flags let
        // content draw under the status bar.
        status = decorView.getSystemUiVisibility();
        status |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(status);

        // The window must draw system bar backgrounds for setStatusBarColor to have any effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(bgColor);

        // Set for immersive mode, so the view that setFitsSystemWindows2 would pick stops
        // reserving space for the status bar.
        if (needClearFitsSystemWindows) {
            ViewGroup rootContent = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
            View contrainer = rootContent.findViewById(IdResources.contentContainer);
            if (null != contrainer) {
                contrainer.setFitsSystemWindows(false);
            } else {
                rootContent.getChildAt(0).setFitsSystemWindows(false);
            }
        }
    }

    /**
     * A null title leaves the current one in place, while an empty string clears it. Colors that
     * fail to parse are logged and skipped rather than thrown.
     */
    private static void applyToolbar(String titleText, String titleColor, String color, float bgColorAlpha, Toolbar toolbar) {
        if (toolbar == null) {
            FastLogUtils.e("[WXModalUIModule] toolbar is null");
            return;
        }

        if (titleText != null) {
            toolbar.setTitle(titleText);
        }

        if (!TextUtils.isEmpty(titleColor)) {
            try {
                int color2 = QAResourceUtils.getColor(titleColor);
                toolbar.setTitleTextColor(color2);
                Drawable drawable = toolbar.getNavigationIcon();
                if (drawable != null) {
                    // mutate gives the icon its own state, so the tint does not spread to other
                    // users of the same drawable.
                    drawable.mutate().setColorFilter(color2, PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception e) {
                FastLogUtils.w("[WXModalUIModule] setTitleBar textColor parse error ");
            }
        }

        // White is used when the background string is empty or fails to parse.
        int color3 = Color.WHITE;
        if (!TextUtils.isEmpty(color)) {
            try {
                color3 = QAResourceUtils.getColor(color);
            } catch (Exception e) {
                FastLogUtils.w("[WXModalUIModule] confirm param parse error ");
            }
        }
        toolbar.setBackgroundColor(color3);
        // Opacity is only applied when it lies within 0 to 1; for 0.5 the alpha is
        // Math.round(127.5) = 128. Out-of-range values are logged, and the background keeps the
        // alpha of its color.
        if (bgColorAlpha < 0 || bgColorAlpha > 1) {
            FastLogUtils.e("[setTitleText]: invalid param:backgroundOpacity=" + bgColorAlpha);
        } else {
            int opacity = Math.round(bgColorAlpha * 255);
            toolbar.getBackground().setAlpha(opacity);
        }
    }

    /**
     * A null status visibility counts as visible. There are three cases. When both bars are
     * visible, fitsSystemWindows is set true and a reset to visible is posted. When the navigation
     * bar is visible and the status bar hidden, it is set false and 5380 is written at once. When
     * the navigation bar is hidden, it is set false and 5894 is posted.
     */
    private static void applyWindowFlags(WindowStyleConfig windowStyleConfig, Activity activity) {
        if (activity == null) {
            return;
        }

        if (CommonUtils.isFoldableDevice()) {
            if (CommonUtils.getHwDisplayMode() == 1) {
                return;
            }
        }

        final View decorView = activity.getWindow().getDecorView();

        Boolean visible = windowStyleConfig.getStatusBarVisible();
        final boolean statusBarVisible = (visible == null) ? true : visible.booleanValue();
        boolean navigationBarVisible = windowStyleConfig.isNavigationBarVisible();

        // On a notched screen whose notch setting is at its default, cutout mode 1 is set first;
        // the both-visible branch below then sets mode 0 on any notched screen.
        if (DisplayCutoutUtils.queryHasNotchInScreen(activity) &&
                DisplayCutoutUtils.isNotchStatusDefault(activity)) {
            DisplayCutoutUtils.setDisplayCutoutMode(activity, 1);
        }

        if (navigationBarVisible) {
            if (statusBarVisible) {
                if (DisplayCutoutUtils.queryHasNotchInScreen(activity)) {
                    DisplayCutoutUtils.setDisplayCutoutMode(activity, 0);
                }
                setFitsSystemWindows2(activity, true);
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                });
            } else {
                setFitsSystemWindows2(activity, false);
                decorView.setSystemUiVisibility(5380);
            }
        } else {
            setFitsSystemWindows2(activity, false);
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    decorView.setSystemUiVisibility(5894);
                }
            });
        }
    }

    /**
     * Resolves the string color and picks the icon style from the unscaled color, then scales its
     * alpha. Example: 0xFF336699 at opacity 0.5 gives (int) 127.5 = 127, then (255 * 127) >> 8 =
     * 126, so 0x7E336699 is applied.
     */
    private static void applyStatusBar(String bgColor, String style, float colorAlpha, boolean isTransparent, Activity activity) {
        int color = resolveColor(bgColor, activity);
        boolean lightTextColor = isLightStyle(color, style);
        int resolvedColor = applyOpacity(color, (int) (colorAlpha * 255));
        applyStatusBarStyle(resolvedColor, lightTextColor, isTransparent, activity);
    }
}
