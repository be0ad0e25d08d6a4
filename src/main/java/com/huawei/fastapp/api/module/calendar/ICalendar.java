package com.huawei.fastapp.api.module.calendar;

import com.taobao.weex.bridge.JSCallback;

/**
 * Calendar API exposed to JS. param is the event JSON and the result goes to jsCallback.
 */
public interface ICalendar {
    void insert(Object param, JSCallback jsCallback);
}
