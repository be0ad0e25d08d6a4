/*
 * Builds the network kit's init options as a JSON string with a single "enable_ipv6" entry, and
 * saves the flag value the kit hands back into shared preferences. A later getInitSuccessOptions
 * call reads that flag again, and an unset flag reads as "1".
 */
package com.tortetia.litegames;

import com.huawei.appmarket.sdk.foundation.http.INetworkOptionChecker;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConfigChecker implements INetworkOptionChecker {
    private static final String TAG = "NetworkKitConfig";

    private static final String CONFIG_NAME = "enable_ipv6";

    private static final String FLAG_IPV6_ENABLE = "APPGALLERYMINIGAMES_IPV6_ENABLE";

    private static final String DEFAULT_IPV6_ENABLE = "1";

    private static final String IPV6_FLAG = "0";

    private String getIpv6Setting() {
        return com.huawei.appmarket.support.storage.FlagSharedPref
                .getInstance()
                .getString(FLAG_IPV6_ENABLE, DEFAULT_IPV6_ENABLE);
    }

    @Override
    public String getInitSuccessOptions() {
        String ipv6Setting = getIpv6Setting();
        boolean isChinaArea = HomeCountryUtils.isRegionFlagSet();
        AppLogger2.logInfo(TAG, "isChinaArea: " + isChinaArea);
        String enableIpv6 = "false";
        // IPv6 is on only when the region flag is set and the stored flag is not "0". Example:
        // region set and the flag unset (so "1") gives "true"; a flag of "0" or a cleared region
        // gives "false".
        if (isChinaArea && !IPV6_FLAG.equals(ipv6Setting)) {
            enableIpv6 = "true";
        }

        JSONObject options = new JSONObject();
        try {
            // The value is the string "true" or "false", not a JSON boolean.
            options.put(CONFIG_NAME, enableIpv6);
        } catch (JSONException e) {
            // If put fails, the object stays empty and "{}" is returned.
            AppLogger2.logError(TAG, "getInitSuccessOptions JSONException");
        }
        String optionsStr = options.toString();
        AppLogger2.logInfo(TAG, "getInitSuccessOptions: " + optionsStr);
        return optionsStr;
    }

    @Override
    public void saveConfigValue(String s) {
        com.huawei.appmarket.support.storage.FlagSharedPref
                .getInstance()
                .putString(FLAG_IPV6_ENABLE, s);
    }
}
