/*
 * Reports a Wi-Fi event through OperationReporter. Duration and signal level are passed as
 * strings, followed by url, id and spId, matching the order of getParamNames.
 */
package com.tortetia.litegames;

public class WifiEventReport extends BaseOperationApi{
    public static void reportWifiEvent(long duration, int wifilevel, String url, String id, String spId) {
        OperationReporter.onEvent(OperationApiFactory.create(WifiEventReport.class), String.valueOf(duration),
                String.valueOf(wifilevel), url, id, spId);
    }

    @Override
    public String getEventId() {
        // The event id is the configured prefix followed by 031.
        return UrlConfig.getEventIdPrefix() +"031";
    }

    @Override
    protected String[] getParamNames() {
        return new String[]{"duration", "wifilevel", "url", "id", "spId"};
    }
}
