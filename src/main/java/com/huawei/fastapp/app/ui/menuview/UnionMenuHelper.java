/*
 * Decides from static state whether the unified menu applies to the current app. App data is taken
 * from LaunchAppHolder's bean when present, otherwise from AppSettingsHelper's current app.
 * Callers set the flags and the white-list source through the static setters. The custom-menu list
 * is fetched lazily once and cached until clearCustomMenuList.
 */
package com.huawei.fastapp.app.ui.menuview;

import com.huawei.fastapp.app.LaunchAppHolder;
import com.huawei.fastapp.app.bean.LaunchAppBean;
import com.huawei.fastapp.core.AppInfo2;
import com.huawei.fastapp.core.AppSettingsHelper;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastsdk.IFastAppWhiteList;
import com.huawei.quickapp.framework.QAEnvironment;
import com.huawei.quickapp.ipcapi.AgreementStateManager;
import com.huawei.quickgame.quickmodule.utils.GameCommonUtils;
import com.tortetia.litegames.PreferenceUtils;

import java.util.List;

public class UnionMenuHelper {
    private static List<String> customMenuList = null;
    private static IFastAppWhiteList whiteListContext;
    private static boolean unionMenuFlag = false;
    private static Boolean hotServiceFlag = null;

    /**
     * The preference defaults to false, so the loader menu counts as disabled until the key is set
     * to true.
     */
    private static boolean isLoaderMenuDisabled() {
        return !PreferenceUtils.getInstance(AppSettingsHelper.INSTANCE.getContext())
                .getBoolean("key_loader_unified_menu", false);
    }

    /**
     * The launch bean wins over the current app; with neither, the game default version code is
     * returned.
     */
    public static int getAppVersionCode() {
        AppInfo2 info = AppSettingsHelper.INSTANCE.getCurrentApp();
        LaunchAppBean infoExtend = LaunchAppHolder.getInstance().getLaunchAppBean();
        if (info == null && infoExtend == null) {
            return GameCommonUtils.getGameDefaultVersionCode();
        } else if (infoExtend != null) {
            return infoExtend.getVersionCode();
        } else {
            return info.getVersionCode();
        }
    }

    /**
     * Returns the package name from the same sources, or null when neither exists.
     */
    public static String getAppVersionName() {
        AppInfo2 info = AppSettingsHelper.INSTANCE.getCurrentApp();
        LaunchAppBean infoExtend = LaunchAppHolder.getInstance().getLaunchAppBean();
        if (info == null && infoExtend == null) {
            return null;
        } else if (infoExtend != null) {
            return infoExtend.getPackageName();
        } else {
            return info.getPackageName();
        }
    }

    /**
     * Forces the next supportUnionMenu call to fetch the list again from the white-list source.
     */
    public static void clearCustomMenuList() {
        customMenuList = null;
    }

    public static void setUnionMenuFlag(boolean unionMenuFlag) {
        UnionMenuHelper.unionMenuFlag = unionMenuFlag;
    }

    /**
     * Tri-state: only an explicit false takes part in the veto below; null is treated as unknown.
     */
    public static void setHotServiceFlag(Boolean value) {
        hotServiceFlag = value;
    }

    public static void setWhiteListContext(IFastAppWhiteList whiteList) {
        whiteListContext = whiteList;
        FastLogUtils.iF("UnionMenu", "setWhiteListContext end");
    }

    public static boolean supportUnionMenu() {
        AppInfo2 info = AppSettingsHelper.INSTANCE.getCurrentApp();
        LaunchAppBean infoExtend = LaunchAppHolder.getInstance().getLaunchAppBean();
        if (info == null && infoExtend == null) {
            return false;
        }

        int appVersionCode = 0;
        String appId = null;
        String appType = null;
        if (infoExtend != null) {
            appVersionCode = infoExtend.getVersionCode();
            appId = infoExtend.getPackageName();
            appType = infoExtend.getAppType();
        } else {
            appVersionCode = info.getVersionCode();
            appId = info.getPackageName();
            appType = info.getAppType();
        }

        // A non-fastgame app with unionMenuFlag set and hotServiceFlag exactly false gets no
        // unified menu.
        if (!"fastgame".equals(appType) && unionMenuFlag && (hotServiceFlag != null && hotServiceFlag.equals(false))) {
            return false;
        }

        // This only logs; the checks go on, treating the app as absent from the custom list.
        if (whiteListContext == null) {
            FastLogUtils.wF("UnionMenu", "supportUnionMenu| whitelistUtils is null");
        }

        boolean inChina = AgreementStateManager.getInstance().isServiceCountryChina();
        // In China there is no version check. The APK loader follows the preference; otherwise the
        // menu is supported unless appId is in the custom-menu list.
        if (inChina) {
            if (QAEnvironment.isApkLoader()) {
                return !isLoaderMenuDisabled();
            }
            boolean appIdInList = false;
            if (appId != null && whiteListContext != null) {
                customMenuList = customMenuList == null ? whiteListContext.getCustomMenuList() : customMenuList;
                boolean isContainList = customMenuList.contains(appId);
                appIdInList = isContainList;
            }
            return !appIdInList;
        }

        // Outside China, version 1069 always yields false. At version 1070 or above, the APK
        // loader follows the preference; otherwise the result is true unless appId is in the
        // custom-menu list.
        boolean notNewVerser = appVersionCode >= 1070;
        boolean appIdInList = false;
        if (notNewVerser && QAEnvironment.isApkLoader()) {
            return !isLoaderMenuDisabled();
        } else if (notNewVerser && appId != null && whiteListContext != null) {
            customMenuList = customMenuList == null ? whiteListContext.getCustomMenuList() : customMenuList;
            boolean isContainList = customMenuList.contains(appId);
            appIdInList = isContainList;
        }

        return notNewVerser && !appIdInList;
    }
}
