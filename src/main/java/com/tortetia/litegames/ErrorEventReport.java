/*
 * Sends an error event with two codes, a message and a URL to the operation reporter under this
 * class's resolved tag, and gives the base reporter its event type and key names.
 */
package com.tortetia.litegames;

/**
 * 错误事件上报
 */
public class ErrorEventReport extends ErrorCodeReporter {

    /**
     * 上报错误打点
     *
     * @param errorCode 错误码
     */
    public static void reportError(int errorCode, int replyCode, String message, String url) {
        OperationReporter.reportEventByHandler(ClassTagResolver.resolve(ErrorEventReport.class),
                String.valueOf(errorCode), String.valueOf(replyCode), message, url);
    }

    /**
     * 获取操作码
     */
    @Override
    public String getEventType() {
        // Appends "019" to the shared prefix, e.g. prefix "X" yields "X019".
        return SharedStringHolder.getValue() + "019";
    }

    /**
     * 获取Key
     */
    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code", "extraError", "url", "id"};
    }
}
