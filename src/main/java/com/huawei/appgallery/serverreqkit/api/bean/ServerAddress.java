/*
 * Keeps a process-wide registry of server addresses in two static maps: a plain one, and one split
 * by an integer type. Each entry is stored under a key that is the name alone, or the name plus
 * ".site" and a site number. Setters store an AddressEntry and report the key and address to
 * AddressRecorder. Getters search the typed map first, fall back to the plain map, and return the
 * backup address when the entry is flagged to use it.
 */
package com.huawei.appgallery.serverreqkit.api.bean;

import com.huawei.gamebox.AddressRecorder;
import com.huawei.gamebox.AddressUtils;
import com.huawei.gamebox.DeviceStateKit;

import java.util.HashMap;
import java.util.Map;

public abstract class ServerAddress {
    public static final String STORE_SERVER = "server.store";
    public static final String UC_SERVER = "server.uc";
    public static final String MOBILE_WEB_URL = "mobileweb.url";

    public static final String AUTH_SERVICE = "appgallery.auth.service";

    /**
     * Plain registry from key to entry. setSiteAddress writes it; getSiteAddress and getEntry read
     * it.
     */
    private static Map<String, AddressEntry> addressMap = new HashMap<>();
    private static final String SITE = "site";

    /**
     * map<type,<url,addr>>.
     */
    private static final Map<Integer, Map<String, AddressEntry>> siteAddressMap = new HashMap<>();
    public static final String JXS_URL = "jxs.url";
        public static final String CGES_URL = "cges.url";
    public static final String GCS_URL = "gcs.url";
    public static final String UAS_URL = "uas.url";
    public static final String JGW_URL = "jgw.url";

    /**
     * FORUM_WAP_URL.
     */
    public static final String FORUM_WAP_URL = "forumwap.url";
    /**
     * GAME_WAP_URL_LOCAL.
     */
    public static final String GAME_WAP_URL_LOCAL = "gamewap.url.local";
    /**
     * CAS_DOMAIN_URL.
     */
    public static final String CAS_DOMAIN_URL = "casdomain.url";
    /**
     * AHEAD_CONN_URL.
     */
    public static final String AHEAD_CONN_URL = "ahead.conn.url";
    /**
     * 应用市场二代域名.
     */
    public static final String GALLERY_DOMAIN_URL = "gallery.domain.url";
    /**
     * 开发者联盟域名.
     */
    public static final String DEVELOPER_DOMAIN_URL = "developer.domain.url";
    /**
     * hms应用详情地址.
     */
    public static final String HMS_WAP_DETAIL = "hms.wap.detail";
    /**
     * hiapp应用详情地址.
     */
    public static final String GALLERY_WAP_DETAIL = "gallery.wap.detail";
    /**
     * ota.host.
     */
    public static final String OTA_HOST = "ota.host";
    /**
     * OTA 端口 .
     */
    private static final int OTA_PORT = 443;
    /**
     * FASTAPP_DOWNLOAD_URL.
     */
    public static final String FASTAPP_DOWNLOAD_URL = "fastapp.downloadurl";
    /**
     * 应用市场用户协议地址.
     */
    public static final String USER_PROTOCOL_DOMAIN = "user.protocol.domian";

    /**
     * 应用隐私政策地址.
     */
    public static final String APP_PRIVACY_DOMAIN = "app.privacy.domain";
    /**
     * 消费者隐私声明地址.
     */
    public static final String CONSUMER_PRIVACY_DOMAIN = "consumer.privacy.domain";

    public static final String DPS_SERVER = "server.dps";

    /**
     * 极验验证的后端服务器域名.
     */
    public static final String GEETEST_DOMAIN = "geetest.domain";
    /**
     * 极验验证的静态资源域名.
     */
    public static final String GEETEST_STATIC_URL = "geetest.static.url";

    /**
     * Passes a null site, so the lookup key is the bare name.
     */
    public static String getAddressByType(int type, String name) {
        return getAddressByTypeAndSite(type, name, null);
    }

    /**
     * The key gets a site suffix only for a site other than null, -1 and 0. For example, name
     * "server.store" with site 5 gives "server.store.site5", while site 0 gives "server.store". If
     * the type has no map, or its map lacks the key, the lookup falls through to getSiteAddress
     * with the same name and site.
     */
    public static String getAddressByTypeAndSite(int type, String name, Integer site) {
        if (siteAddressMap.containsKey(type)) {
            String key;
            if (site != null && site != -1 && site != 0) {
                key = name + "." + SITE + site;
            } else {
                key = name;
            }
            Map<String, AddressEntry> map = siteAddressMap.get(type);
            if (map.containsKey(key)) {
                AddressEntry addressEntry = map.get(key);
                String addr;
                // Reads the raw backup field when the flag is set, which is the same value getAddr
                // would return.
                if (addressEntry.isUseBackupAddr()) {
                    addr = addressEntry.getBackupAddr();
                } else {
                    addr = addressEntry.getAddr();
                }
                return addr;
            }
        }
        return getSiteAddress(name, site);
    }

