/*
 * Receives a success flag plus an insertion-ordered map from integer keys to boolean arrays.
 */
package com.huawei.appmarket.framework.startevents.control;

import java.util.LinkedHashMap;

public interface StartEventsCallback {
    void onResult(boolean success, LinkedHashMap<Integer, boolean[]> errorIndex);
}
