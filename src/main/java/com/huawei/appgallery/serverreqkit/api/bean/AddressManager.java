/*
 * Keeps a process-wide registry of named service addresses, each an AddressEntry with a primary
 * and a backup address, which can be overridden per site id. Lookups try the per-site map first
 * and fall back to the global map. A numSlash other than null, -1 or 0 selects a suffixed key, so
 * key "store" with numSlash 2 is stored and read as "store.site2". Storing under the "ota.host"
 * key also pushes that host, with port 443, into DeviceStateKit.
 */
package com.huawei.appgallery.serverreqkit.api.bean;

import com.tortetia.litegames.DeviceStateKit;

import java.util.HashMap;
import java.util.Map;

public abstract class AddressManager {
    private static Map<String, AddressEntry> addresses = new HashMap<>();
    private static final Map<Integer, Map<String, AddressEntry>> siteAddresses = new HashMap<>();

    public static String getSiteAddress(int siteId, String addrKey) {
        return resolveSiteAddress(siteId, addrKey, null);
    }

    /**
     * The site map is checked with the suffixed key. If the site is unknown or lacks that key,
     * resolution falls through to the global map with the same addrKey and numSlash, so the result
     * can be "" when neither map has it.
     */
    public static String resolveSiteAddress(int siteId, String addrKey, Integer numSlash) {
        if (siteAddresses.containsKey(siteId)) {
            String key =
                numSlash == null || numSlash == -1 || numSlash == 0 ?
                    addrKey : addrKey + ".site" + numSlash;

            Map<String, AddressEntry> map = siteAddresses.get(siteId);
            if (map.containsKey(key)) {
                AddressEntry entry = map.get(key);
                // An entry flagged useBackup yields its backup address. Otherwise getActiveAddress
                // applies, which returns addr while useBackup is false.
                return entry.isUseBackup() ? entry.getBackupAddress() : entry.getActiveAddress();
            }
        }

        return resolveAddress(addrKey, numSlash);
    }

    public static String getAddress(String addrKey) {
        return resolveAddress(addrKey, null);
    }

    public static String resolveAddress(String key, Integer numSlash) {
        String addrKey = (numSlash == null || numSlash == -1 || numSlash
            == 0) ? key : key + ".site" + numSlash;
        AddressEntry addressEntry = addresses.get(addrKey);
        // A missing key gives an empty string rather than null.
        if (addressEntry == null) {
            return "";
        }
        return addressEntry.isUseBackup() ? addressEntry.getBackupAddress()
            : addressEntry.getActiveAddress();
    }

    /**
     * Unlike resolveSiteAddress, the site lookup here uses addrKey as given, with no ".site"
     * suffix.
     */
    public static AddressEntry getSiteEntry(int siteId, String addrKey) {

        if (siteAddresses.containsKey(siteId)) {

            Map<String, AddressEntry> map = siteAddresses.get(siteId);
            if (map.containsKey(addrKey)) {
                return map.get(addrKey);
            }
        }

        return getEntry(addrKey);
    }

    public static AddressEntry getEntry(String addrKey) {
        AddressEntry addressEntry = addresses.get(addrKey);

        // Callers never get null: an unknown key yields a fresh entry whose addr is "" and whose
        // backup is null, and that entry is not stored in the map.
        return addressEntry == null ? new AddressEntry() : addressEntry;
    }

    public static void setAddress(String key, AddressEntry addressEntry) {
        putAddress(key, addressEntry, null);
    }

    public static void putAddress(String key, AddressEntry addressEntry, Integer numSlash) {
        String addrKey = (numSlash == null || numSlash == -1 || numSlash
            == 0) ? key : key + ".site" + numSlash;
        addresses.put(addrKey, addressEntry);

        // The host is read back through getAddress, so it follows the same backup rule as any
        // other lookup.
        if (key.equals("ota.host")) {
            DeviceStateKit
                .setHost(AddressManager.getAddress("ota.host"));
            DeviceStateKit.setPort(443);
        }
    }


    /**
     * Only addr has a setter here; useBackup starts false and backupAddr starts null.
     */
    public static class AddressEntry {
        private String addr = "";
        private boolean useBackup = false;
        private String backupAddr;

        public String getActiveAddress() {
            return useBackup ? backupAddr : addr;
        }

        public String getBackupAddress() {
            return backupAddr;
        }

        public boolean isUseBackup() {
            return useBackup;
        }

        public void setAddr(String paramString) {
            addr = paramString;
        }

        public String toString() {
            return "addr=" + addr + ", useBackupAddr=" + useBackup + ", backupAddr=" + backupAddr;
        }
    }
}
