package com.tortetia.litegames;

/**
 * 请求回调接口。
 */
public interface RequestCallback {
    /**
     * 请求回调。
     */
    void request(long status);
}