    public static String getAddress(String name) {
        return getSiteAddress(name, null);
    }

    /**
     * Uses the same key rule as the typed lookup. Returns an empty string when nothing is stored
     * under the key.
     */
    public static String getSiteAddress(String name, Integer site) {
        String key;
        if (site != null && site != -1 && site != 0) {
            key = name + "." + SITE + site;
        } else {
            key = name;
        }
        AddressEntry addressEntry = addressMap.get(key);
        if (addressEntry == null) {
            return "";
        }
        String addr;
        if (addressEntry.isUseBackupAddr()) {
            addr = addressEntry.getBackupAddr();
        } else {
            addr = addressEntry.getAddr();
        }
        return addr;
    }

    /**
     * Empties both registries. Values already pushed to DeviceStateKit or AddressRecorder are not
     * touched.
     */
    public static void clearAddresses() {
        addressMap.clear();
        siteAddressMap.clear();
    }

    public static void setAddressByType(int type, String url, AddressEntry addressEntry) {
        setAddressByTypeAndSite(type, url, addressEntry, null);
    }

    /**
     * Creates the inner map for a type the first time that type is stored.
     */
    public static void setAddressByTypeAndSite(int type, String url, AddressEntry addressEntry,
                                               Integer site) {
        Map<String, AddressEntry> map = siteAddressMap.get(type);
        if (map == null) {
            map = new HashMap<>();
            siteAddressMap.put(type, map);
        }
        String key;
        if (site != null && site != -1 && site != 0) {
            key = url + "." + SITE + site;
        } else {
            key = url;
        }
        map.put(key, addressEntry);
        // The recorded value is getAddr(), which is already the backup when the entry's flag is
        // set.
        AddressRecorder.record(key, addressEntry.getAddr());
    }

    public static void setAddress(String url, AddressEntry addressEntry) {
        setSiteAddress(url, addressEntry, null);
    }

    public static void setSiteAddress(String url, AddressEntry addressEntry, Integer site) {
        String key;
        if (site != null && site != -1 && site != 0) {
            key = url + "." + SITE + site;
        } else {
            key = url;
        }
        addressMap.put(key, addressEntry);
        // Compares the bare url rather than the site key. The host pushed comes from the
        // unsuffixed entry, so a site-specific OTA entry pushes whatever the bare key holds, or an
        // empty string.
        if (url.equals(OTA_HOST)) {
            DeviceStateKit.setHost(getAddress(OTA_HOST));
            DeviceStateKit.setPort(OTA_PORT);
        }
        AddressRecorder.record(key, addressEntry.getAddr());
    }

    /**
     * The url is used as the key exactly as given, with no site suffix added. A caller wanting a
     * site entry must pass the full suffixed key.
     */
    public static AddressEntry getEntryByType(int type, String url) {
        if (siteAddressMap.containsKey(type)) {
            Map<String, AddressEntry> map = siteAddressMap.get(type);
            if (map.containsKey(url)) {
                return map.get(url);
            }
        }
        return getEntry(url);
    }

    /**
     * Never returns null. A missing key yields a new entry with an empty address, and that entry
     * is not stored, so changes to it persist only if it is passed to a setter.
     */
    public static AddressEntry getEntry(String url) {
        AddressEntry addressEntry = addressMap.get(url);
        if (addressEntry == null) {
            addressEntry = new AddressEntry();
        }
        return addressEntry;
    }

    /**
     * Affects only the typed registry. An unknown type or url does nothing, and the plain map is
     * left as is.
     */
    public static void removeEntryByType(int type, String url) {
        if (siteAddressMap.containsKey(type)) {
            Map<String, AddressEntry> map = siteAddressMap.get(type);
            if (map != null) {
                map.remove(url);
            }
        }
    }

    public static void removeEntry(String url) {
        addressMap.remove(url);
    }

    /**
     * The primary address starts empty and the backup starts null until one is set.
     */
    public static class AddressEntry {
        private String addr = "";
        private boolean useBackupAddr = false;
        private String backupAddr;

        /**
         * With the flag on, this returns the backup, so both getters agree whichever address is
         * active.
         */
        public String getAddr() {
            if (useBackupAddr) {
                return backupAddr;
            }
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setUseBackupAddr(boolean useBackupAddr) {
            this.useBackupAddr = useBackupAddr;
        }

        public String getBackupAddr() {
            return backupAddr;
        }

        /**
         * The backup is built from getAddr(). Set the primary address while the flag is still off,
         * because once the flag is on getAddr returns the current backup, which starts null.
         */
        public void setBackupAddr(String backupAddress) {
            this.backupAddr = AddressUtils.buildBackupAddr(getAddr(), backupAddress);
        }

        public boolean isUseBackupAddr() {
            return useBackupAddr;
        }

        /**
         * Prints the raw primary field rather than getAddr(), so the output shows both addresses
         * regardless of the flag.
         */
        public String toString() {
            return "addr=" + addr + ", " + "useBackupAddr=" + useBackupAddr + ", " + "backupAddr" + '=' + backupAddr;
        }
    }
}
