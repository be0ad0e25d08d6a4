/*
 * Sends operation errors through the error-code reporting path. The event type is a shared prefix
 * plus "018", and the keys are error_code, error_desc and url.
 */
package com.tortetia.litegames;

public class OperationErrorReporter extends ErrorCodeReporter {
    public static void reportError(Exception e, Object data) {
        ErrorFormatter src = ClassTagResolver.resolve(OperationErrorReporter.class);
        // A null data object becomes the empty string in the url field.
        String additional = data == null ? "" : data.toString();
        // Without a formatter resolved for this class the report is dropped, and only a warning is
        // logged.
        if (src == null) {
            AppLogger2.logWarning("OperationApi", "dataHandler is null.");
        } else {
            OperationReporter.reportEventByHandler(src, src.getErrorDetail(e), src.getErrorMessage(e), additional);
        }

    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "018";
    }

    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code", "error_desc", "url"};
    }
}
