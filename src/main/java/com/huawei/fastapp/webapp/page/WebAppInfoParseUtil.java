/*
 * Resolves a page's display settings from a WebAppInfo. Each getter looks first in that page's own
 * config, then in the app-wide window config, then falls back to a fixed default where one exists.
 * Only a missing (null) value moves the lookup on to the next level, so an explicit false or empty
 * string at page level wins. The last method checks whether a path is declared: in the router's
 * pages when a router exists, and otherwise in the top-level page object.
 */
package com.huawei.fastapp.webapp.page;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.webapp.page.bean.WebAppInfo;

/**
 * WebAppInfoParseUtil.
 *
 */
public class WebAppInfoParseUtil {
    /**
     * Background color used when neither the page config nor the window config sets one.
     */
    private static final String NAVIGATION_BAR_BACKGROUND_COLOR = "#000000";
    /**
     * Style value that maps to white text. It is also the default, so a style set at neither level
     * gives white text.
     */
    private static final String NAVIGATION_BAR_TEXT_STYLE = "white";
    private static final String NAVIGATION_STYLE = "default";

    /**
     * getEnablePullDownRefresh.
     *
     * @param appInfo appInfo
     * @param path path
     * @return boolean
     */
    public static boolean getEnablePullDownRefresh(WebAppInfo appInfo, String path) {
        Boolean enablePullDownRefresh = null;
        JSONObject pagesInfo = appInfo.getPageInfo(path);
        if (pagesInfo != null) {
            enablePullDownRefresh = pagesInfo.getBoolean("enablePullDownRefresh");
        }
        if (enablePullDownRefresh == null) {
            JSONObject window = appInfo.getWindow();
            if (window != null) {
                enablePullDownRefresh = window.getBoolean("enablePullDownRefresh");
            }
        }
        // Unboxes with false as the fallback, so a value missing at both levels never unboxes
        // null.
        return enablePullDownRefresh == null ? false : enablePullDownRefresh;
    }

    /**
     * get NavigationBarBackgroundColor.
     *
     * @param appInfo appInfo
     * @param path path
     * @return String
     */
    public static String getNavigationBarBackgroundColor(WebAppInfo appInfo, String path) {
        String navigationBarBackgroundColor = null;
        JSONObject pagesInfo = appInfo.getPageInfo(path);
        if (pagesInfo != null) {
            navigationBarBackgroundColor = pagesInfo.getString("navigationBarBackgroundColor");
        }
        if (navigationBarBackgroundColor == null) {
            JSONObject window = appInfo.getWindow();
            if (window != null) {
                navigationBarBackgroundColor = window.getString("navigationBarBackgroundColor");
            }
        }
        return navigationBarBackgroundColor == null ? NAVIGATION_BAR_BACKGROUND_COLOR : navigationBarBackgroundColor;
    }

    /**
     * getNavigationBarTextStyle.
     *
     * @param appInfo appInfo
     * @param path path of h5 page
     * @return String
     */
    public static String getNavigationBarTextStyle(WebAppInfo appInfo, String path) {
        String navigationBarTextStyle = null;
        JSONObject pagesInfo = appInfo.getPageInfo(path);
        if (pagesInfo != null) {
            navigationBarTextStyle = pagesInfo.getString("navigationBarTextStyle");
        }
        if (navigationBarTextStyle == null) {
            JSONObject window = appInfo.getWindow();
            if (window != null) {
                navigationBarTextStyle = window.getString("navigationBarTextStyle");
            }
        }
        if (navigationBarTextStyle == null) {
            navigationBarTextStyle = NAVIGATION_BAR_TEXT_STYLE;
        }
        // Maps the style name to a text color. "white" or a missing value gives #FFFFFF; any other
        // value gives #000000, including "White", since the comparison is case-sensitive.
        return navigationBarTextStyle.equals(NAVIGATION_BAR_TEXT_STYLE) ? "#FFFFFF" : "#000000";
    }

    /**
     * getNavigationBarTitleText.
     *
     * @param appInfo appInfo
     * @param path path of h5 page
     * @return String
     */
    public static String getNavigationBarTitleText(WebAppInfo appInfo, String path) {
        String navigationBarTitleText = null;
        JSONObject pagesInfo = appInfo.getPageInfo(path);
        if (pagesInfo != null) {
            navigationBarTitleText = pagesInfo.getString("navigationBarTitleText");
        }
        if (navigationBarTitleText == null) {
            JSONObject window = appInfo.getWindow();
            if (window != null) {
                navigationBarTitleText = window.getString("navigationBarTitleText");
            }
        }
        // This getter has no default; it returns null when neither level sets a title.
        return navigationBarTitleText;
    }

    /**
     * getNavigationStyle.
     *
     * @param appInfo appInfo
     * @param path path of h5 page
     * @return String
     */
    public static String getNavigationStyle(WebAppInfo appInfo, String path) {
        String navigationStyle = null;
        JSONObject pagesInfo = appInfo.getPageInfo(path);
        if (pagesInfo != null) {
            navigationStyle = pagesInfo.getString("navigationStyle");
        }
        if (navigationStyle == null) {
            JSONObject window = appInfo.getWindow();
            if (window != null) {
                navigationStyle = window.getString("navigationStyle");
            }
        }
        return navigationStyle == null ? NAVIGATION_STYLE : navigationStyle;
    }

    /**
     * getOnReachBottomDistance.
     *
     * @param appInfo appInfo
     * @param path path of h5 page
     * @return float
     */
    public static float getOnReachBottomDistance(WebAppInfo appInfo, String path) {
        // getFloat yields null when the key is absent. That lets the window value, and then the
        // default of 50, apply.
        Float onReachBottomDistance = null;
        JSONObject pagesInfo = appInfo.getPageInfo(path);
        if (pagesInfo != null) {
            onReachBottomDistance = pagesInfo.getFloat("onReachBottomDistance");
        }
        if (onReachBottomDistance == null) {
            JSONObject window = appInfo.getWindow();
            if (window != null) {
                onReachBottomDistance = window.getFloat("onReachBottomDistance");
            }
        }
        //默认距离
        float defaultDistance = 50;
        return onReachBottomDistance == null ? defaultDistance : onReachBottomDistance;
    }

    /**
     * isPageNotExist.
     *
     * @param appInfo appInfo
     * @param path path of h5 page
     * @return boolean
     */
    public static boolean isPageNotExist(WebAppInfo appInfo, String path) {
        JSONObject pages = null;
        // When a router exists, only its "pages" object is consulted, even when it lacks one; the
        // top-level page object is then ignored.
        JSONObject router = appInfo.getRouter();
        if (router != null) {
            pages = router.getJSONObject("pages");
        } else {
            pages = appInfo.getPage();
        }
        // Returns true when no page table is found or the path is not one of its keys. The path
        // must match a key exactly.
        return pages == null || !pages.containsKey(path);
    }
}
