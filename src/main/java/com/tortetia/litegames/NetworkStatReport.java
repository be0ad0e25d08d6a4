package com.tortetia.litegames;

public class NetworkStatReport extends ErrorCodeReporter {
    /**
     * The five values line up by position with the key names in getKeyNames, so both orders must
     * change together.
     */
    public static void reportEvent(long j, int i, String str, String str2, String str3) {
        OperationReporter.reportEventByHandler(ClassTagResolver.resolve(NetworkStatReport.class), String.valueOf(j), String.valueOf(i), str, str2, str3);
    }

    @Override
    public String getEventType() {
        // The event id is the shared prefix followed by "031".
        return SharedStringHolder.getValue() + "031";
    }

    @Override
    protected String[] getKeyNames() {
        String[] strArr = new String[5];
        strArr[0] = "duration";
        strArr[1] = "wifilevel";
        strArr[2] = "url";
        strArr[3] = "id";
        strArr[4] = "spId";
        return strArr;
    }
}
