package com.huawei.appgallery.accountkit.impl.activity;

import com.huawei.appgallery.accountkit.impl.activity.proxy.ProxyActivityProtocol;
import com.huawei.appgallery.accountkit.impl.bean.SessionLoginRspCopy;
import com.huawei.appgallery.foundation.ui.framework.uikit.Protocol;
import com.huawei.gamebox.Nullable2;

import kotlin.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001:\u0002\u000f\u0010B\u0005\u00a2\u0006\u0002\u0010\u0002R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0011", d2 = {"Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivityProtocol;",
        "Lcom/huawei/appgallery/accountkit/impl/activity/proxy/ProxyActivityProtocol;", "()V", "request",
        "Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivityProtocol$Request;", "getRequest",
        "()Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivityProtocol$Request;", "setRequest",
        "(Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivityProtocol$Request;)V", "response",
        "Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivityProtocol$Response;", "getResponse",
        "()Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivityProtocol$Response;", "setResponse",
        "(Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivityProtocol$Response;)V", "Request",
        "Response", "AccountKit_hwidRelease"}, k = 1, mv = {1, 1, 15})
public final class LoginProxyActivityProtocol extends ProxyActivityProtocol {
    @Nullable2
    private Request request;
    @Nullable2
    private Response response;

    public static final class Request implements Protocol.Request {
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\u00020\u0001B\u0011\b\u0016\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004B\u0011\b\u0016\u0012\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\u0007B\u0005\u00a2\u0006\u0002\u0010\bR\u001e\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0086\u000e\u00a2\u0006\u0010\n\u0002\u0010\f\u001a\u0004\b\t\u0010\n\"\u0004\b\u000b\u0010\u0004R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0007\u00a8\u0006\u0010", d2 = {"Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivityProtocol$Response;",
            "Lcom/huawei/appgallery/foundation/ui/framework/uikit/Protocol$Response;", "loginReturnCode", "",
            "(Ljava/lang/Integer;)V", "loginWithAuthCodeRsp",
            "Lcom/huawei/appgallery/accountkit/impl/bean/LoginWithAuthCodeRsp;",
            "(Lcom/huawei/appgallery/accountkit/impl/bean/LoginWithAuthCodeRsp;)V", "()V", "getLoginReturnCode",
            "()Ljava/lang/Integer;", "setLoginReturnCode", "Ljava/lang/Integer;", "getLoginWithAuthCodeRsp",
            "()Lcom/huawei/appgallery/accountkit/impl/bean/LoginWithAuthCodeRsp;", "setLoginWithAuthCodeRsp",
            "AccountKit_hwidRelease"}, k = 1, mv = {1, 1, 15})
    public static final class Response implements Protocol.Response {
        @Nullable2
        private Integer loginReturnCode;
        @Nullable2
        private SessionLoginRspCopy loginWithAuthCodeRsp;

        @Nullable2
        public final Integer getLoginReturnCode() {
            return this.loginReturnCode;
        }

        @Nullable2
        public final SessionLoginRspCopy getLoginWithAuthCodeRsp() {
            return this.loginWithAuthCodeRsp;
        }

        public final void setLoginReturnCode(@Nullable2 Integer num) {
            this.loginReturnCode = num;
        }

        public final void setLoginWithAuthCodeRsp(@Nullable2 SessionLoginRspCopy loginWithAuthCodeRsp) {
            this.loginWithAuthCodeRsp = loginWithAuthCodeRsp;
        }

        public Response() {
        }

        public Response(@Nullable2 Integer num) {
            this();
            this.loginReturnCode = num;
        }

        public Response(@Nullable2 SessionLoginRspCopy loginWithAuthCodeRsp) {
            this();
            this.loginWithAuthCodeRsp = loginWithAuthCodeRsp;
        }
    }

    @Nullable2
    public final Request getRequest() {
        return this.request;
    }

    @Nullable2
    public final Response getResponse() {
        return this.response;
    }

    public final void setRequest(@Nullable2 Request request) {
        this.request = request;
    }

    public final void setResponse(@Nullable2 Response response) {
        this.response = response;
    }
}
