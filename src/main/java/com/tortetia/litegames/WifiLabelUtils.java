/*
 * Rewrites Wi-Fi wording in a string resource to the WLAN label when the device prefers WLAN
 * naming. getLocalizedWifiName reloads the preference flag and the localized labels into static
 * fields on every call, resolves the resource, then swaps the first matching Wi-Fi spelling for
 * the WLAN label.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.res.Resources;

public abstract class WifiLabelUtils {
    /**
     * Defaults used until loadLabels reads localized strings; wifiUpperLabel is never reloaded.
     */
    private static String wifiLabel = "WiFi";
    private static String wifiHyphenLabel = "Wi-Fi";
    private static String wifiUpperLabel = "WI-FI";
    private static String wlanLabel = "WLAN";
    private static boolean useLocalizedLabel;

    /**
     * The preference flag is refreshed even when the context or its resources are null; in that
     * case the defaults or previously loaded labels stay in place.
     */
    private static void loadLabels(Context context) {
        useLocalizedLabel = DeviceInfo2.getInstance().isWlanPreferred();
        if (context == null) {
            return;
        }
        Resources res = context.getResources();
        if (res == null) {
            return;
        }
        wlanLabel = context.getString(WifiStrings.WLAN);
        wifiLabel = context.getString(WifiStrings.WIFI);
        wifiHyphenLabel = context.getString(WifiStrings.WI_FI);
    }

    private static boolean shouldForceLabels() {
        return false;
    }

    private static boolean shouldUseLabels() {
        return useLocalizedLabel;
    }

    public static String getLocalizedWifiName(Context context, int resId) {
        loadLabels(context);
        String label = context.getString(resId);
        return localizeWifiName(label);
    }

    private static String localizeWifiName(String label) {
        if (label == null) {
            return "";
        }
        // shouldForceLabels always returns false, so only the device preference decides whether
        // anything is replaced.
        if (shouldUseLabels() || shouldForceLabels()) {
            String replace = "";
            boolean found = false;
            // Spellings are tried in priority order and only the first one found is replaced, at
            // every occurrence. Example with the defaults: "Use Wi-Fi only" becomes "Use WLAN
            // only", while "WiFi or Wi-Fi" becomes "WLAN or Wi-Fi".
            if(label.contains(wifiLabel)){
                replace = wifiLabel;
                found = true;
            }
            else if(label.contains(wifiHyphenLabel)){
                replace = wifiHyphenLabel;
                found = true;
            }
            else if(label.contains(wifiUpperLabel)){
                replace = wifiUpperLabel;
                found = true;
            }
            if(found){
                label = label.replace(replace, wlanLabel);
            }
        }
            return label;
    }
}
