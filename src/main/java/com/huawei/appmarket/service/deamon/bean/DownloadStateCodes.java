/*
 * Declares two integer codes for a download state: 0 for off and 1 for on.
 */
package com.huawei.appmarket.service.deamon.bean;

public interface DownloadStateCodes {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
}
