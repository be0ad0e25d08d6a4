package com.huawei.appmarket.support.account;

import com.huawei.gamebox.BaseService;
import com.huawei.gamebox.DefaultImplementation;

/**
 * Declares DefaultLoginCheckService, which always returns true, as the default implementation.
 */
@DefaultImplementation(value = DefaultLoginCheckService.class)
public interface LoginCheckService extends BaseService {

    boolean isLoginEnabled();
}
