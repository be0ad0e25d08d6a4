/*
 * Works out a two-letter country from the account session, a device service zone, system
 * properties and the default locale. getHomeCountry is fixed to "CN", so isHomeCountryChina is
 * always true. The other lookups still read real sources. getServiceCountry prefers the session
 * value and otherwise falls back to resolveHomeCountry, whose chain ends with
 * getHomeCountryFromRom and then the locale.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.secure.android.common.util.SafeString;

import java.util.Locale;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

public class DefaultHomeCountry implements HomeCountryApi {
    /**
     * Holds the last value getHomeCountry logged. It becomes "CN" on the first call, so that log
     * line is written once per instance unless the field is changed from outside.
     */
    public String homeCountry = "";

    @NonNull
    private String getDeviceLocaleCountry() {
        Locale locale = Locale.getDefault();
        String country = "";
        if (locale != null) {
            String fallback = country;
            country = locale.getCountry();
            if (country == null) {
                country = fallback;
            }
        }
        return country;
    }

    public static boolean isTaiwanRom() {
        return "TW".equalsIgnoreCase(PropertyUtil.getSystemProperty("hbc.country"));
    }

    @Override
    public boolean isChinaHomeCountry() {
        return "CN".equalsIgnoreCase(getHomeCountryFromRom());
    }

    @Override
    public boolean isHomeCountryUnknown() {
        if (SettingDB.getInstance().getApplicationServiceMode() == 3) {
            return false;
        }
        // Because getHomeCountry returns "CN", the last condition is false. This branch is never
        // taken, whatever the session and service zone hold.
        if (TextUtils.isEmpty(UserSession.getInstance().getHomeCountry()) && TextUtils.isEmpty(DeviceProfile.getInstance().getServiceZone()) && !"CN".equals(getHomeCountry())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isHomeCountryChina() {
        return "CN".equalsIgnoreCase(getHomeCountry());
    }

    @Override
    public String resolveHomeCountry() {
        // Precedence: a non-empty service zone wins. Next, a "CN" locale country short-circuits.
        // Then come the ROM properties, and finally the locale country whatever it is.
        String country = DeviceProfile.getInstance().getServiceZone();
        if (!TextUtils.isEmpty(country)) {
            return country;
        } else if ("CN".equalsIgnoreCase(getDeviceLocaleCountry())) {
            return "CN";
        } else {
            country = getHomeCountryFromRom();
            if (!TextUtils.isEmpty(country)) {
                return country;
            } else {
                return getDeviceLocaleCountry();
            }
        }
    }

    @Override
    public String getHomeCountryFromRom() {
        String region;
        // A "TW" value of hbc.country overrides every locale property.
        if (isTaiwanRom()) {
            AppLogger2.logVerbose("DefaultHomeCountryImpl", "getHomeCountryFromRom, hbc.country is tw");
            return "TW";
        }
        String localeRegion = PropertyUtil.getSystemProperty("ro.product.locale.region");
        if (!StringUtils.isEmpty(localeRegion)) {
            AppLogger2.logVerbose("DefaultHomeCountryImpl", "ro.product.locale.region=" + localeRegion);
            // Upper-cases in the US locale so the case mapping does not depend on the device
            // language.
            region = localeRegion.toUpperCase(Locale.US);
        } else {
            String property = PropertyUtil.getSystemProperty("ro.product.locale");
            if (!StringUtils.isEmpty(property)) {
                AppLogger2.logVerbose("DefaultHomeCountryImpl", "ro.product.locale=" + property);
                if (property.contains("CN")) {
                    return "CN";
                }
            }
            // Takes the part after the last '-' of the locale as the region.
            int dashIndex = property.lastIndexOf("-");
            if (dashIndex >= 0) {
                dashIndex++;
                // For "en-GB" the cut starts after the dash and yields "GB". A trailing dash, as
                // in "en-", leaves the value whole.
                if (dashIndex < property.length()) {
                    property = SafeString.substring(property, dashIndex);
                }
            }
            if (!StringUtils.isEmpty(property)) {
                return property.toUpperCase(Locale.US);
            }
            region = property;
        }
        return region;
    }

    @Override
    public boolean isRegionChina() {
        return "CN".equalsIgnoreCase(PropertyUtil.getSystemProperty("ro.product.locale.region"));
    }

    @Override
    public String getHomeCountry() {
        // Compares against the stored field so the info log fires only when the stored value
        // changes.
        if (!NullSafe.nullToEmpty("CN").equals(homeCountry)) {
            homeCountry = "CN";
            AppLogger2.logInfo("DefaultHomeCountryImpl", "getHomeCountry(): " + "CN");
        }

        return "CN";
    }

    @Override
    public String getServiceCountry() {
        String country = UserSession.getInstance().getHomeCountry();
        if (!TextUtils.isEmpty(country)) {
            return country;
        } else {
            return resolveHomeCountry();
        }
    }
}
