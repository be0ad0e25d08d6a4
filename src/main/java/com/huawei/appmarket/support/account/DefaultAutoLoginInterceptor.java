package com.huawei.appmarket.support.account;

import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;

/**
 * Signs in silently only once the user has agreed to the privacy protocol.
 */
public class DefaultAutoLoginInterceptor implements IAutoLoginInterceptor {
    @Override
    public boolean shouldAutoLogin() {
        return ProtocolComponent.getComponent().isAgreeProtocol();
    }
}
