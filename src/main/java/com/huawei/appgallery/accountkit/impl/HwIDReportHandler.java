/*
 * Reports account API errors as operation events. logHwIDApiError builds an event key from the
 * failing method name and error code. The handler supplies the event ID and the error_code and
 * error_desc field names used in the report.
 */
package com.huawei.appgallery.accountkit.impl;

import com.tortetia.litegames.SharedStringHolder;
import com.huawei.appmarket.support.logreport.OperationApi;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;
import com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler;

public class HwIDReportHandler extends AbstractBaseReportHandler {
    public static final String METHOD_INITIAL = "initial";
    public static final String METHOD_LOGIN = "getAccountsByType";
    public static final String METHOD_UDPATE_ID = "updateHwID";
    public static final String METHOD_LOGOUT_HWID = "logoutHwIDByUserID";
    public static final String METHOD_GET_USERINFO = "getUserInfo";
    public static final String METHOD_GET_PHONE_EMAIL = "getVerifiedPhoneOrEmail";
    public static final String METHOD_GET_HOMECOUNTRY = "getHomeCountryChangeIntent";
    private static final String CODE_SUFFIX_HWID = "016";

    @Override
    protected String[] fieldList() {
        return new String[] {"error_code", "error_desc"};
    }

    @Override
    public String createDataEventID() {
        // The event ID is the shared prefix from SharedStringHolder followed by 016.
        return SharedStringHolder.getValue() + CODE_SUFFIX_HWID;
    }

    public static void logHwIDApiError(int errorCode, String errorDesc, String methodName) {
        // For example, method getUserInfo with code 907 gives the key getUserInfo_907. A null
        // errorDesc is sent as the string null by String.valueOf.
        OperationApi
                .onEvent(OperationDataHandlerFactory.createDataHandler(HwIDReportHandler.class),
                        methodName + "_" + String.valueOf(errorCode),
                        String.valueOf(errorDesc));
    }
}
