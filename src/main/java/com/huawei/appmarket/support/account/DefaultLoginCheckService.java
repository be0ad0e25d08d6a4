/*
 * Fallback LoginCheckService whose isLoginEnabled always returns true.
 */
package com.huawei.appmarket.support.account;

public final class DefaultLoginCheckService implements LoginCheckService {

    @Override
    public boolean isLoginEnabled() {
        return true;
    }
}
