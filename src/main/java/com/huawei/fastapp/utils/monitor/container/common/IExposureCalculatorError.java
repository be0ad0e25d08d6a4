package com.huawei.fastapp.utils.monitor.container.common;

/**
 * 计算曝光错误回调
 */
public interface IExposureCalculatorError {
    /**
     * Codes 0 to 4 are passed to onError; CODE_NONE is zero.
     */
    int CODE_NONE = 0;
    int CODE_EMPTY = 1;
    int CODE_TIMEOUT = 2;
    int CODE_INVALID = 3;
    int CODE_UNKNOWN = 4;

    /**
     * error 错误回调
     *
     * @param code    错误码
     * @param message 异常信息
     */
    void onError(int code, String message);
}
