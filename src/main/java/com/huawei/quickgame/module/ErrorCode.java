package com.huawei.quickgame.module;

/**
 * 错误码
 */
enum ErrorCode {
    /**
     * These numeric values are sent as the login result code in the login reports.
     */
    SUCCESS_CODE(0),
    FAILED_CODE(-1),
    EXEPTION_CODE(-2),
    /**
     * Bad parameters, as the native ad module returns them (202).
     */
    PARAMETER_ERROR(202);

    private final int errorCodeValue;

    ErrorCode(int errorCodeValue) {
        this.errorCodeValue = errorCodeValue;
    }

    /**
     * 获取错误码值
     *
     * @return int
     */
    public int getErrorCodeValue() {
        return errorCodeValue;
    }
}
