/*
 * Android system property keys for the product's default locale and its region.
 */
package com.huawei.appmarket.framework.bean.constant;

public interface SystemPropertyValues {

    /**
     * Android系统的 "ro.product.locale"这个属性值。
     */
    String PROP_LOCALE_KEY = "ro.product.locale";

    /**
     * Android系统的 "ro.product.locale.region"这个属性值
     */
    String PROP_REGION_KEY = "ro.product.locale.region";
}
