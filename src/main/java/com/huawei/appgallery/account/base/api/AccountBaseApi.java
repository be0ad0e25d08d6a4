package com.huawei.appgallery.account.base.api;

/**
 * The domain key of AccountBase, used to obtain the interface.
 */
public interface AccountBaseApi {
}
