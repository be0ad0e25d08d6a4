package com.huawei.appmarket.framework.startevents.control;

import java.util.LinkedHashMap;

/**
 * Tab Icon Callback
 *
 */
public interface TabIconCallback {
    /**
     * The result is returned after the tab icon download is finished.
     *
     * @param result     Download result
     * @param stateList  each of the state list
     */
    void onResult(boolean result, LinkedHashMap<Integer, boolean[]> stateList);
}
