/*
 * Fluent holder for two ints that create() copies into a new Bundle: loginChannel under
 * "loginChannel" and reqType under "reqClientType". Values never set go in as 0.
 */
package com.huawei.appgallery.accountkit.api;

import android.os.Bundle;

public class PhoneBinderBuilder {
    private int loginChannel;
    private int reqType;

    public PhoneBinderBuilder() {

    }

    public Bundle create() {
        Bundle bundle = new Bundle();
        bundle.putInt("loginChannel", loginChannel);
        bundle.putInt("reqClientType", reqType);
        return bundle;
    }

    public PhoneBinderBuilder setLoginChannel(int loginChannel) {
        this.loginChannel = loginChannel;
        return this;
    }

    public PhoneBinderBuilder setReqType(int reqType) {
        this.reqType = reqType;
        return this;
    }
}
