/*
 * Enumerates download sources, each tied to a fixed integer code returned by getCode. The codes
 * run from 1 to 14 but skip 10, so they cannot be derived from ordinal().
 */
package com.tortetia.litegames;

public enum DownloadType {
    OOBE(1),
    DOWNLOAD_BUTTON(2),
    BATCH_DOWNLOAD_TYPE(3),
    AG_WEB_DOWNLOAD_TYPE(4),
    MULTY_DEVICES_SYN_TYPE(5),
    PRE_DOWNLOAD(6),
    THIRD_DOWNLOAD_TYPE(7),
    BATCH_UPDATE_TYPE(8),
    PUSH_DOWNLOAD_ALERT_TYPE(9),
    CRASH_DOWNLOAD_TYPE(11),
    OTA_DOWNLOAD_TYPE(12),
    UPDATE_SDK_DOWNLOAD_TYPE(13),
    DEPEND_APP_DOWNLOAD(14)
    ;


    private int code;

    DownloadType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
