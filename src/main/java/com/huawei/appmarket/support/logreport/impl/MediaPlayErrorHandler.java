/*
 * Reports a media playback error with four fields (error code, extra error, URL and ID) under
 * SharedStringHolder's value plus "036".
 */
package com.huawei.appmarket.support.logreport.impl;

import com.tortetia.litegames.SharedStringHolder;
import com.huawei.appmarket.support.logreport.OperationApi;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;
import com.huawei.appmarket.support.logreport.OperationDataMapKey;

public class MediaPlayErrorHandler extends AbstractBaseReportHandler {
    private static final String CODE_SUFFIX_MEDIA = "036";

    public static void onEvent(int errorCode, int extraError, String url, String id) {
        // The arguments go in the same order as fieldList, so errorCode -38 and extraError 0
        // become the strings "-38" and "0" under error_code and extraError.
        OperationApi.onEvent(OperationDataHandlerFactory.createDataHandler(MediaPlayErrorHandler.class), String.valueOf(errorCode), String.valueOf(extraError), url, id);
    }

    @Override // com.huawei.appmarket.support.logreport.impl.AbstractBaseReportHandler
    protected String[] fieldList() {
        return new String[]{"error_code", OperationDataMapKey.KEY_EXTRA_ERROR, "url", "id"};
    }

    @Override // com.huawei.appmarket.support.logreport.IReportDataHandler
    public String createDataEventID() {
        return SharedStringHolder.getValue() + CODE_SUFFIX_MEDIA;
    }
}
