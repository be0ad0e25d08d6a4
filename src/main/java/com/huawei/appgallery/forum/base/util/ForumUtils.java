/*
 * Small forum helpers: mapping a domain string to a DOMAIN, parsing integers with a fallback, and
 * reading this app's own version code and version name from the package manager.
 */
package com.huawei.appgallery.forum.base.util;

import android.content.pm.PackageManager;

import com.huawei.appgallery.forum.base.DOMAIN;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.base.Logger;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ForumUtils {


    private static final String TAG = "ForumUtils";

    /**
     * Compares val with ALL, KID, GAME, EDU and MIXED, in that order. Any other value gets a new
     * anonymous DOMAIN that returns val, or for null the ForumContext domain value read at each
     * getValue call.
     */
    public static DOMAIN getDomain(String val) {
        if (DOMAIN.ALL.getValue().equals(val)) {
            return DOMAIN.ALL;
        }
        if (DOMAIN.KID.getValue().equals(val)) {
            return DOMAIN.KID;
        }
        if (DOMAIN.GAME.getValue().equals(val)) {
            return DOMAIN.GAME;
        }
        if (DOMAIN.EDU.getValue().equals(val)) {
            return DOMAIN.EDU;
        }
        if (DOMAIN.MIXED.getValue().equals(val)) {
            return DOMAIN.MIXED;
        }
        return new DOMAIN() {
            @Override
            public String getValue() {
                return val == null ? ForumContext.getInstance().getDomainValue() : val;
            }
        };
    }


    /**
     * Returns defaultCount for null, empty or non-numeric text and for values outside int range.
     * For example, "12" gives 12 and "1.5" gives the default.
     */
    public static int getValueByString(String value, int defaultCount) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return defaultCount;
        }
    }

    /**
     * Any failure, including a missing context or a package lookup error, is logged and yields 0.
     */
    public static int getVersionCode() {
        try {
            String packageName = ApplicationWrapper.getInstance().getContext().getPackageName();
            return ApplicationWrapper.getInstance().getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
        } catch (Exception exception) {
            Logger.e(TAG, "getVersionCode error.", exception);
        }
        return 0;
    }

    /**
     * Same lookup as getVersionCode, but returns the version name, or "" on failure.
     */
    public static String getVersionName() {
        try {
            String packageName = ApplicationWrapper.getInstance().getContext().getPackageName();
            return ApplicationWrapper.getInstance().getContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
        } catch (Exception exception) {
            Logger.e(TAG, "getVersionCode error.", exception);
        }
        return "";
    }

}
