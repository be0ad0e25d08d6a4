/*
 * Fallback ChildAccountProtect that reports protection as disabled, blocks no method, and fetches
 * no configuration.
 */
package com.huawei.appgallery.foundation.account.control;

public class DefaultChildAccountProtectImpl implements ChildAccountProtect {
    @Override
    public boolean enableChildAccountProtect() {
        return false;
    }

    @Override
    public boolean isChildBlock(String method) {
        return false;
    }

    @Override
    public void getChildConfig() {
        // do nothing
    }
}
