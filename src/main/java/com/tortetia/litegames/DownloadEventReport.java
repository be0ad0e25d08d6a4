package com.tortetia.litegames;

public class DownloadEventReport extends ErrorCodeReporter {
    /**
     * Reports one download event with the given field values.
     */
    public static void reportDownload(long mGoTotalTime, int interceptCode,
                                      String mTraceId, String pkg, String reqPageId) {
        // Values are passed by position; keep their order in step with getKeyNames().
        String[] strings = {String.valueOf(mGoTotalTime),
                String.valueOf(interceptCode),
                mTraceId, pkg, reqPageId};
        OperationReporter.reportEventByHandler(
                ClassTagResolver.resolve(DownloadEventReport.class),
                strings[0],
                strings[1],
                strings[2],
                strings[3],
                strings[4]);
    }


    @Override
    public String getEventType() {
        // The event id is the shared prefix with "033" appended.
        return SharedStringHolder.getValue() + "033";
    }

    @Override
    protected String[] getKeyNames() {
        return new String[]{"duration", "wifilevel", "url", "id", "spId"};
    }
}
