package com.huawei.fastapp.agreement;

import android.app.Application;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Wrapper of agreement for service country and product country.
 *
 */
public class AgreementUtil {
    public static final String SERVICE_COUNTRY_CHINA = "CN";

    public static final String PRODUCT_COUNTRY_CHINA = "zh-CN";

    private static final String TAG = "AgreementUtil";

    private static final Set<String> EUROPE_COUNTRIES = new HashSet<>(Arrays.asList("AD", "AL", "AT", "BA",
        "BE", "BG", "BY", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FO", "FR", "GB", "GI", "GR", "HR", "HU",
        "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MC", "MD", "ME", "MK", "MT", "NL", "NO", "PL", "PT", "RO", "RS",
        "SE", "SI", "SK", "SM", "UA", "VA", "XK"));

    /**
     * Shared instance. Until init supplies both an application and a proxy, every getter returns
     * the China defaults.
     */
    public static final AgreementUtil INST = new AgreementUtil();

    private Application application;

    private String productCountry;

    private IAgreement proxy;

    /**
     * get the product country. for example "zh-CN"
     *
     * @return the product country.
     */
    public String getProductCountry() {
        // Without init, the product country is fixed to "zh-CN" and system properties are never
        // read.
        if (proxy == null || application == null) {
            FastLogUtils.i(TAG, "it is cart app");
            return PRODUCT_COUNTRY_CHINA;
        }

        return getProductCountryInSDK();
    }

    // Reads the product locale from system properties once and caches it.
    private String getProductCountryInSDK() {
        // Only a non-empty result is cached. After a failed or empty lookup, the properties are
        // read again on the next call.
        if (!TextUtils.isEmpty(productCountry)) {
            return productCountry;
        }

        try {
            final Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");

            final Method systemPropertiesGetMethod = systemPropertiesClass
                    .getDeclaredMethod("get", String.class);

            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            final Object langObject = systemPropertiesGetMethod.invoke(systemPropertiesClass,
                    "ro.product.locale.language");

            final Object countryObject = systemPropertiesGetMethod.invoke(systemPropertiesClass,
                    "ro.product.locale.region");

            String productLang = "";
            if (langObject != null && langObject instanceof String) {
                productLang = (String) langObject;
            }

            String productRegion = "";
            if (countryObject != null && countryObject instanceof String) {
                productRegion = (String) countryObject;
            }

            // Both parts are needed to build the value, e.g. "zh" and "CN" give "zh-CN". Otherwise
            // the combined ro.product.locale value is used unchanged.
            if (!TextUtils.isEmpty(productLang) && !TextUtils.isEmpty(productRegion)) {
                productCountry = productLang + "-" + productRegion;
            } else {
                final Object productLocaleObject = systemPropertiesGetMethod
                        .invoke(systemPropertiesClass,
                                "ro.product.locale");
                if (productLocaleObject instanceof String) {
                    productCountry = (String) productLocaleObject;
                }
            }
        } catch (ClassNotFoundException e) {
            FastLogUtils.e(TAG, " getProductCountry ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            FastLogUtils.e(TAG, " getProductCountry NoSuchMethodException.");
        } catch (IllegalArgumentException e) {
            FastLogUtils.e(TAG, "getProductCountry IllegalArgumentException.");
        } catch (IllegalAccessException e) {
            FastLogUtils.e(TAG, "getProductCountry IllegalAccessException.");
        } catch (InvocationTargetException e) {
            FastLogUtils.e(TAG, "getProductCountry InvocationTargetException.");
        } catch (Exception e) {
            FastLogUtils.e(TAG, "getProductCountry other exception.");
        }

        // May be null or empty when reflection fails or no property is set. isProductCountryChina
        // then yields false, because it calls equalsIgnoreCase on the constant.
        return productCountry;
    }

    /**
     * get the service country.
     *
     * @return the service country.
     */
    public String getServiceCountry() {
        final String serviceCountry = getAgreedServiceCountry();
        // "CN" is substituted only when the agreed country is empty and the product locale is
        // "zh-CN". Otherwise the agreed value is returned even if it is empty or null.
        if (TextUtils.isEmpty(serviceCountry) && isProductCountryChina()) {
            return SERVICE_COUNTRY_CHINA;
        }
        return serviceCountry;
    }

    /**
     * get the agreement service country.
     *
     * @return agreement service country.
     */
    String getAgreedServiceCountry() {
        if (proxy == null || application == null) {
            FastLogUtils.i(TAG, "it is cart app");
            return SERVICE_COUNTRY_CHINA;
        }
        return proxy.getAgreedServiceCountry(application);
    }

    /**
     * init the agreement.
     *
     * @param application fastapp application.
     * @param proxy actual server agreement implemented by user.
     */
    public void init(Application application, IAgreement proxy) {
        // Passing null for either argument brings back the fallback values in all getters.
        this.application = application;
        this.proxy = proxy;
    }

    /**
     * get the country code of the device.
     *
     * @return country code, for example "CN".
     */
    public String getCountryCode() {
        if (proxy == null || application == null) {
            FastLogUtils.i(TAG, "it is cart app");
            return SERVICE_COUNTRY_CHINA;
        }

        return proxy.getCountryCode(application);
    }

    /**
     * Whether the user has agreed to the service agreement. Without init there is no agreement
     * service, so nothing counts as agreed.
     *
     * @return true once the user has agreed.
     */
    public boolean isAgreed() {
        return proxy != null && proxy.isAgreed();
    }

    /**
     * get the region of the service country: "Europe" for a European country, otherwise the
     * service country itself.
     *
     * @return the region of the service country.
     */
    public String getRegion() {
        String country = getServiceCountry();
        return EUROPE_COUNTRIES.contains(country) ? "Europe" : country;
    }

    /**
     * Whether the product is for chinese or not.
     *
     * @return true means the product is for chinese, otherwise false.
     */
    public boolean isProductCountryChina() {
        return AgreementUtil.PRODUCT_COUNTRY_CHINA.equalsIgnoreCase(getProductCountry());
    }

    /**
     * Whether the service country is for chinese or not.
     *
     * @return true means the service country is for chinese, otherwise false.
     */
    public boolean isServiceCountryChina() {
       return AgreementUtil.SERVICE_COUNTRY_CHINA.equalsIgnoreCase(getServiceCountry());
    }
}
