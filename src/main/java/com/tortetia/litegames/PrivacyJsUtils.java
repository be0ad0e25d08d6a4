/*
 * Static helpers answering privacy-page queries: the device brand in lower case, the theme as
 * "black" or "white", and a launcher for the system privacy center. Each call logs under the same
 * tag, and none keeps state.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appmarket.framework.util.BrandPackageUtils;
import com.huawei.hms.ui.SafeIntent;

import java.util.Locale;

/**
 * 隐私jsbridge工具类
 */
public class PrivacyJsUtils {
    /**
     * @return 手机厂商，全小写
     */
    public static String getPhoneBrand() {
        String brand = Build.BRAND;
        AppLogger2.logInfo("PrivacyJsInterfaceImpl", "getPhoneBrand: " + brand);
        // Lowercasing with Locale.ENGLISH keeps the result independent of the device locale; a
        // null or empty brand yields "".
        return TextUtils.isEmpty(brand) ? "" : brand.toLowerCase(Locale.ENGLISH);
    }

    /**
     * @return 浅深色模式
     */
    public static String getThemeMode() {
        String thememode =
            ThemeUtils.isDarkMode() ? "black" : "white";
        AppLogger2.logInfo("PrivacyJsInterfaceImpl", "getThemeMode: " + thememode);
        return thememode;
    }

    /**
     * 跳转到隐私中心
     *
     * @param context context
     */
    public static void openReadMore(Context context) {
        if (context == null) {
            AppLogger2.logError("PrivacyJsInterfaceImpl", "openReadMore context is null");
            return;
        }
        try {
            AppLogger2.logInfo("PrivacyJsInterfaceImpl", "openReadMore ");
            String PACKAGE_NAME_SYSTEMMANAGER = "com.huawei.systemmanager";
            String url = "com.huawei.dataprivacycenter.MainActivity";
            Intent intent = new Intent();
            // The package comes from BrandPackageUtils, given the base system-manager package
            // name, and is paired with the fixed activity class name.
            intent.setClassName(BrandPackageUtils.getPkgByBrand(PACKAGE_NAME_SYSTEMMANAGER), url);
            context.startActivity(new SafeIntent(intent));
        } catch (Exception e) {
            AppLogger2.logError("PrivacyJsInterfaceImpl", "openReadMore error");
        }
    }
}
