package com.huawei.hmf.orb.aidl.communicate;

/**
 * Header of an orb AIDL reply: 0 when the call succeeded, else an error code.
 */
public class ResponseHeader {
    public int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
