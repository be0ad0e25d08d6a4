/*
 * Contract for a report handler: build an event ID, map values to named fields, and classify
 * exceptions into codes and names.
 */
package com.huawei.appmarket.support.logreport;

import java.util.LinkedHashMap;

public interface IReportDataHandler {
    String createDataEventID();

    LinkedHashMap<String, String> createDataMap(String... values);

    String getExceptionErrorCode(Throwable throwable);

    String getExceptionName(Throwable throwable);

    void setEventIDSuffix(String suffix);
}
