package com.tortetia.litegames;

import com.huawei.appmarket.service.appdetail.bean.report.GeneralResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list number styles that the server sent after the last successful startup.
 */
public final class ListNumStyleCache {
    private static final ListNumStyleCache INSTANCE = new ListNumStyleCache();

    private final List<GeneralResponse.ListNumStyleData> listNumStyles = new ArrayList<>();

    private ListNumStyleCache() {
    }

    public static ListNumStyleCache getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the cached styles with the given ones.
     */
    public synchronized void setListNumStyles(List<GeneralResponse.ListNumStyleData> styles) {
        listNumStyles.clear();
        listNumStyles.addAll(styles);
    }
}
