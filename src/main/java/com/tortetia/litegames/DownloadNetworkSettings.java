package com.tortetia.litegames;

import android.content.Context;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.BaseSharedPref;

/**
 * The user's choices in the mobile-data and hotspot download dialogs, kept in the "settingDB"
 * file beside SettingDB. DownloadDialogUtils reads them before each download.
 */
public final class DownloadNetworkSettings extends BaseSharedPref {
    /**
     * Downloads on mobile data go ahead without asking.
     */
    public static final int MOBILE_DATA_ALLOWED = 0;

    /**
     * Ask on mobile data, with the dialog's check box cleared. Also the value before any choice.
     */
    public static final int MOBILE_DATA_ASK_UNCHECKED = 1;

    /**
     * Ask on mobile data, with the dialog's check box ticked.
     */
    public static final int MOBILE_DATA_ASK_CHECKED = 2;

    private static final String KEY_MOBILE_DATA_DOWNLOAD_STATUS = "mobile_data_download_status";

    private static final String KEY_WIFI_HOTSPOT_DOWNLOAD_ENABLE = "wifi_hotspot_download_enable";

    private static volatile DownloadNetworkSettings instance;

    private DownloadNetworkSettings() {
        this.sharedPreferences = ApplicationWrapper.getInstance().getContext().getSharedPreferences("settingDB", Context.MODE_PRIVATE);
    }

    public static DownloadNetworkSettings getInstance() {
        if (instance == null) {
            synchronized (DownloadNetworkSettings.class) {
                if (instance == null) {
                    instance = new DownloadNetworkSettings();
                }
            }
        }
        return instance;
    }

    /**
     * One of MOBILE_DATA_ALLOWED, MOBILE_DATA_ASK_UNCHECKED or MOBILE_DATA_ASK_CHECKED.
     */
    public int getMobileDataDownloadStatus() {
        return getInt(KEY_MOBILE_DATA_DOWNLOAD_STATUS, MOBILE_DATA_ASK_UNCHECKED);
    }

    public void setMobileDataDownloadStatus(int status) {
        putInt(KEY_MOBILE_DATA_DOWNLOAD_STATUS, status);
    }

    /**
     * Whether downloads may run on a metered Wi-Fi hotspot without asking; false until the user
     * allows it for good.
     */
    public boolean isWifiHotspotDownloadEnable() {
        return getBoolean(KEY_WIFI_HOTSPOT_DOWNLOAD_ENABLE, false);
    }

    public void setWifiHotspotDownloadEnable(boolean enable) {
        putBoolean(KEY_WIFI_HOTSPOT_DOWNLOAD_ENABLE, enable);
    }
}
