/*
 * Groups seven int status constants that use the values 0 to 6, each once.
 */
package com.huawei.fastapp.app.download.bean;

public interface DownloadCode {
    public static final int STATUS_0 = 0;

    public static final int STATUS_1 = 1;

    /**
     * STATUS_2 holds 3 and STATUS_3 holds 2, so the digit in a name is not its value.
     */
    public static final int STATUS_2 = 3;

    public static final int STATUS_3 = 2;

    public static final int STATUS_4 = 4;

    public static final int STATUS_5 = 5;

    public static final int STATUS_6 = 6;
}
