/*
 * Supplies static helpers that report the device brand and the light or dark theme as strings, and
 * open a privacy center activity from a given context; each logs what it does and none keeps
 * state.
 */
package com.huawei.appgallery.agreementimpl.impl.js;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.appgallery.agreementimpl.AgreementLog;
import com.huawei.appmarket.framework.util.BrandPackageUtils;
import com.tortetia.litegames.ThemeUtils;
import com.huawei.hms.ui.SafeIntent;

import java.util.Locale;

public class PrivacyJsInterfaceImpl {

    private static final String TAG = "PrivacyJsInterfaceImpl";

    public static String getPhoneBrand() {
        String brandName = Build.BRAND;
        AgreementLog.LOG.i(TAG, "getPhoneBrand: " + brandName);
        // A null or empty brand yields an empty string; otherwise the English locale keeps the
        // lowercasing the same whatever the device language is.
        return TextUtils.isEmpty(brandName) ? "" : brandName.toLowerCase(Locale.ENGLISH);
    }

    public static String getThemeMode() {
        // Dark mode maps to "black" and every other case to "white".
        String theme = ThemeUtils.isDarkMode() ? "black" : "white";
        AgreementLog.LOG.i(TAG, "getThemeMode: " + theme);
        return theme;
    }

    public static void openReadMore(Context context) {
        if (context == null) {
            AgreementLog.LOG.e(TAG, "openReadMore context is null");
            return;
        }

        // Any exception from resolving the package or starting the activity is caught and only
        // logged, so the caller never sees it.
        try {
            AgreementLog.LOG.i(TAG, "openReadMore ");
            Intent intent = new Intent();
            intent.setClassName(BrandPackageUtils.getPkgByBrand("com.huawei.systemmanager"), "com.huawei.dataprivacycenter.MainActivity");
            context.startActivity(new SafeIntent(intent));
        } catch (Exception e) {
            AgreementLog.LOG.e(TAG, "openReadMore error");
        }
    }
}
