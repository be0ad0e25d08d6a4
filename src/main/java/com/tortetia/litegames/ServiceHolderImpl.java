/*
 * Stores one ResponseParser and is declared as the singleton for the ServiceHolder API. getService
 * returns what setService last stored, or null if it was never called.
 */
package com.tortetia.litegames;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;

/**
 * 服务响应保存包装类实现
 *
 */
@ApiDefine(uri = ServiceHolder.class)
@Singleton
public class ServiceHolderImpl implements ServiceHolder {
    private ResponseParser service;
    @Override
    public void setService(ResponseParser service) {
        this.service = service;
    }

    @Override
    public ResponseParser getService() {
        return service;
    }
}
