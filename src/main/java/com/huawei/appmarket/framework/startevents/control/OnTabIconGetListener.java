package com.huawei.appmarket.framework.startevents.control;

import java.util.LinkedHashMap;

public interface OnTabIconGetListener {
    /**
     * z is the overall result; the map gives each column index its [normal, clicked] flags.
     */
    void onTabIconGet(boolean z, LinkedHashMap<Integer, boolean[]> linkedHashMap);
}
