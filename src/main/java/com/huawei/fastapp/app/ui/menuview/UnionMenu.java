/*
 * Decides whether the unified menu may show for the app in front, and reads that app's minimum
 * platform version and package name. Each reader prefers the active app from AppManager and falls
 * back to the top package from AppLifecycleManager. Static state feeds supportUnionMenu and is
 * shared by all callers. Callers set the fullscreen and menu-bar flags and the whitelist source
 * from outside. The whitelist's custom menu list is fetched once and cached until
 * clearCustomMenuList drops it.
 */
package com.huawei.fastapp.app.ui.menuview;

import com.huawei.fastapp.app.AppManager;
import com.huawei.fastapp.app.bean.AppInfo;
import com.huawei.fastapp.app.storage.sharedpreferences.FastAppPreferences;
import com.huawei.fastapp.core.AppPackageInfo;
import com.huawei.fastapp.core.AppLifecycleManager;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils;

import java.util.List;

public class UnionMenu {
    public static final int DEFAULT_VERSION_CODE = 1070;

    private static final String TAG = "UnionMenu";

    /**
     * Null means the menu bar was never set, and only an explicit false counts against the menu in
     * supportUnionMenu.
     */
    private static Boolean menuBar;

    private static boolean fullscreen;

    /**
     * Filled from whiteListUtils on the first China check that has both a package name and a
     * whitelist source, then reused.
     */
    private static List<String> customMenuList;

    private static IFastAppWhiteList whiteListUtils;

    /*
     * 清理成员信息
     * */
    public static void clearCustomMenuList() {
        // With the cache dropped, the next supportUnionMenu call fetches the list again from the
        // whitelist source.
        customMenuList = null;
    }

    /**
     * get app version code
     *
     * @return app version code
     */
    public static int getVersionCode() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        AppInfo appInfo = AppManager.getInstance().getActiveApp();
        // With neither source present, the game default comes from GameCommonUtils. Otherwise the
        // active app wins, so the top package is read only when there is no active app.
        if (packageInfo == null && appInfo == null) {
            return GameCommonUtils.getGameDefaultVersionCode();
        }
        int versionCode = 0;
        if (appInfo != null) {
            versionCode = appInfo.getMinPlatformVersion();
        } else {
            versionCode = packageInfo.getMinPlatformVersion();
        }

        return versionCode;
    }

    private static boolean isUnifiedMenuDisabled() {
        // The stored switch defaults to false when unset, so the menu counts as disabled until the
        // preference is written as true.
        return !FastAppPreferences.getInstance(AppLifecycleManager.instance.getApplication())
                .getBoolean("key_loader_unified_menu", false);
    }

    /**
     * setFullscreen
     *
     * @param fullscreen fullscreen
     */
    public static void setFullscreen(boolean fullscreen) {
        UnionMenu.fullscreen = fullscreen;
    }

    /**
     * setMenuBar
     *
     * @param menuBar menuBar
     */
    public static void setMenuBar(Boolean menuBar) {
        UnionMenu.menuBar = menuBar;
    }

    /**
     * getPackageName
     *
     * @return packageName
     */
    public static String getPackageName() {
        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        AppInfo appInfo = AppManager.getInstance().getActiveApp();
        // Uses the same source order as getVersionCode, and returns null when neither the active
        // app nor a top package exists.
        if (packageInfo == null && appInfo == null) {
            return null;
        }
        String packageName = null;
        if (appInfo != null) {
            packageName = appInfo.getPackageName();
        } else {
            packageName = packageInfo.getPackageName();
        }

        return packageName;
    }

    /**
     * setWhiteListContext
     *
     * @param whitelistUtils WhiteListContext
     */
    public static void setWhiteListContext(IFastAppWhiteList whitelistUtils) {
        whiteListUtils = whitelistUtils;
        FastLogUtils.iF(TAG, "setWhiteListContext end");
    }

    /**
     * determine if app support unionMenu.
     *
     * @return true if the union menu is supported
     */
    public static boolean supportUnionMenu() {
        // Outside China the menu is always allowed, before any app, flag or whitelist is looked
        // at.
        boolean isChina = AgreementStateManager.getInstance().isServiceCountryChina();
        if (!isChina) {
            FastLogUtils.d(TAG, "allow show UnionMenu overseas");
            return true;
        }

        AppPackageInfo packageInfo = AppLifecycleManager.instance.getTopPackageInfo();
        AppInfo appInfo = AppManager.getInstance().getActiveApp();
        // In China, an app with no info from either source gets no menu.
        if (packageInfo == null && appInfo == null) {
            return false;
        }
        int minPlatformVersion = 0;
        String packageName = null;
        String appType = null;
        if (appInfo != null) {
            minPlatformVersion = appInfo.getMinPlatformVersion();
            packageName = appInfo.getPackageName();
            appType = appInfo.getAppType();
        } else {
            minPlatformVersion = packageInfo.getMinPlatformVersion();
            packageName = packageInfo.getPackageName();
            appType = packageInfo.getAppType();
        }

        // game can use union menu
        if (!"fastgame".equals(appType)) {
            // if not support MenuBar, don't support UnionMenu
            if (fullscreen && menuBar != null && menuBar.equals(false)) {
                // Reached only by non-game apps that are fullscreen and whose menu bar was set
                // explicitly to false. A null menuBar or a windowed app falls through, for example
                // fullscreen true with menuBar null.
                return false;
            }
        }

        // check whiteList
        if (whiteListUtils == null) {
            // A missing whitelist source is only logged, and further down it leaves containFlag
            // false, so the result comes out true.
            FastLogUtils.wF(TAG, "supportUnionMenu| whitelistUtils is null");
        }
        // apk loader check switch
        if (QAEnvironment.isApkLoader()) {
            // In the APK loader the stored switch alone decides, and the whitelist is never read.
            return !isUnifiedMenuDisabled();
        }

        boolean containFlag = false;
        if (packageName != null && whiteListUtils != null) {
            // The list is fetched only while the cache is empty, so a change in the whitelist
            // source is seen only after clearCustomMenuList.
            customMenuList = customMenuList == null ? whiteListUtils.getCustomMenuList() : customMenuList;
            containFlag = customMenuList.contains(packageName);
        }
        // if package in whiteList, don't support UnionMenu
        return !containFlag;
    }
}
