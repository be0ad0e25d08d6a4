/*
 * Joins the non-empty parts of a postal address into one space-separated string, in one of two
 * fixed orders; null and empty parts are skipped, and all-empty input gives an empty string.
 */
package com.huawei.fastapp.webapp.utils;

import android.text.TextUtils;

/**
 * CN address.
 */
public class CountryUtils {
    /**
     * CNchinese address
     *
     * @param name information
     * @param postalCode postcode
     * @param province address information
     * @param city address information
     * @param address address information
     * @return address information
     */
    public static String chineseAddress(String name, String postalCode, String province, String city,
            String address) {
        // The order here is name, postal code, province, city, street. Each later part is prefixed
        // with a space even when name is empty, so postal code "100000" alone gives " 100000".
        String toReturn = "";
        if (!TextUtils.isEmpty(name)) {
            toReturn = name;
        }

        if (!TextUtils.isEmpty(postalCode)) {
            toReturn = toReturn + " " + postalCode;
        }

        if (!TextUtils.isEmpty(province)) {
            toReturn = toReturn + " " + province;
        }

        if (!TextUtils.isEmpty(city)) {
            toReturn = toReturn + " " + city;
        }
        if (!TextUtils.isEmpty(address)) {
            toReturn = toReturn + " " + address;
        }

        return toReturn;
    }

    /**
     * The output order is name, street, city, province, postal code, which differs from the
     * parameter order; the same leading-space rule applies when name is empty.
     */
    public static String foreignAddress(String province, String city, String address, String name,
            String postalCode) {
        String toReturn = "";
        if (!TextUtils.isEmpty(name)) {
            toReturn = name;
        }


        if (!TextUtils.isEmpty(address)) {
            toReturn = toReturn + " " + address;
        }

        if (!TextUtils.isEmpty(city)) {
            toReturn = toReturn + " " + city;
        }

        if (!TextUtils.isEmpty(province)) {
            toReturn = toReturn + " " + province;
        }

        if (!TextUtils.isEmpty(postalCode)) {
            toReturn = toReturn + " " + postalCode;

        }


        return toReturn;
    }
}
