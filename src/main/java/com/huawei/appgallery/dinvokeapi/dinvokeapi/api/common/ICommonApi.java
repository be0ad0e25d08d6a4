/*
 * Contract for reporting an event with ordered string data and for opening a detail page by id.
 */
package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.common;

import android.content.Context;

import java.util.LinkedHashMap;

public interface ICommonApi {
    /**
     * LinkedHashMap keeps the event fields in insertion order.
     */
    void biReportOnEvent(String eventId, LinkedHashMap<String, String> eventData);

    void jumpToDetail(Context context, String detailId);
}
