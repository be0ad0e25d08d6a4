/*
 * Declares a child-account protection API; its DefaultImpl annotation names
 * DefaultChildAccountProtectImpl, which turns protection off and blocks no method.
 */
package com.huawei.appgallery.foundation.account.control;

import com.huawei.appgallery.foundation.apikit.control.DefaultImpl;
import com.huawei.appgallery.foundation.apikit.method.module.IApi;

@DefaultImpl(value = DefaultChildAccountProtectImpl.class)
public interface ChildAccountProtect extends IApi {
    boolean enableChildAccountProtect();

    boolean isChildBlock(String method);

    void getChildConfig();
}
