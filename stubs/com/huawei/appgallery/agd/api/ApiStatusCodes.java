// Stand-in for the AGD kit's status code names: the text that goes with a connection status.
package com.huawei.appgallery.agd.api;

public final class ApiStatusCodes {
    private ApiStatusCodes() {
    }

    /**
     * The name of a ConnectStatusCode value (0 is success).
     */
    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case 0:
                return "SUCCESS";
            case ConnectStatusCode.CAUSE_SERVICE_DISCONNECTED:
                return "SERVICE_DISCONNECTED";
            case ConnectStatusCode.CAUSE_SERVICE_BIND_EXECPTION:
                return "SERVICE_BIND_EXCEPTION";
            case ConnectStatusCode.CAUSE_CLIENT_UNFOUND:
                return "CLIENT_NOT_FOUND";
            case ConnectStatusCode.CAUSE_FUNCTION_UNSUPPORT:
                return "FUNCTION_UNSUPPORTED";
            case ConnectStatusCode.CAUSE_CLIENT_SIGN_INVALID:
                return "CLIENT_SIGN_INVALID";
            case ConnectStatusCode.CAUSE_CLIENT_NEED_UPDATE:
                return "CLIENT_NEED_UPDATE";
            default:
                return "UNKNOWN_STATUS_CODE_" + statusCode;
        }
    }
}
