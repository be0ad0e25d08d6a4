/*
 * Process-wide singleton that answers country and language questions for agreement logic. Until
 * init supplies both an Application and a HuaweiAccountProvider, every query falls back to "CN" or
 * "zh-CN". After init, country codes come from the provider and the language tag comes from device
 * system properties. getCountry and isChinaCountry build on getServiceCountry, and isChineseLocale
 * builds on getLanguageTag, so whether init has run decides which path all of them take.
 */
package com.tortetia.litegames;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AgreementUtil {
    public static final AgreementUtil instance = new AgreementUtil();

    /**
     * Cache for the system-property language tag. An empty or null value never counts as cached,
     * so the properties are read again on the next call.
     */
    private String productCountry;
    private HuaweiAccountProvider agreementService;

    private Application application;

    private String getProductCountry() {
        String logMsg = "getProductCountry other exception.";
        if (!TextUtils.isEmpty(productCountry)) {
            return productCountry;
        }

        // SystemProperties is reached by reflection. invoke is given the Class object as receiver,
        // which a static method ignores.
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", new Class<?>[]{String.class});
            Object countryObj = get.invoke(systemProperties, new Object[]{"ro.product.locale.language"});
            Object areaObj = get.invoke(systemProperties, new Object[]{"ro.product.locale.region"});
            String country = "";
            if (null != countryObj && countryObj instanceof String) {
                country = (String) countryObj;
            }
            String area = "";
            if (null != areaObj && areaObj instanceof String) {
                area = (String) areaObj;
            }
            // Language and region are combined when both are present, so "zh" and "CN" give
            // "zh-CN". Otherwise the single ro.product.locale property is used as it is.
            if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(area)) {
                productCountry = country + "-" + area;
                return productCountry;
            }
            Object localeObj = get.invoke(systemProperties, new Object[]{"ro.product.locale"});
            if (localeObj instanceof String) {
                productCountry = (String) localeObj;
                return productCountry;
            }
            // Reached when the fallback property is not a String. The cache is returned unchanged
            // and may be null.
            return productCountry;
        } catch (ClassNotFoundException e) {
            logMsg = " getProductCountry ClassNotFoundException.";
        } catch (NoSuchMethodException e2) {
            logMsg = " getProductCountry NoSuchMethodException.";
        } catch (IllegalArgumentException e3) {
            logMsg = "getProductCountry IllegalArgumentException.";
        } catch (IllegalAccessException e4) {
            logMsg = "getProductCountry IllegalAccessException.";
        } catch (InvocationTargetException e5) {
            logMsg = "getProductCountry InvocationTargetException.";
        } catch (Exception e) {
        }
        // Only exception paths reach this line. A generic Exception keeps the default message, and
        // the returned value is whatever was cached, possibly null.
        FastLogUtils.e("AgreementUtil", logMsg);
        return productCountry;
    }

    String getServiceCountry() {
        if (null != agreementService && null != application) {
            return agreementService.getAgreedServiceCountry(application);
        }
        FastLogUtils.i("AgreementUtil", "it is cart app");
        return "CN";
    }

    public String getCountryCode() {
        if (null != agreementService && null != application) {
            return agreementService.getCountryCode(application);
        }
        FastLogUtils.i("AgreementUtil", "it is cart app");
        return "CN";
    }

    public String getLanguageTag() {
        if (null == agreementService || null == application) {
            FastLogUtils.i("AgreementUtil", "it is cart app");
            return "zh-CN";
        }
        return getProductCountry();
    }

    public String getCountry() {
        String country = getServiceCountry();
        // Without init, getServiceCountry already yields "CN". So this branch matters only when
        // the provider returns an empty country and the device tag equals "zh-CN", ignoring case.
        if (TextUtils.isEmpty(country) && isChineseLocale()) {
            return "CN";
        }
        return country;
    }

    /**
     * Both arguments must be non-null for the provider-backed answers. A null for either one
     * restores the fallback values.
     */
    public void init(Application application2, HuaweiAccountProvider accountProvider) {
        application = application2;
        agreementService = accountProvider;
    }

    public boolean isChineseLocale() {
        return "zh-CN".equalsIgnoreCase(getLanguageTag());
    }

    public boolean isChinaCountry() {
        return "CN".equalsIgnoreCase(getCountry());
    }
}
