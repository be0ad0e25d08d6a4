/*
 * Keeps a static registry of server addresses keyed by string, with an optional per-type layer
 * that takes priority over the shared map. Callers register a ServerAddr under a key, optionally
 * qualified by a site id, and later read back its current address string. Typed lookups check the
 * map for that type first and fall back to the shared map, returning "" when neither holds the
 * key. Each registration passes the final key and address to WlacUtil.checkAccelerate, and clear()
 * empties both maps.
 */
package com.huawei.appgallery.serverreqkit.api.bean;

import com.tortetia.litegames.DeviceStateKit;
import com.huawei.appmarket.support.common.UrlUtils;
import com.tortetia.litegames.WlacUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class ServerAddrConfig {
    public static final String AG_AUTH_SERVICE = "appgallery.auth.service";
    public static final String AHEAD_CONN = "ahead.conn.url";
    public static final String APP_PRIVACY_DOMIAN = "app.privacy.domain";
    public static final String CAS_DOMAIN = "casdomain.url";
    public static final String CGES_URL = "cges.url";
    public static final String CONSUMER_PRIVACY_DOMIAN = "consumer.privacy.domain";
    public static final String DEV_DOMAIN = "developer.domain.url";
    public static final String FASTAPP_DOWNLOADURL = "fastapp.downloadurl";
    public static final String FORUM_WAP_URL = "forumwap.url";
    public static final String GALLERY_DOMAIN = "gallery.domain.url";
    public static final String GALLERY_WAP_DETAIL = "gallery.wap.detail";
    public static final String GAME_WAP_URL_LOCAL = "gamewap.url.local";
    public static final String GEETEST_DOMAIN = "geetest.domain";
    public static final String GEETEST_STATIC_URL = "geetest.static.url";
    public static final String GES_URL = "ges.url";
    public static final String GWAP_URL = "gwap.url";
    public static final String HMS_WAP_DETAIL = "hms.wap.detail";
    public static final String JCS_URL = "gcs.url";
    public static final String JGW_URL = "jgw.url";
    public static final String JXS_URL = "jxs.url";
    public static final String MOBLE_WEB_URL = "mobileweb.url";
    public static final String OTA_HOST = "ota.host";
    private static final int OTA_PORT = 443;
    public static final String SERVER_DPS = "server.dps";
    public static final String SERVER_STORE = "server.store";
    public static final String SERVER_UC = "server.uc";
    private static final String SITE_SUFFIX = "site";
    public static final String UAS_URL = "uas.url";
    public static final String USER_PROTOCOL_DOMIAN = "user.protocol.domian";
    /**
     * Shared entries, keyed by the final key, which already carries any ".site<id>" suffix.
     */
    private static Map<String, ServerAddr> map = new HashMap();
    /**
     * One map per integer type, created lazily on the first typed registration and consulted
     * before the shared map.
     */
    private static final Map<Integer, Map<String, ServerAddr>> SERVER_ADDR_EX = new HashMap();

    /**
     * Holds a primary and a backup address; the useBackupAddr flag decides which one getAddr()
     * returns.
     */
    public static class ServerAddr {
        private String backupAddr;
        private String addr = "";
        private boolean useBackupAddr = false;

        public String getAddr() {
            return this.useBackupAddr ? this.backupAddr : this.addr;
        }

        public String getBackupAddr() {
            return this.backupAddr;
        }

        public boolean isUseBackupAddr() {
            return this.useBackupAddr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public void setBackupAddr(String backupIp) {
            // The backup is derived from whatever getAddr() returns at call time, so set the
            // primary first; if useBackupAddr is already true, the old backup becomes the base
            // instead.
            this.backupAddr = UrlUtils.convert2IPHost(getAddr(), backupIp);
        }

        public void setUseBackupAddr(boolean useBackupAddr) {
            this.useBackupAddr = useBackupAddr;
        }

        public String toString() {
            return "addr=" + this.addr + ", useBackupAddr=" + this.useBackupAddr + ", backupAddr=" + this.backupAddr;
        }
    }

    public static void clear() {
        map.clear();
        SERVER_ADDR_EX.clear();
    }

    public static String getAddr(String key) {
        return getAddr(key, null);
    }

    public static String getAddr(String key, Integer siteId) {
        // Site-specific entries are stored under "<key>.site<siteId>"
        if (siteId != null && siteId.intValue() != -1 && siteId.intValue() != 0) {
            key = key + ".site" + siteId;
        }
        ServerAddr serverAddr = map.get(key);
        // An unknown key yields an empty string rather than null, so callers can concatenate
        // without a null check.
        if (serverAddr == null) {
            return "";
        }
        // Gives the same result as serverAddr.getAddr(), which already applies the backup flag.
        return serverAddr.isUseBackupAddr() ? serverAddr.getBackupAddr() : serverAddr.getAddr();
    }

    public static String getAddr(int type, String key) {
        return getAddr(type, key, null);
    }

    public static void registerServerAddr(String key, ServerAddr serverAddr) {
        registerServerAddr(key, serverAddr, null);
    }

    public static void removeServerAddr(String key) {
        map.remove(key);
    }

    /**
     * The key is used as given, so site entries need the suffixed key; a miss returns a new
     * unregistered ServerAddr, and changes to it are not stored.
     */
    public static ServerAddr getServerAddr(String key) {
        ServerAddr serverAddr = map.get(key);
        return serverAddr == null ? new ServerAddr() : serverAddr;
    }

    public static void registerServerAddr(int type, String key, ServerAddr serverAddr) {
        registerServerAddr(type, key, serverAddr, null);
    }

    public static void removeServerAddr(int type, String key) {
        Map<String, ServerAddr> typeMap;
        // Only the typed entry is removed; a later typed lookup for this key then falls back to
        // the shared map.
        if (SERVER_ADDR_EX.containsKey(Integer.valueOf(type)) && (typeMap = SERVER_ADDR_EX.get(Integer.valueOf(type))) != null) {
            typeMap.remove(key);
        }
    }

    public static ServerAddr getServerAddr(int type, String key) {
        if (SERVER_ADDR_EX.containsKey(Integer.valueOf(type))) {
            Map<String, ServerAddr> typeMap = SERVER_ADDR_EX.get(Integer.valueOf(type));
            // The key is not site-suffixed here, and a miss in either place falls through to the
            // shared lookup.
            if (typeMap.containsKey(key)) {
                return typeMap.get(key);
            }
        }
        return getServerAddr(key);
    }

    public static void registerServerAddr(String key, ServerAddr serverAddr, Integer siteId) {
        String siteKey = key;
        if (siteId != null && siteId.intValue() != -1 && siteId.intValue() != 0) {
            siteKey = key + ".site" + siteId;
        }
        map.put(siteKey, serverAddr);
        // The check uses the unsuffixed key, and getAddr(OTA_HOST) reads the entry stored without
        // a site suffix, so a site-specific registration pushes that entry's host, or "" if there
        // is none.
        if (key.equals(OTA_HOST)) {
            DeviceStateKit.setHost(getAddr(OTA_HOST));
            DeviceStateKit.setPort(443);
        }
        // Receives the suffixed key together with the primary or backup address, whichever the
        // flag selects.
        WlacUtil.checkAccelerate(siteKey, serverAddr.getAddr());
    }

    public static String getAddr(int type, String key, Integer siteId) {
        if (SERVER_ADDR_EX.containsKey(Integer.valueOf(type))) {
            String siteKey = key;
            if (siteId != null && siteId.intValue() != -1 && siteId.intValue() != 0) {
                siteKey = key + ".site" + siteId;
            }
            Map<String, ServerAddr> typeMap = SERVER_ADDR_EX.get(Integer.valueOf(type));
            // When the type map exists but lacks the key, control falls through to the shared
            // lookup with the same site id.
            if (typeMap.containsKey(siteKey)) {
                ServerAddr serverAddr = typeMap.get(siteKey);
                return serverAddr.isUseBackupAddr() ? serverAddr.getBackupAddr() : serverAddr.getAddr();
            }
        }
        return getAddr(key, siteId);
    }

    /**
     * Unlike the shared-map overload, this path never updates DeviceStateKit, even for the OTA
     * host key.
     */
    public static void registerServerAddr(int type, String key, ServerAddr serverAddr, Integer siteId) {
        Map<String, ServerAddr> typeMap = SERVER_ADDR_EX.get(Integer.valueOf(type));
        if (typeMap == null) {
            typeMap = new HashMap();
            SERVER_ADDR_EX.put(Integer.valueOf(type), typeMap);
        }
        if (siteId != null && siteId.intValue() != -1 && siteId.intValue() != 0) {
            key = key + ".site" + siteId;
        }
        typeMap.put(key, serverAddr);
        WlacUtil.checkAccelerate(key, serverAddr.getAddr());
    }
}
