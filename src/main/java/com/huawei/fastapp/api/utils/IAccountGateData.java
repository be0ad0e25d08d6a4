package com.huawei.fastapp.api.utils;

/**
 * Exposes one key and value pair through getGateKey and getAccount.
 */
public interface IAccountGateData {
    /**
     * 获取key
     *
     * @return KEY
     */
    String getGateKey();

    /**
     * 获取Value
     *
     * @return VALUE
     */
    String getAccount();
}
