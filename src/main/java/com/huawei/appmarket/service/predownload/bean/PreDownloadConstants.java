/*
 * Holds predownload string keys and numeric defaults as static constants in an abstract class that
 * declares no other members.
 */
package com.huawei.appmarket.service.predownload.bean;

public abstract class PreDownloadConstants {
    public static final String WLAN_WISH_DOWNLOAD = "wlanWishDl";
    public static final int DEFAULT_BATTERY = 30;
    public static final long WLAN_IDLE_DURATION = 1500000L;
    public static final int DEFAULT_CPU_IDLE = 80;
    public static final String WLAN_IDLE = "wlanidle";
    public static final String KEY_SUBSOURCE = "subsource";
    public static final String WLAN_GAME_RESERVE = "wlanGameReserve";
}
