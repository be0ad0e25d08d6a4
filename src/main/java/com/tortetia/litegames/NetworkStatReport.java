/*
 * Reports a network statistics event whose five values are sent in the order given by getKeyNames.
 */
package com.tortetia.litegames;

public class NetworkStatReport extends ErrorCodeReporter {
    /**
     * duration and wifiLevel are sent as decimal strings, and the argument order must stay aligned
     * with getKeyNames.
     */
    public static void reportEvent(long duration, int wifiLevel, String url, String id, String spId) {
        OperationReporter.reportEventByHandler(ClassTagResolver.resolve(NetworkStatReport.class), String.valueOf(duration), String.valueOf(wifiLevel), url, id, spId);
    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "031";
    }

    @Override
    protected String[] getKeyNames() {
        String[] keyNames = new String[5];
        keyNames[0] = "duration";
        keyNames[1] = "wifilevel";
        keyNames[2] = "url";
        keyNames[3] = "id";
        keyNames[4] = "spId";
        return keyNames;
    }
}
