package com.huawei.quickgame.quickmodule.api.module.gameservice.utils;

import android.text.TextUtils;

import com.tortetia.litegames.j65;

public class JosBuildEx {

    private static final String SUPPORT_ODM = "1";

    private static final String NOT_SUPPORT_ODM = "0";

    private static int serviceType = 0;

    private static int serviceTypeHonor = 46;

    private static int serviceTypeHuawei = 47;

    public static String getManufacturer() {

        String Mu_Manufacturer = j65.a;


        // Returns an empty string instead of null, so callers can concatenate or compare the value
        // without a null check.
        return TextUtils.isEmpty(Mu_Manufacturer) ? "" : Mu_Manufacturer;
    }


    public static String getODMType() {
        return j65.d ? SUPPORT_ODM : NOT_SUPPORT_ODM;
    }


    public static String getBrand() {
        String brand = j65.b;
        return TextUtils.isEmpty(brand) ? "" : brand;
    }


    public static int getServiceType() {
        // The first computed value is cached. Any later change in j65.c is not seen for the rest
        // of the process.
        if (serviceType > 0) {
            return serviceType;
        }


        if (j65.c) {
            serviceType = serviceTypeHonor;
            return serviceType;
        }
        serviceType = serviceTypeHuawei;
        return serviceType;
    }
}
