/*
 * Determines the device's region code by trying, in order, the ro.product.locale.region system
 * property, the part after the last hyphen of the ro.product.locale property, and the country of
 * the default Java locale. The first non-empty result wins; when all three are empty, an empty
 * string is returned.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.util.SafeString;

import java.util.Locale;

/**
 * 获取区域
 *
 */
@Deprecated
public abstract class LocaleRegionUtil {

    @NonNull
    private static String getCountry() {
        String country = "";
        Locale locale = Locale.getDefault();
        if (locale != null) {
            country = locale.getCountry();
            country = country != null ? country : "";
        }
        return country;
    }

    /**
     * 获取用户区域
     *
     * @return 获取用户区域
     */
    @Deprecated
    @NonNull
    public static String getRegion() {

        String region = com.huawei.appgallery.base.os.HwSystemProperties.get("ro.product.locale.region", "");

        if (!TextUtils.isEmpty(region)) {
            return region;
        }
        String languageRegion = com.huawei.appgallery.base.os.HwSystemProperties.get("ro.product.locale", "");
        if (!TextUtils.isEmpty(languageRegion)) {
            // Only the text after the last hyphen is taken, so "zh-Hans-CN" yields "CN"; a value
            // with no hyphen falls through to the locale country.
            int pos = languageRegion.lastIndexOf("-");
            if (pos != -1) {
                return SafeString.substring(languageRegion, pos + 1);
            }
        }

        region = getCountry();
        if (!TextUtils.isEmpty(region)) {
            return region;
        }
        return "";
    }
}
