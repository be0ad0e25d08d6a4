/*
 * Declares the insert entry point, which takes event parameters and a callback.
 */
package com.huawei.fastapp.api.module.calendar;

import com.huawei.quickapp.framework.bridge.JSCallback;

public interface ICalendar {
    void insert(Object param, JSCallback jsCallback);
}
