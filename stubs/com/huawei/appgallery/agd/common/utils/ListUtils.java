// Stand-in for the AGD kit's list helper.
package com.huawei.appgallery.agd.common.utils;

import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
