package com.huawei.appmarket.pkisign.zip;

/**
 * Thrown when bytes read as a zip file do not hold a valid zip structure.
 */
public class ZipFormatException extends Exception {
    private static final long serialVersionUID = 1L;

    public ZipFormatException(String message) {
        super(message);
    }
}
