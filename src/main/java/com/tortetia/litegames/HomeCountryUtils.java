/*
 * Resolves home, service and configured country codes and region flags by forwarding each call to
 * HomeCountryApi through InterfaceBusManager. It also turns a country code into a display name for
 * the current locale. Names come from LocaleHelperEx on SDK 23 and above; otherwise they come from
 * app string resources for four codes and from java.util.Locale for the rest.
 */
package com.tortetia.litegames;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.android.app.LocaleHelperEx;
import com.huawei.appmarket.hiappbase.StringResIds;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.Locale;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class HomeCountryUtils {

    /**
     * Null or empty codes, and lookups that produce an empty name, give "". The locale passed to
     * LocaleHelperEx pairs the default language with the given code. An exception there falls back
     * to getLocalizedCountryName.
     */
    public static String getCountryDisplayName(String countryCode) {
        if (!StringUtils.isEmpty(countryCode)) {
            String countryDisplayName;
            if (DeviceInfo2.getInstance().getSdkVersion() >= 23) {
                try {
                    countryDisplayName =
                        LocaleHelperEx.getDisplayCountry(new Locale(Locale.getDefault().getLanguage(), countryCode), Locale.getDefault());
                } catch (Exception e) {
                    AppLogger2.logError("HomeCountryUtils", "getDisplayCountry Exception:" + e.toString());
                    countryDisplayName = getLocalizedCountryName(countryCode);
                }
            } else {
                countryDisplayName = getLocalizedCountryName(countryCode);
            }
            if (!StringUtils.isEmpty(countryDisplayName)) {
                return countryDisplayName;
            }
        }
        return "";
    }

    @NonNull
    public static String getHomeCountryDisplayName() {
        return getCountryDisplayName(getHomeCountryCode());
    }

    @NonNull
    public static String getHomeCountryCode() {
        // Each accessor looks up HomeCountryApi through InterfaceBusManager on every call rather than
        // caching it.
        return InterfaceBusManager.callMethod(HomeCountryApi.class).getHomeCountry();
    }

    public static String getConfiguredCountry() {
        return InterfaceBusManager.callMethod(HomeCountryApi.class).resolveHomeCountry();
    }

    /**
     * Codes are matched case-insensitively, so "hk" and "HK" both use the resource string. TW uses
     * its resource only when isTaiwanRegion is false. Otherwise, and for every other code,
     * Locale("", code).getDisplayCountry() names the country in the default locale.
     */
    private static String getLocalizedCountryName(String countryCode) {
        int resourceId;
        Context context = ApplicationWrapper.getInstance().getContext();
        if (countryCode.equalsIgnoreCase("MK")) {
            resourceId = StringResIds.countryNameMk;
        } else if (countryCode.equalsIgnoreCase("HK")) {
            resourceId = StringResIds.countryNameHk;
        } else if (countryCode.equalsIgnoreCase("MO")) {
            resourceId = StringResIds.countryNameMo;
        } else if (countryCode.equalsIgnoreCase("TW")) {
            if (isTaiwanRegion()) {
                return new Locale("", countryCode).getDisplayCountry();
            }
            resourceId = StringResIds.countryNameTw;
        } else {
            return new Locale("", countryCode).getDisplayCountry();
        }
        return context.getString(resourceId);
    }

    public static String getServiceCountry2() {
        return InterfaceBusManager.callMethod(HomeCountryApi.class).getServiceCountry();
    }

    public static String getServiceRegion() {
        return InterfaceBusManager.callMethod(HomeCountryApi.class).getHomeCountryFromRom();
    }

    /**
     * These flag accessors return HomeCountryApi methods with different names unchanged, so check
     * the called method rather than the wrapper name.
     */
    public static boolean isRegionFlagSet() {
        return InterfaceBusManager.callMethod(HomeCountryApi.class).isHomeCountryChina();
    }

    /**
     * Case-insensitive; null gives false.
     */
    public static boolean isChinaCode(String countryCode) {
        return "CN".equalsIgnoreCase(countryCode);
    }

    public static boolean isConfigFlagEnabled() {
        return InterfaceBusManager.callMethod(HomeCountryApi.class).isChinaHomeCountry();
    }

    public static boolean isPrivacyModeEnabled() {
        return InterfaceBusManager.callMethod(HomeCountryApi.class).isRegionChina();
    }

    public static boolean isRestricted() {
        return InterfaceBusManager.callMethod(HomeCountryApi.class).isHomeCountryUnknown();
    }

    /**
     * Reads the hbc.country system property case-insensitively; null or any other value gives
     * false.
     */
    public static boolean isTaiwanRegion() {
        return "TW".equalsIgnoreCase(PropertyUtil.getSystemProperty("hbc.country"));
    }

}
