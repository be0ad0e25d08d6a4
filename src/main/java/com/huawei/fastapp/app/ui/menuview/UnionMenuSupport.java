package com.huawei.fastapp.app.ui.menuview;

import com.huawei.fastapp.app.AppManager;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QAEnvironment;
import com.tortetia.litegames.FastAppPreferenceManager;
import com.tortetia.litegames.AgreementUtil;

import java.util.List;

/**
 * All members are static, so a single state is shared by every caller in the process.
 */
public class UnionMenuSupport {
    public static int getAppVersionCode() {
        AppLifecycleManager mAppLifecycleManager = AppLifecycleManager.instance;
        AppPackageInfo mPackageInfo = mAppLifecycleManager.getTopPackageInfo();
        AppInfo mAppInfo = AppManager.getInstance().getActiveApp();
        if (mPackageInfo == null && mAppInfo == null) {
            return 1104;
        }
        // Taken from the active app's AppInfo when present, otherwise from the top package.
        // Returns 1104 when neither exists.
        return mAppInfo == null ? mPackageInfo.getMinPlatformVersion() : mAppInfo.getMinPlatformVersion();
    }

    /**
     * Same precedence as getAppVersionCode: the active app's package name first, then the top
     * package's name, or null when neither exists.
     */
    public static String getAppId() {
        AppLifecycleManager mAppLifecycleManager = AppLifecycleManager.instance;
        AppPackageInfo mPackageInfo = mAppLifecycleManager.getTopPackageInfo();
        AppInfo mAppInfo = AppManager.getInstance().getActiveApp();
        if (mPackageInfo == null && mAppInfo == null) {
            return null;
        }
        return mAppInfo == null ? mPackageInfo.getPackageName() : mAppInfo.getPackageName();
    }

    /**
     * Null means not yet fetched. isUnionMenu fills it from whiteListUtils on first use, and
     * clearCustomMenuList resets it to null.
     */
    private static List<String> customMenuList;

    private static boolean fullscreen = false;

    /**
     * Null means the menu bar state was never set, which does not trigger the fullscreen rule in
     * isUnionMenu.
     */
    private static Boolean menuBarEnabled;

    private static boolean isLoaderMenuDisabled() {
        // True unless the preference is explicitly set true. In the APK loader, isUnionMenu
        // returns its inverse.
        return !FastAppPreferenceManager.getInstance(
                AppLifecycleManager.instance.getApplication()
        ).getBoolean("key_loader_unified_menu", false);
    }

    public static void clearCustomMenuList() {
        customMenuList = null;
    }

    public static void setFullScreen(boolean fullscreen) {
        UnionMenuSupport.fullscreen = fullscreen;
    }

    public static void setMenuBarEnabled(Boolean menuBarEnabled) {
        UnionMenuSupport.menuBarEnabled = menuBarEnabled;
    }

    /**
     * The active app's menu bar style from its manifest display ("default", "merge" or "cover");
     * "default" when there is no active app or it names none.
     */
    public static String getMenuStyle() {
        AppInfo appInfo = AppManager.getInstance().getActiveApp();
        if (appInfo == null || appInfo.getDisplay() == null) {
            return "default";
        }
        String style = appInfo.getDisplay().getMenuBarStyle();
        return style == null || style.isEmpty() ? "default" : style;
    }

    private static IFastAppWhiteList whiteListUtils;

    public static void setWhiteListUtils(IFastAppWhiteList whitelistUtils) {
        whiteListUtils = whitelistUtils;
        FastLogUtils.iF("UnionMenu", "setWhiteListContext end");
    }

    /**
     * Checked in order: no app means false; the fullscreen rule; then the country. For "CN", the
     * APK loader follows the preference, and any other host shows the menu unless the app id is in
     * the custom list. For other countries, the app version must also be at least 1070.
     */
    public static boolean isUnionMenu() {
        AppLifecycleManager mAppLifecycleManager = AppLifecycleManager.instance;
        AppPackageInfo mPackageInfo = mAppLifecycleManager.getTopPackageInfo();
        AppInfo mAppInfo = AppManager.getInstance().getActiveApp();
        if (mPackageInfo == null && mAppInfo == null) {
            return false;
        }
        int appVersionCode = UnionMenuSupport.getAppVersionCode();
        String appId = UnionMenuSupport.getAppId();
        String appType = mAppInfo == null ? mPackageInfo.getAppType() : mAppInfo.getAppType();
        // A non-game app that is fullscreen and has its menu bar set explicitly to false never
        // gets the unified menu.
        if (!"fastgame".equals(appType) && fullscreen &&
                menuBarEnabled != null && menuBarEnabled.equals(Boolean.FALSE)) {
            return false;
        }
        boolean isInList = false;
        // Without the helper, the custom list cannot be loaded. The "CN" branch then returns true
        // and the other branch depends only on the version.
        if (whiteListUtils == null) {
            FastLogUtils.wF("UnionMenu", "supportUnionMenu| whitelistUtils is null");
        }
        String countryCode = AgreementUtil.instance.getCountryCode();
        if ("CN".equals(countryCode)) {
            if (QAEnvironment.isApkLoader()) {
                return !isLoaderMenuDisabled();
            }

            if (appId != null && whiteListUtils != null) {
                if (customMenuList == null) {
                    customMenuList = whiteListUtils.getCustomMenuList();
                }
                isInList = customMenuList.contains(appId);
            }
            return !isInList;
        } else {
            // Example: version 1060 returns false before the loader or list is checked; 1104
            // passes, and the loader or list decides.
            boolean isAppVerEnough = appVersionCode >= 1070;
            boolean isInNotSupportList = false;
            if (isAppVerEnough) {
                if (QAEnvironment.isApkLoader()) {
                    return !isLoaderMenuDisabled();
                }
                if (appId != null && whiteListUtils != null) {
                    if (customMenuList == null) {
                        customMenuList = whiteListUtils.getCustomMenuList();
                    }
                    isInNotSupportList = customMenuList.contains(appId);
                }
            }

            return (isAppVerEnough && !isInNotSupportList);
        }
    }
}
