/*
 * Error-code report whose event type is the shared prefix plus "017", with the single key
 * error_code.
 */
package com.tortetia.litegames;

public class ErrorCodeInfo extends ErrorCodeReporter {
    @Override
    public String getEventType() {
        return SharedStringHolder.getValue() + "017";
    }

    @Override
    protected String[] getKeyNames() {
        return new String[] { "error_code" };
    }
}
