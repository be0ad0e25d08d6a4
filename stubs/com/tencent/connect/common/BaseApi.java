// Stand-in for the QQ SDK's BaseApi: the base of its API classes, holding the app's QQ token.
package com.tencent.connect.common;

public class BaseApi {
    protected final Object token;

    public BaseApi(Object token) {
        this.token = token;
    }
}
