package com.huawei.qgbase.download.bean;

/**
 * A failed download or install of a playable subpackage, with the result code reported to the
 * caller's handler (for example 2 network error, 4/5 missing names, 14 bad signed head, 15 too
 * large).
 */
public class DownloadException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
