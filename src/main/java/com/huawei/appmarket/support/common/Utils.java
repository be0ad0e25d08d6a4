package com.huawei.appmarket.support.common;

import android.text.format.Formatter;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * Text helpers for sizes shown to the user.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * @param size a size in bytes
     * @return the size with its unit in the user's locale, for example "12.34 MB"
     */
    public static String getStorageUnit(long size) {
        return Formatter.formatFileSize(ApplicationWrapper.getInstance().getContext(), size);
    }
}
