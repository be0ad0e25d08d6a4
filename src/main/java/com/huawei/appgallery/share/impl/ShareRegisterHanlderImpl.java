/*
 * Implements the handler-registration API by passing the given detail-query handler class to
 * QueryShareDetailHanlderRegister, which ShareCommonHelp later asks for a handler when it fetches
 * app details.
 */
package com.huawei.appgallery.share.impl;

import com.huawei.appgallery.share.QueryShareDetailHanlderRegister;
import com.huawei.appgallery.share.api.query.IShareQueryDetailHandler;
import com.huawei.appgallery.share.api.query.IShareRegisterHanlder;
import com.huawei.hmf.annotation.ApiDefine;

@ApiDefine(uri = IShareRegisterHanlder.class)
public class ShareRegisterHanlderImpl implements IShareRegisterHanlder {
    @Override
    public void registerHanlder(Class<? extends IShareQueryDetailHandler> handlerClass) {
        QueryShareDetailHanlderRegister.registerHanlder(handlerClass);
    }
}
