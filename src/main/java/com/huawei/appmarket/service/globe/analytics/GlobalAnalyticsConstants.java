/*
 * Groups the string codes used for analytics reports. It holds error codes for failures in the
 * startup and login flow, names of the timed steps in that flow, and two event keys that tell
 * which kind of record is reported.
 */
package com.huawei.appmarket.service.globe.analytics;

public interface GlobalAnalyticsConstants {

    /**
     * Error codes run from "200" to "213" and each value is distinct. They are listed by name, not
     * by value.
     */
    public interface ErrorKey {
        String CANCEL_LOGIN = "202";
        String CANCEL_PROTOCOL = "203";
        String FRONT_ERROR = "209";
        String GET_AT_ERROR_HMS_SDK = "212";
        String GET_HOMNECOUNTRY_FAIL = "204";
        String GET_USERINFO_ERROR_HWID_SDK = "210";
        String GRS_ERROR = "208";
        String INIT_ERROR_HWID_SDK = "211";
        String LOW_VERSION_HMS = "201";
        String NETWORK_UNCONNECTED = "205";
        String TMS_QUERY_ERROR = "207";
        String TMS_REPORT_ERROR = "206";
        String TRACE_LOGIN_ERROR = "213";
        String UNINSTALL_HMS = "200";
    }

    /**
     * Step names are readable strings rather than numeric codes.
     */
    public interface TimeKey {
        String FLOW_SUCCESS = "flowSuccess";
        String FRONT = "front";
        String GETUSERINFO = "getUserInfo";
        String GRS = "grs";
        String HAS_LOGIN_ACCOUNT = "hasLoginAccount";
        String LOGIN = "login";
        String POP_DIALOG = "popDialog";
        String SIGNIN = "signIn";
        String TMS_QUERY = "tmsQuery";
        String TMS_REPORT = "tmsReport";
        String USER_AUTH = "userAuth";
    }

    /**
     * Two distinct event keys, "022" and "023", matching by name the time group and the error
     * group above.
     */
    public interface BiKey {
        String ERROR_KEY = "023";
        String TIME_KEY = "022";
    }
}
