/*
 * Reports an exception, with optional extras text, as an event through the handler registered for
 * this class; getServiceId and getFieldNames name the reported service and its fields.
 */
package com.tortetia.litegames;

public class OperationApiReporter extends BaseOperationApi {
    /**
     * 上报该接口的异常信息
     *
     * @param e      异常信息
     * @param extras 其它信息，可为空
     */
    public static void reportError(Exception e, Object extras) {
        DataHandler reporter = DataHandlerRegistry.getHandler(OperationApiReporter.class);
        String extrasText = extras == null ? "" : extras.toString();
        if (reporter == null) {
            Logger2.warn("OperationApi", "dataHandler is null.");
            return;
        }
        // Null extras are sent as an empty string.
        OperationReporter.onEvent(reporter, reporter.getErrorCode(e), reporter.getErrorDesc(e), extrasText);
    }

    @Override
    public String getServiceId() {
        return UrlConfig.getServicePrefix() + "018";
    }

    @Override
    protected String[] getFieldNames() {
        return new String[]{"error_code", "error_desc", "url"};
    }
}
