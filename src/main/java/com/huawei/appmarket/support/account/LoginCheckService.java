/*
 * Asks whether login is enabled; DefaultImpl names DefaultLoginCheckService, which always answers
 * true, as the default.
 */
package com.huawei.appmarket.support.account;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;
import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;

@DefaultImpl(value = DefaultLoginCheckService.class)
public interface LoginCheckService extends IApi {

    boolean isLoginEnabled();
}
