/*
 * Turns a Throwable into an error code and description through the ErrorFormatter resolved for
 * this class, then reports them with an extra string. The event type is the shared string followed
 * by "015".
 */
package com.tortetia.litegames;

public class CrashReporter extends ErrorCodeReporter {
    private static final String TAG = "CrashReportHandler";
    private static final String MODULE_ID = "015";
    private static final String KEY_ERROR_CODE = "error_code";
    private static final String KEY_ERROR_DESC = "error_desc";
    private static final String KEY_EXTRA_ERROR = "extraError";

    public static void report(Throwable throwable, String extra) {
        ErrorFormatter handler = ClassTagResolver.resolve(CrashReporter.class);
        // Without a handler the report is dropped and only a warning is logged.
        if (handler == null) {
            AppLogger2.logWarning(TAG, "dataHandler is null.");
            return;
        }

        String errorCode = handler.getErrorDetail(throwable);
        String errorDesc = handler.getErrorMessage(throwable);
        OperationReporter.reportEventByHandler(handler, errorCode, errorDesc, extra);
    }

    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + MODULE_ID;
    }

    @Override
    protected String[] getKeyNames() {
        // The three key names follow the order in which report() passes code, description and
        // extra.
        return new String[]{KEY_ERROR_CODE, KEY_ERROR_DESC, KEY_EXTRA_ERROR};
    }
}
