/*
 * Static helpers for privacy pages: they give the theme mode as "black" or "white", give the
 * device brand in lower case, and open a data privacy activity inside the brand's system manager
 * package. Each helper logs under one shared tag.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appmarket.framework.util.BrandPackageUtils;
import com.huawei.hms.ui.SafeIntent;

import java.util.Locale;

public class PrivacyHelper {

    public static String getThemeMode() {
        String themeMode;
        if (ThemeUtils.isDarkMode()) {
            themeMode = "black";
        } else {
            themeMode = "white";
        }
        AgreementLog.LOG.i("PrivacyJsInterfaceImpl", "getThemeMode: " + themeMode);
        return themeMode;
    }

    public static String getPhoneBrand() {
        String brand = Build.BRAND;
        AgreementLog.LOG.i("PrivacyJsInterfaceImpl", "getPhoneBrand: " + brand);
        // A null or empty Build.BRAND gives an empty string. Locale.ENGLISH keeps the lower-casing
        // independent of the device locale.
        if (TextUtils.isEmpty(brand)) {
            return "";
        } else {
            return brand.toLowerCase(Locale.ENGLISH);
        }
    }

    public static void openReadMore(Context context) {
        if (context == null) {
            AgreementLog.LOG.e("PrivacyJsInterfaceImpl", "openReadMore context is null");
            return;
        }
        try {
            AgreementLog.LOG.i("PrivacyJsInterfaceImpl", "openReadMore ");
            Intent intent = new Intent();
            // The package name comes from BrandPackageUtils for the device brand, while the
            // activity class name is fixed.
            intent.setClassName(BrandPackageUtils.getPkgByBrand("com.huawei.systemmanager"), "com.huawei.dataprivacycenter.MainActivity");
            context.startActivity(new SafeIntent(intent));
        } catch (Exception e) {
            AgreementLog.LOG.e("PrivacyJsInterfaceImpl", "openReadMore error");
        }
    }
}
