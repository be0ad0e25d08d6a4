/*
 * Static build-flavor settings. Most getters return fixed values, getConstant reads a small map
 * filled in the static block, and isSignInvalid compares the app's signing digests with a digest
 * stored as a string resource.
 */
package com.tortetia.litegames;

import android.content.Context;

import com.huawei.appmarket.sdk.foundation.http.SafeHttpsSetting;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.HashMap;
import java.util.Map;

public class FlavorsConfig {
    /**
     * Filled once by the static initializer below and never changed by the shown methods.
     */
    private static final Map<String, String> constants = new HashMap();

    public static void initialize() {
    }

    public static void reset() {
        noop();
    }

    public static boolean isEnabled() {
        return true;
    }

    public static String getDownloadPath() {
        return "/appdl/YOUR_APP_ID";
    }

    public static long getSalt() {
        return 2850086000492724635L;
    }

    public static SafeHttpsSetting getHttpsSetting() {
        return null;
    }

    /**
     * Callers get null here, not an empty map.
     */
    public static Map<String, String> getExtraHeaders() {
        return null;
    }

    public static boolean isSignInvalid() {
        // isNotReady negates isReady, which returns true, so this early exit is not taken.
        if (isNotReady()) {
            return false;
        }

        Context context = ApplicationWrapper.getInstance().getContext();
        boolean signMatches = false;
        // An exception leaves signMatches false, so a failed digest lookup counts as an invalid
        // signature.
        try {
            // The signature is valid only if the digest collection contains the resource string
            // exactly; any difference in case or format counts as a mismatch.
            signMatches = com.huawei.fastapp.api.utils.PackageUtils.getSignatureDigests(context, context.getPackageName())
                    .contains(context.getString(R.string.hiapp_sign_sha256));

        } catch (Exception e) {
            AppLogger2.logError("FlavorsConfig", "checkSignInvalid UnsupportedEncodingException");
        }

        return !signMatches;
    }

    public static boolean isNotReady() {
        return !isReady();
    }

    public static boolean isPreview() {
        return false;
    }

    public static boolean isReady() {
        return true;
    }

    public static String getConstant(String key) {
        // getConstant("GES") gives "gameserver/api/", while an unknown or null key gives "" rather
        // than null.
        return constants != null && key != null && constants.containsKey(key) ? (String) constants.get(key) : "";
    }

    static {
        constants.put("GES", "gameserver/api/");
        constants.put("DYNLOADERURL", "distinfra");
    }

    private static void noop() {
    }
}
