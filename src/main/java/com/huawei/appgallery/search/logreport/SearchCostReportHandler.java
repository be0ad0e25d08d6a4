/*
 * Reports how long a search request took as an operation event. The static method gets an event ID
 * from the handler the factory creates for this class, fills an insertion-ordered map keyed by
 * field name, and passes both to OperationApi. The event ID is the shared holder's string followed
 * by "029".
 */
package com.huawei.appgallery.search.logreport;

import com.tortetia.litegames.SharedStringHolder;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.logreport.OperationApi;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;
import com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler;
import com.tortetia.litegames.WlacUtil;

import java.util.LinkedHashMap;

/**
 * 上报搜索请求耗时数据
 */
public class SearchCostReportHandler extends AbstractBaseReportHandler {
    public static final String CODE_SUFFIX_SEARCH = "029";
    private static final String TIME_PREFIX = "time_0001_";

    public static void logSearchRequestEvent(String time) {
        String dataEventID = OperationDataHandlerFactory.createDataHandler(SearchCostReportHandler.class)
                .createDataEventID();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The duration goes into the error_code field with a fixed prefix, so a time of "350" is
        // sent as "time_0001_350".
        map.put("error_code", TIME_PREFIX + time);
        // extra fields are only added for the app market package
        if ("com.huawei.appmarket".equals(ApplicationWrapper.getInstance().getContext().getPackageName())) {
            map.put("time", time);
            map.put("status", WlacUtil.getWlacStatus());
        }
        map.put("versionName", AbstractBaseReportHandler.VERSION_NAME);
        map.put("operationType", "3");
        OperationApi.onEvent(dataEventID, map);
    }

    @Override
    public String createDataEventID() {
        // Whatever the holder returns, the ID always ends in the search suffix "029".
        return SharedStringHolder.getValue() + CODE_SUFFIX_SEARCH;
    }

    @Override
    protected String[] fieldList() {
        // Only error_code is declared here, although the map that is sent also carries
        // versionName, operationType and sometimes time and status.
        return new String[]{"error_code",};
    }
}
