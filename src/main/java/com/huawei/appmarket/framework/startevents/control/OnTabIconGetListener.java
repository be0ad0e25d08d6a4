package com.huawei.appmarket.framework.startevents.control;

import java.util.LinkedHashMap;

public interface OnTabIconGetListener {
    /**
     * isSuccess is the overall result; the map gives each column index its [normal, clicked] flags.
     */
    void onTabIconGet(boolean isSuccess, LinkedHashMap<Integer, boolean[]> refreshedFlags);
}
