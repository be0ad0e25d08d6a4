/*
 * Receives the outcome of an open request as a numeric code and a message.
 */
package com.huawei.fastapp.api.service.apptoolkit;

public interface OpenCallback {
    int DEFAULT_CODE = 0;
    void onResult(int code, String message);
}
