/*
 * Builds an underscore-joined tag from the default Locale, such as "en_US" or "zh_Hans_CN". It
 * also reports whether the product locale properties differ from zh/CN.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import java.util.Locale;
import com.huawei.appgallery.base.os.HwSystemProperties;

public class LocaleUtils2 {
    private static int regionState = -1;

    public static String getLocaleTag() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        String script = locale.getScript();
        return (TextUtils.isEmpty(script) && TextUtils.isEmpty(variant)) ? language + "_" + country : language + "_" + script + "_" + country + (TextUtils.isEmpty(variant) ? "" : "_" + variant);
    }

    public static boolean isNotChinaRegion() {
        // -1 means not yet computed. The properties are read only on the first call, which stores
        // 1 when the language is not "zh" or the region is not "CN", and 0 otherwise.
        if (regionState == -1) {
            regionState = (!"zh".equals(HwSystemProperties.get("ro.product.locale.language", "")) || !"CN".equals(HwSystemProperties.get("ro.product.locale.region", ""))) ? 1 : 0;
        }
        return 1 == regionState;
    }
}
