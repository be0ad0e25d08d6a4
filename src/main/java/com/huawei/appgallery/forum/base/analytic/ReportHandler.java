/*
 * Measures how long a page is shown: reportPageStart stores the current time under a page code,
 * and reportPageEnd sends the code followed by the elapsed milliseconds as one event string, then
 * forgets the start. An end with no stored start sends nothing.
 */
package com.huawei.appgallery.forum.base.analytic;

import androidx.annotation.NonNull;

import com.tortetia.litegames.SharedStringHolder;
import com.huawei.appmarket.support.logreport.OperationApi;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;
import com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler;

import java.util.HashMap;
import java.util.Map;

public class ReportHandler extends AbstractBaseReportHandler implements IReport {

    private static final String CODE_SUFFIX_FORUM = "025";

    private Map<String, Long> startRecord = new HashMap<>();

    @Override
    public String createDataEventID() {
        // The event id is the shared value with "025" appended.
        return SharedStringHolder.getValue() + CODE_SUFFIX_FORUM;
    }

    @Override
    protected String[] fieldList() {
        return new String[] {"error_code"};
    }

    @Override
    public void reportPageEnd(@NonNull String pageCode) {
        if (null == pageCode) {
            return;
        }
        Long current = Long.valueOf(System.currentTimeMillis());
        Long start = this.startRecord.get(pageCode);
        if (null == start) {
            return;
        }
        // Example: a page started at 1000 ms and ended at 3500 ms with code "time_0001_" gives the
        // event "time_0001_2500"; a zero or negative gap returns early and leaves the start
        // stored.
        Long time = Long.valueOf(current.longValue() - start.longValue());
        if (time.longValue() <= 0) {
            return;
        }
        OperationApi.onEvent(OperationDataHandlerFactory.createDataHandler(ReportHandler.class),
            pageCode + String.valueOf(time));
        this.startRecord.remove(pageCode);
    }

    @Override
    public void reportPageStart(@NonNull String pageCode) {
        if (null == pageCode) {
            return;
        }
        this.startRecord.put(pageCode, Long.valueOf(System.currentTimeMillis()));
    }
}
