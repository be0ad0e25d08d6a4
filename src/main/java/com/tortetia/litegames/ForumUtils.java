/*
 * Forum helpers that map a string to a known DomainType constant, parse an int with a fallback,
 * and read this app's version code and version name from the PackageManager.
 */
package com.tortetia.litegames;

import android.content.pm.PackageManager;

import com.huawei.appgallery.forum.base.DomainType;
import com.huawei.appgallery.forum.base.ForumContext;
import com.huawei.appgallery.forum.base.ForumLog;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ForumUtils {

    /**
     * The value is compared with each constant's value in turn, and the first match is returned.
     * An unmatched value, including null, yields a new anonymous DomainType.
     */
    public static DomainType fromValue(String value) {
        if (DomainType.ZERO.getValue().equals(value)) {
            return DomainType.ZERO;

        }
        if (DomainType.TWO.getValue().equals(value)) {
            return DomainType.TWO;
        }
        if (DomainType.GAME.getValue().equals(value)) {
            return DomainType.GAME;
        }
        if (DomainType.THREE.getValue().equals(value)) {
            return DomainType.THREE;
        }
        if (DomainType.FOUR.getValue().equals(value)) {
            return DomainType.FOUR;
        }

        return new DomainType() {
            @Override
            public String getValue() {
                // For a null value, the domain is read from ForumContext on every getValue call,
                // so it follows the current setting rather than a snapshot.
                return value == null ? ForumContext.getInstance().getDomainValue() : value;
            }
        };
    }

    /**
     * Null, empty or non-numeric text all make Integer.parseInt throw NumberFormatException, which
     * returns defaultValue; for example, "12a" with default 5 gives 5.
     */
    public static int parseIntOrDefault(String integer, int defaultValue) {
        try {
            return Integer.parseInt(integer);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Any lookup failure is logged and returns 0.
     */
    public static int getVersionCode() {
        try {
            String pkgName = ApplicationWrapper.getInstance().getContext().getPackageName();
            return ApplicationWrapper.getInstance().getContext().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA).versionCode;
        } catch (Exception e) {
            ForumLog.logException("ForumUtils", "getVersionCode error.", e);
            return 0;
        }
    }

    /**
     * Any lookup failure is logged and returns an empty string.
     */
    public static String getVersionName() {
        try {
            String pkgName = ApplicationWrapper.getInstance().getContext().getPackageName();
            return ApplicationWrapper.getInstance().getContext().getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA).versionName;
        } catch (Exception e) {
            ForumLog.logException("ForumUtils", "getVersionCode error.", e);
            return "";
        }
    }

}
