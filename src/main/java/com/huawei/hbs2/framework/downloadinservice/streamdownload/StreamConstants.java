package com.huawei.hbs2.framework.downloadinservice.streamdownload;

/**
 * @hide
 * the constants used in the stream download
 */
public class StreamConstants {
    /**
     * the magic number use to find the start mark in the stream
     */
    public static final int START_MARK = 0xbe;
}
