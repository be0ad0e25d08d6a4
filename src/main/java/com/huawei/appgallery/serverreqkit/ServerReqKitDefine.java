/*
 * Module provider whose initialize step registers ServerReportHandler with
 * OperationDataHandlerFactory, so the handler is in place once the module has been initialized.
 */
package com.huawei.appgallery.serverreqkit;

import com.huawei.appgallery.serverreqkit.impl.support.ServerReportHandler;
import com.huawei.appmarket.support.logreport.OperationDataHandlerFactory;
import com.huawei.hmf.services.ModuleProvider;

public class ServerReqKitDefine extends ModuleProvider {
    @Override
    public void initialize() {
        // 注册操作记录处理类
        OperationDataHandlerFactory.registerHandler(ServerReportHandler.class);
    }
}
