/*
 * Reads device build properties from HwBuildEx and returns them in forms that need no null checks:
 * manufacturer and brand fall back to an empty string, the ODM flag becomes "1" or "0", and the
 * service type is worked out once from HwBuildEx.IS_HONOR and then kept in a static field.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.utils;

import android.text.TextUtils;

import com.huawei.appgallery.base.os.HwBuildEx;

public class JosBuildEx {

    private static final String SUPPORT_ODM = "1";

    private static final String NOT_SUPPORT_ODM = "0";

    /**
     * Zero marks "not yet computed". getServiceType only ever stores 46 or 47, both positive, so
     * its cache check recognises any stored value.
     */
    private static int serviceType = 0;

    private static int serviceTypeHonor = 46;

    private static int serviceTypeHuawei = 47;

    public static String getManufacturer() {

        String Mu_Manufacturer = HwBuildEx.MANUFACTURER;


        return TextUtils.isEmpty(Mu_Manufacturer) ? "" : Mu_Manufacturer;
    }


    public static String getODMType() {
        return HwBuildEx.USE_BRAND_CUST ? SUPPORT_ODM : NOT_SUPPORT_ODM;
    }


    public static String getBrand() {
        String brand = HwBuildEx.BRAND;
        return TextUtils.isEmpty(brand) ? "" : brand;
    }


    public static int getServiceType() {
        // The first computed value is cached. Any later change in HwBuildEx.IS_HONOR is not seen for
        // the rest of the process.
        if (serviceType > 0) {
            return serviceType;
        }


        if (HwBuildEx.IS_HONOR) {
            serviceType = serviceTypeHonor;
            return serviceType;
        }
        serviceType = serviceTypeHuawei;
        return serviceType;
    }
}
