package com.tortetia.litegames;

public class ErrorReportConfig extends BaseReportConfig {
    @Override
    public String getEventId() {
        return SharedStringHolder.getValue() + "013";
    }

    @Override
    protected String[] getKeyNames() {
        return new String[]{"error_code"};
    }
}
