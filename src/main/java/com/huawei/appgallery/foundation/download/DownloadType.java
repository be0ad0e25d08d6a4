/*
 * Integer codes 0 to 13 for download kinds. Every value is distinct, so a code identifies one
 * kind. They are a separate set from ProcessorType, where the same names carry different numbers.
 */
package com.huawei.appgallery.foundation.download;

public class DownloadType {
    public static final int CUSTOMER_DOWNLOAD = 0;
    public static final int WLAN_PREDOWNLOAD = 1;
    public static final int WLAN_BOOKDOWNLOAD = 2;
    public static final int WLAN_GAME_RESERVE = 3;
    public static final int OOBE_DOWNLOAD = 4; // 开机引导页
    public static final int WISH_DOWNLOAD = 5;
    public static final int APP_SYN_DOWNLOAD = 6; // 多设备同步
    public static final int HEALTH_CENTER_SOURCE_DOWNLOAD = 7;
    public static final int AGD_SDK_DOWNLOAD = 8; // sdk下载，16进制：0x8
    /**
     * 9 here, but ProcessorType.DYNAMIC_SDK_DOWNLOAD is 5. Do not swap one set for the other.
     */
    public static final int DYNAMIC_SDK_DOWNLOAD = 9; // 动态加载SDK下载
    public static final int LCOALE_CHANGE_SPLIT_APK_DOWNLOAD = 10; // 语言切换
    public static final int AGD_SDK_DOWNLOAD_HIAPP = 11; // sdk下载hiapp，16进制：0xb
    public static final int GUARD_DOWNLOAD = 12;
    public static final int PERMIT_APP_DOWNLOAD = 13;
}
