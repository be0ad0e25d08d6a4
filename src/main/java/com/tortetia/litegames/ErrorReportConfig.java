/*
 * Report settings whose event type is the shared prefix plus 013, with error_code as the only key.
 */
package com.tortetia.litegames;

public class ErrorReportConfig extends ErrorCodeReporter {
    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "013";
    }

    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code"};
    }
}
