/*
 * Static helpers over the agreement module and the sign manager. They read the signing entity,
 * decide whether the base service statement counts as signed for the current home country, and
 * write signed flags per device or per user.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appmarket.sdk.foundation.utils.StringUtils;
import com.huawei.appmarket.support.storage.FlagSharedPref;

/**
 * SigningState工具类
 *
 *
 */

public class SigningStateUtils {
    public static int getSigningEntity2() {
        return AgreementManager3.getAgreementModule().getSigningEntity();
    }

    public static boolean isSigningEntityOne() {
        return getSigningEntity2() == 1;
    }

    /**
     * Checks ro.product.locale first, then ro.product.locale.region; a blank or missing property
     * never excludes.
     */
    private static boolean isLocaleExcluded() {
        String pLocale = PropertyUtil.getSystemProperty("ro.product.locale");
        if (!StringUtils.isBlank(pLocale) && pLocale.contains("")) {
            return true;
        }

        String pLocaleRegion = PropertyUtil.getSystemProperty("ro.product.locale.region");
        if (!StringUtils.isBlank(pLocaleRegion) && pLocaleRegion.contains("")) {
            return true;
        }

        return false;
    }

    public static boolean isSigningEntityTwo() {
        return getSigningEntity2() == 2;
    }

    public static boolean isFeatureEnabled() {
        return SignManager.getInstance().isSignedIn();
    }

    /**
     * Compares the country stored when the statement was signed with the current home country;
     * TextUtils.equals treats two nulls as equal, so with no stored country and no home country
     * this returns true.
     */
    public static boolean isStatementSigned() {
        if (isLocaleExcluded()) {
            return false;
        }

        String signedHomeCountry = FlagSharedPref.getInstance().getString("oobe_base_service_statement_signed_country", null);
        String currentCountryCode = HomeCountryUtils.getHomeCountryCode();

        if (TextUtils.equals(currentCountryCode, signedHomeCountry)) {
            return true;
        }
        return false;
    }

    /**
     * A null callback is passed on as null; otherwise its onStateChanged becomes the module's
     * callback.
     */
    public static void reportSignResult(boolean signed, @Nullable PowerStateCallback callback) {
        AgreementManager3.getAgreementModule().reportSignResult(signed, callback == null ? null : callback::onStateChanged);
    }

    public static void setSignedWithKey(String key, boolean signed) {
        AgreementManager3.getAgreementModule().setSignedForDevice(key, signed);
    }

    public static void updateSignedFlag(String homeCountry, boolean isSigned) {
        AgreementManager3.getAgreementModule().setSignedForUser(homeCountry, isSigned);
    }
}
