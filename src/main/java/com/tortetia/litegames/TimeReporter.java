/*
 * Error-code reporter for timing events. recordTime sends "time_0001_" plus the value under this
 * class's tag, and events are typed by a shared prefix plus "030".
 */
package com.tortetia.litegames;

public class TimeReporter extends ErrorCodeReporter {
    public static void recordTime(String value) {
        OperationReporter.reportEventByHandler(ClassTagResolver.resolve(TimeReporter.class), "time_0001_" + value);
    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "030";
    }

    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code"};
    }
}
