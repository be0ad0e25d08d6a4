/*
 * Supplies an error-report event type, the shared prefix value followed by "036", and four key
 * names in fixed order.
 */
package com.tortetia.litegames;

public class ErrorReportRequest extends ErrorCodeReporter {
    @Override // com.tortetia.litegames.ErrorCodeReporter
    public String getEventType() {
        return SharedStringHolder.getValue() + "036";
    }

    @Override // com.tortetia.litegames.ErrorCodeReporter
    protected String[] getKeyNames() {
        return new String[]{"error_code", "extraError", "url", "id"};
    }
}
