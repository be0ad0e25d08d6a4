/*
 * Looks up pages and display settings from an AppLaunchInfo's navigation and window config. Page
 * lookups read the navigation's pages map, either by a configured key or by scanning each page's
 * route, and return null when launch info or navigation is missing. resolvePageConfig builds a
 * route's display settings by layering that route's sub-page entry over the app-wide window
 * config, with a separate shortcut for fastgame sources.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.fastapp.app.bean.AppLaunchInfo;
import com.huawei.fastapp.app.bean.PageDisplayConfig;
import com.huawei.fastapp.app.bean.PageInfo;
import com.huawei.fastapp.core.ActivityTracker;
import com.huawei.fastapp.utils.HostUtil;

import java.util.Map;

public final class PageRouteUtils {

    /**
     * Tries the configured error page name first, then the fixed key "*error_page"; null if
     * neither is present.
     */
    public static PageInfo getErrorPage(AppLaunchInfo appLaunchInfo) {
        PageInfo errorPageInfo = null;
        if (appLaunchInfo != null && appLaunchInfo.getNavigation() != null) {
            String errorPagePath = appLaunchInfo.getNavigation().getErrorPageName();
            if (!TextUtils.isEmpty(errorPagePath)) {
                errorPageInfo = appLaunchInfo.getNavigation().getPages().get(errorPagePath);
            }

            // Also reached when the configured name is empty or has no entry in the pages map.
            if (null == errorPageInfo){
                errorPageInfo = appLaunchInfo.getNavigation().getPages().get("*error_page");
            }
        }

        return errorPageInfo;
    }

    public static PageInfo getCurrentPage(AppLaunchInfo launchInfo) {
        if (launchInfo != null && launchInfo.getNavigation() != null) {
            // The entry page name is itself a map key, so a name with no entry yields null.
            return launchInfo.getNavigation().getPages().get(launchInfo.getNavigation().getEntryPageName());
        }

        return null;
    }

    /**
     * Checks run in order: no launch info gives a default config, no window config gives one built
     * from the app source only, a fastgame source ignores sub-pages, and otherwise the route's
     * sub-page overrides are merged.
     */
    public static PageDisplayConfig resolvePageConfig(Context context, String route, AppLaunchInfo launchInfo) {
        if (launchInfo == null) {
            return new PageDisplayConfig();
        }

        if (launchInfo.getWindowConfig() == null) {
            return new PageDisplayConfig(launchInfo.getAppSource());
        }

        // Game sources take only immersive and orientation from the window config, force full
        // screen off, and clear the tracker's current app bean as a side effect.
        if ("fastgame".equals(launchInfo.getAppSource())){
            PageDisplayConfig pageConfig = new PageDisplayConfig(launchInfo.getAppSource());
            pageConfig.setImmersive(launchInfo.getWindowConfig().isImmersive());
            pageConfig.setOrientation(launchInfo.getWindowConfig().getOrientation());
            pageConfig.setFullScreen(false);
            ActivityTracker.INSTANCE.setCurrentAppBean(null);
            return pageConfig;
        }

        PageDisplayConfig appDefaultConfig = launchInfo.getWindowConfig();
        PageDisplayConfig appPageConfig = launchInfo.getWindowConfig().getSubPages().get(route);
        // With no sub-page entry for this route, the window config object itself is returned, so
        // changes to it are seen by later lookups.
        if (appPageConfig == null) {
            return appDefaultConfig;
        }

        // Overrides go onto copy() rather than the shared config; text fields override only when
        // non-empty, boxed flags only when non-null.
        PageDisplayConfig pageDisplayConfig = appDefaultConfig.copy();
        if (!TextUtils.isEmpty(appPageConfig.getTitle())) {
            pageDisplayConfig.setTitle(appPageConfig.getTitle());
        }
        if (!TextUtils.isEmpty(appPageConfig.getSubtitle())) {
            pageDisplayConfig.setSubtitle(appPageConfig.getSubtitle());
        }
        if (!TextUtils.isEmpty(appPageConfig.getTitleColor())) {
            pageDisplayConfig.setTitleColor(appPageConfig.getTitleColor());
        }
        if (!TextUtils.isEmpty(appPageConfig.getBackgroundColor())) {
            pageDisplayConfig.setBackgroundColor(appPageConfig.getBackgroundColor());
        }
        // Orientation, back, soft input mode and menu type are taken from the sub-page
        // unconditionally.
        pageDisplayConfig.setOrientation(appPageConfig.getOrientation());
        // When a host app type is set and the device check asks for it, immersive is forced on
        // regardless of the sub-page value.
        if(HostUtil.isHostAppTypeSet() && DeviceInfoUtils2.shouldForceImmersive(context)){
            pageDisplayConfig.setImmersive(true);
        }else{
            pageDisplayConfig.setImmersive(appPageConfig.isImmersive());
        }
        pageDisplayConfig.setBackEnabled(appPageConfig.isBackEnabled());
        pageDisplayConfig.setSoftInputMode(appPageConfig.getSoftInputMode());
        pageDisplayConfig.setMenuType(appPageConfig.getMenuType());
        if (appPageConfig.getFullScreen() != null) {
            pageDisplayConfig.setFullScreen(appPageConfig.getFullScreen());
        }
        if (appPageConfig.getKeepAlive() != null) {
            pageDisplayConfig.setKeepAlive(appPageConfig.getKeepAlive());
        }
        if (appPageConfig.getEnableSwipe() != null) {
            pageDisplayConfig.setEnableSwipe(appPageConfig.getEnableSwipe());
        }
        if (appPageConfig.getNavigationColor() != null) {
            pageDisplayConfig.setNavigationColor(appPageConfig.getNavigationColor());
        }
        if (appPageConfig.getTranslucent() != null) {
            pageDisplayConfig.setTranslucent(appPageConfig.getTranslucent());
        }
        // String.valueOf never returns an empty string, so the opacity is copied whenever a
        // sub-page entry exists.
        if (!TextUtils.isEmpty(String.valueOf(appPageConfig.getTitleBarOpacity()))) {
            pageDisplayConfig.setTitleBarOpacity(appPageConfig.getTitleBarOpacity());
        }
        if (!TextUtils.isEmpty(appPageConfig.getStatusBarStyle())) {
            pageDisplayConfig.setStatusBarStyle(appPageConfig.getStatusBarStyle());
        }
        if(!TextUtils.isEmpty(appPageConfig.getPageIcon())){
            pageDisplayConfig.setPageIcon(appPageConfig.getPageIcon());
        }
        if(!TextUtils.isEmpty(String.valueOf(appPageConfig.getStatusBarOpacity()))){
            pageDisplayConfig.setStatusBarOpacity(appPageConfig.getStatusBarOpacity());
        }
        return pageDisplayConfig;
    }

    //根据路由指向获取Page信息
    public static PageInfo findPageByRoute(AppLaunchInfo appLaunchInfo, String route) {
        if (appLaunchInfo != null && appLaunchInfo.getNavigation() != null) {
            // Linear scan in map order; the first page whose route equals the argument wins, and
            // route must be non-null or equals throws.
            for (Map.Entry<String, PageInfo> pageEntry : appLaunchInfo.getNavigation().getPages().entrySet()) {
                PageInfo page = pageEntry.getValue();
                if (route.equals(page.getRoute())) {
                    return page;
                }
            }
        }

        return null;
    }
}
