// Stand-in for the AGD kit's string helper.
package com.huawei.appgallery.agd.common.utils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
