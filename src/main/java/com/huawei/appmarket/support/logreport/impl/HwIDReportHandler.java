/*
 * Reports account API failures as two fields, error_code and error_desc, under an event ID made
 * from SharedStringHolder's value plus "016".
 */
package com.huawei.appmarket.support.logreport.impl;

import com.tortetia.litegames.SharedStringHolder;
import com.huawei.appmarket.support.logreport.OperationApi;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;

public class HwIDReportHandler extends AbstractBaseReportHandler {
    private static final String CODE_SUFFIX_HWID = "016";
    public static final String METHOD_GET_HOMECOUNTRY = "getHomeCountryChangeIntent";
    public static final String METHOD_GET_PHONE_EMAIL = "getVerifiedPhoneOrEmail";
    public static final String METHOD_GET_USERINFO = "getUserInfo";
    public static final String METHOD_INITIAL = "initial";
    public static final String METHOD_LOGIN = "getAccountsByType";
    public static final String METHOD_LOGOUT_HWID = "logoutHwIDByUserID";
    public static final String METHOD_UDPATE_ID = "updateHwID";

    public static void logHwIDApiError(int errorCode, String errorDesc, String methodName) {
        // The method name is prefixed to the code: methodName "initial" with errorCode 5 gives
        // error_code "initial_5". A null errorDesc is sent as the string "null".
        OperationApi.onEvent(OperationDataHandlerFactory.createDataHandler(HwIDReportHandler.class), methodName + "_" + String.valueOf(errorCode), String.valueOf(errorDesc));
    }

    @Override // com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler
    protected String[] fieldList() {
        // Order matters: the first value passed to OperationApi.onEvent becomes error_code and the
        // second becomes error_desc.
        return new String[]{"error_code", "error_desc"};
    }

    @Override // com.huawei.appmarket.support.logreport.IReportDataHandler
    public String createDataEventID() {
        return SharedStringHolder.getValue() + CODE_SUFFIX_HWID;
    }
}
