package com.huawei.appgallery.agd.api;

/**
 * ConnectionResult status code
 */
public interface ConnectStatusCode {

    // service is disconnected
    int CAUSE_SERVICE_DISCONNECTED = 1;

    // bind service exception
    int CAUSE_SERVICE_BIND_EXECPTION = 2;

    // the client can't be found on the device
    int CAUSE_CLIENT_UNFOUND = 4;

    // the function is not supported by current service.
    int CAUSE_FUNCTION_UNSUPPORT = 5;

    // The signature verification of client failed.
    @Deprecated
    int CAUSE_CLIENT_SIGN_INVALID = 6;

    // The client needs to be updated.
    int CAUSE_CLIENT_NEED_UPDATE = 7;
}
