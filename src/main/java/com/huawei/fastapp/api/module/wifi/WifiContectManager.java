/*
 * Static helpers for joining a Wi-Fi network through Android's WifiManager. getCipherType reads a
 * network's security type from the latest scan results, and createConfiguration turns that type
 * and a password into a WifiConfiguration. checkIfEncrypted prefers a saved configuration and
 * falls back to the scan results. SSIDs are matched in the double-quoted form Android stores, and
 * removeQuotes strips that form back off.
 */
package com.huawei.fastapp.api.module.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiContectManager {

    private static final String LOG_TAG = "WifiConcurrentMgr";

    private static final String WPA_CAPABILITY = "WPA";

    private static final String WPA_LOWER = "wpa";

    private static final String WEP_CAPABILITY = "WEP";

    private static final String WEP_LOWER = "wep";

    /**
     * INVALID means no scan result matched; NOPASS means a result matched but its capabilities
     * named neither WPA nor WEP.
     */
    public enum WifiCipherType {
        WIFICIPHER_WEP,

        WIFICIPHER_WPA,

        WIFICIPHER_NOPASS,

        WIFICIPHER_INVALID
    }

    /**
     * Returns true for an empty string because the loop never runs; isValidWepKey rules that case
     * out by checking the length first.
     */
    private static boolean isHexString(String wepKey) {
        int i = 0;
        while (i < wepKey.length()) {
            char ch = wepKey.charAt(i);
            if ((ch < '0' || ch > '9') && (ch < 'A' || ch > 'F') && (ch < 'a' || ch > 'f')) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * GetCipherType.
     *
     * @param wifiManager wifiManager
     * @param ssid ssid
     * @param bssid bssid
     * @return WifiCipherType
     */
    public static WifiCipherType getCipherType(WifiManager wifiManager, String ssid, String bssid) {
        // A null manager yields null, not WIFICIPHER_INVALID, so callers must handle both results.
        if (wifiManager == null) {
            return null;
        }
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults == null) {
            scanResults = new ArrayList<>();
        }
        // Both SSID and BSSID must match exactly. A match with empty capabilities is skipped, and
        // the search continues with the next result.
        for (ScanResult retSSID : scanResults) {
            if (!TextUtils.isEmpty(retSSID.SSID)
                && retSSID.SSID.equals(ssid)
                && !TextUtils.isEmpty(retSSID.BSSID)
                && retSSID.BSSID.equals(bssid)) {
                String capabilities = retSSID.capabilities;
                if (!TextUtils.isEmpty(capabilities)) {
                    // WPA is tested before WEP, so a capabilities string holding both, or one like
                    // [WPA2-PSK-CCMP][ESS], yields WPA; [ESS] alone yields NOPASS.
                    if (capabilities.contains(WPA_CAPABILITY) || capabilities.contains(WPA_LOWER)) {
                        return WifiCipherType.WIFICIPHER_WPA;
                    }
                    if (capabilities.contains(WEP_CAPABILITY) || capabilities.contains(WEP_LOWER)) {
                        return WifiCipherType.WIFICIPHER_WEP;
                    }
                    return WifiCipherType.WIFICIPHER_NOPASS;
                }
            }
        }
        return WifiCipherType.WIFICIPHER_INVALID;
    }

    /**
     * CreateConfiguration.
     *
     * @param mWifiManager mWifiManager
     * @param ssid ssid
     * @param bssid bssid
     * @param pwd pwd
     * @param type type
     * @return WifiConfiguration
     */
    public static WifiConfiguration createConfiguration(
        WifiManager mWifiManager,
        String ssid,
        String bssid,
        String pwd,
        WifiCipherType type) {
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.allowedAuthAlgorithms.clear();
        configuration.allowedGroupCiphers.clear();
        configuration.allowedKeyManagement.clear();
        configuration.allowedPairwiseCiphers.clear();
        configuration.allowedProtocols.clear();
        configuration.SSID = "\"" + ssid + "\"";
        configuration.BSSID = bssid;
        // Any saved network with the same SSID is removed from the manager here, although the new
        // configuration is only returned and not added. mWifiManager must be non-null because
        // findConfiguration calls it directly.
        WifiConfiguration existingConfig = findConfiguration(mWifiManager, ssid);
        if (existingConfig != null) {
            mWifiManager.removeNetwork(existingConfig.networkId);
        }
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            configuration.allowedKeyManagement.set(0);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            if (!TextUtils.isEmpty(pwd)) {
                // A hex key of 10, 26 or 58 characters is stored raw; any other key is quoted as
                // text, so abcde becomes "abcde". An empty password leaves wepKeys[0] null.
                if (isValidWepKey(pwd)) {
                    configuration.wepKeys[0] = pwd;
                } else {
                    configuration.wepKeys[0] = "\"" + pwd + "\"";
                }
            }
            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedAuthAlgorithms.set(1);
            configuration.allowedKeyManagement.set(0);
            configuration.wepTxKeyIndex = 0;
        } else if (type == WifiCipherType.WIFICIPHER_WPA) {
            // The passphrase is stored in quotes, and hiddenSSID is set so the network is probed
            // for even when it is not broadcasting.
            configuration.preSharedKey = "\"" + pwd + "\"";
            configuration.hiddenSSID = true;
            configuration.allowedAuthAlgorithms.set(0);
            configuration.allowedGroupCiphers.set(2);
            configuration.allowedKeyManagement.set(1);
            configuration.allowedPairwiseCiphers.set(1);
            configuration.allowedGroupCiphers.set(3);
            configuration.allowedPairwiseCiphers.set(2);
            configuration.status = 2;
        } else {
            FastLogUtils.d(LOG_TAG, "Other cases.");
        }
        return configuration;
    }

    private static boolean isValidWepKey(String wepKey) {
        int len = wepKey.length();
        if ((len == 10 || len == 26 || len == 58) && isHexString(wepKey)) {
            return true;
        }
        return false;
    }

    /**
     * IsEncrypted.
     *
     * @param mWifiManager mWifiManager
     * @param ssid ssid
     * @param bssid bssid
     * @return boolean
     */
    private static boolean isEncrypted(WifiManager mWifiManager, String ssid, String bssid) {
        // NOPASS, INVALID and the null returned for a null manager all count as not encrypted.
        WifiCipherType type = getCipherType(mWifiManager, ssid, bssid);
        if (type == WifiCipherType.WIFICIPHER_WPA || type == WifiCipherType.WIFICIPHER_WEP) {
            return true;
        }
        return false;
    }

    /**
     * FindConfiguration.
     *
     * @param mWifiManager mWifiManager
     * @param ssid ssid
     * @return WifiConfiguration
     */
    public static WifiConfiguration findConfiguration(WifiManager mWifiManager, String ssid) {
        List<WifiConfiguration> existingConfigs = mWifiManager.getConfiguredNetworks();
        if (existingConfigs != null && existingConfigs.size() > 0) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                // Saved SSIDs carry surrounding quotes, so the plain ssid is quoted before
                // comparing; the first match wins.
                if (existingConfig.SSID.equals("\"" + ssid + "\"")) {
                    return existingConfig;
                }
            }
        }
        return null;
    }

    /**
     * CheckIfEncrypted.
     *
     * @param mWifiManager mWifiManager
     * @param strSSID strSSID
     * @param strBSSID strBSSID
     * @return boolean
     */
    public static boolean checkIfEncrypted(WifiManager mWifiManager, String strSSID, String strBSSID) {
        // A saved configuration decides on its own. If none of key management bits 1, 2 or 3 is
        // set and it has no WEP key, the answer is false without consulting the scan results. The
        // scan-based check runs only when no saved network matches.
        WifiConfiguration configuration = findConfiguration(mWifiManager, strSSID);
        if (configuration != null) {
            if (configuration.allowedKeyManagement.get(1)) {
                return true;
            }
            if (configuration.allowedKeyManagement.get(2) || configuration.allowedKeyManagement
                .get(3)) {
                return true;
            }
            if (configuration.wepKeys[0] != null) {
                return true;
            }
            return false;
        }
        return isEncrypted(mWifiManager, strSSID, strBSSID);
    }

    /**
     * Remove quotes.
     *
     * @param original original String
     * @return string without the surrounding quotes
     */
    public static String removeQuotes(String original) {
        if (original == null) {
            return "";
        }
        String TransStr = original;
        if (TransStr.indexOf("\"") == 0) {
            TransStr = TransStr.substring(1, TransStr.length());
        }
        // The isEmpty guard matters for a lone quote: after the first strip the string is empty,
        // lastIndexOf gives -1, which equals length - 1, and substring(0, -1) would throw.
        // Example: "Home" with quotes becomes Home.
        if (!TransStr.isEmpty() && TransStr.lastIndexOf("\"") == TransStr.length() - 1) {
            TransStr = TransStr.substring(0, TransStr.length() - 1);
        }
        return TransStr;
    }
}
