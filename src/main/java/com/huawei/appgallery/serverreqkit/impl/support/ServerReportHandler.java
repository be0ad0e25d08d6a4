/*
 * Reports failed server requests as operation events: log skips fully successful responses and
 * passes the response code, return code, HTTP status code and request method, in that order, to
 * OperationApi with a data handler made from this class, whose overrides supply the event id and
 * field names.
 */
package com.huawei.appgallery.serverreqkit.impl.support;

import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appmarket.support.logreport.OperationApi;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;
import com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler;
import com.tortetia.litegames.SharedStringHolder;

/**
 * 上报服务端请求失败：响应码或返回码不为0时记一条运维事件
 */
public class ServerReportHandler extends AbstractBaseReportHandler {

    private static final String CODE_SUFFIX_SERVER = "000";

    /**
     * A response whose response code and return code are both 0 sends nothing.
     */
    public static void log(ResponseBean response, RequestBean request) {
        // A null response also sends nothing; one non-zero code is enough, so response code 0 with
        // return code 1 is still reported.
        if (response == null || (response.getResponseCode() == 0 && response.getRtnCode_() == 0)) {
            return;
        }
        OperationApi.onEvent(OperationDataHandlerFactory.createDataHandler(ServerReportHandler.class),
            String.valueOf(response.getResponseCode()), String.valueOf(response.getRtnCode_()),
            String.valueOf(response.getHttpStatusCode()), RequestBean.getMethod_(request));
    }

    /**
     * The id is built on every call, so it follows whatever value SharedStringHolder holds at that
     * moment.
     */
    @Override
    public String createDataEventID() {
        // Event id = the app operation prefix followed by "000".
        return SharedStringHolder.getValue() + CODE_SUFFIX_SERVER;
    }

    @Override
    protected String[] fieldList() {
        return new String[]{"error_code", "error", "status", "code"};
    }
}
