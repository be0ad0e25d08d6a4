/*
 * Receives an operation's outcome: a ResultCodeMessage response, an int error code, or bare
 * success.
 */
package com.tortetia.litegames;

/**
 * 结果回调接口，用于接收操作结果或错误码。
 */
public interface LoadCallback2 {
    void onResponse(ResultCodeMessage response);

    void onError(int code);

    void onSuccess();
}
