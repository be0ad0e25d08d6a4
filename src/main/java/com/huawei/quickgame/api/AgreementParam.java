package com.huawei.quickgame.api;

import com.huawei.quickapp.ipcapi.hooks.IAgreementParamBase;

/**
 * 协议传递参数
 *
 */
public interface AgreementParam extends IAgreementParamBase {

    /**
     * 是否成功协议。
     *
     * @return 协议通过结果，true-通过，false-未通过。
     */
    boolean isAgreed();
}
