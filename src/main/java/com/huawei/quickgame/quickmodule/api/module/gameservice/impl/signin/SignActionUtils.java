/*
 * Builds the per-user, per-app key used to cache sign-in state and recovers a trace id from a
 * cached sign-in value.
 */
package com.huawei.quickgame.quickmodule.api.module.gameservice.impl.signin;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hbs2.framework.fastdownload.Hex;
import com.huawei.quickgame.quickmodule.api.module.gameservice.impl.request.JGWRequest;
import com.huawei.appgallery.base.utils.SHA256;

/**
 * 签入行为工具类
 */
public class SignActionUtils {
    public static final String SEPARATOR = "#";
    /**
     * getTraceIdByCache accepts a cached value only when splitting on '#' yields exactly this many
     * parts, empty inner parts included.
     */
    public static final int SIGNIN_CACHED_PARTS_COUNT = 7;
    public static final int USER_ID_INDEX = 0;
    public static final int APP_ID_INDEX = 1;
    public static final int PID_INDEX = 2;
    public static final int RANDOM_KEY_INDEX = 3;
    private static final String TAG = "SignActionUtils";

    /**
     * The key is the hex of the uid's SHA-256, then "#", then the app id. The uid is
     * read at call time.
     */
    public static String buildSignActionMemoKey(String appId) {
        // For uid U and app A the key is hex(SHA-256(U))#A, so every app of one user shares the
        // same hash prefix.
        return Hex.encodeHexString(SHA256.digest(JGWRequest.getUid()), false) + SEPARATOR
                + appId;
    }

    /**
     * Returns the first four '#'-separated parts rejoined with '#', or null with an error log when
     * the part count differs.
     */
    public static String getTraceIdByCache(String preSignInValue) {
        String[] inValueArray = preSignInValue.split(SEPARATOR);
        if (inValueArray.length != SIGNIN_CACHED_PARTS_COUNT) {
            FastLogUtils.eF(TAG, "illegal signInCachedValue format");
            return null;
        }
        return inValueArray[USER_ID_INDEX] + "#"
                + inValueArray[APP_ID_INDEX] + "#"
                + inValueArray[PID_INDEX] + "#"
                + inValueArray[RANDOM_KEY_INDEX];
    }
}
