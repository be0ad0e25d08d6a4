package com.huawei.appgallery.accountkit.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.appgallery.accountkit.impl.activity.proxy.ProxyActivity;
import com.huawei.appgallery.accountkit.impl.bean.SessionLoginRspCopy;
import com.huawei.gamebox.AccountLog;
import com.huawei.gamebox.AuthServiceWrapper;
import com.huawei.gamebox.ClientParam;
import com.huawei.gamebox.DefaultConstructorMarker;
import com.huawei.gamebox.HmsAccountWrapper;
import com.huawei.gamebox.Intrinsics;
import com.huawei.gamebox.NonNull2;
import com.huawei.gamebox.Nullable2;
import com.huawei.gamebox.Task2;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.Unit;

@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00122\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001\u0012B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0012\u0010\u0004\u001a\u00020\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007H\u0002J\b\u0010\b\u001a\u00020\u0005H\u0002J\"\u0010\t\u001a\u00020\u00052\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000b2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0014J\u0012\u0010\u000f\u001a\u00020\u00052\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0014\u00a8\u0006\u0013", d2 = {"Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivity;",
        "Lcom/huawei/appgallery/accountkit/impl/activity/proxy/ProxyActivity;",
        "Lcom/huawei/appgallery/accountkit/impl/activity/LoginProxyActivityProtocol;", "()V", "dealAccountResult", "",
        "authAccount", "Lcom/huawei/hms/support/feature/result/AbstractAuthAccount;", "launchLoginPage",
        "onActivityResult", "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate",
        "savedInstanceState", "Landroid/os/Bundle;", "Companion", "AccountKit_hwidRelease"}, k = 1, mv = {1, 1, 15})
public final class LoginProxyActivity extends ProxyActivity<LoginProxyActivityProtocol> {

    @NonNull2
    public static final String ACTION_LOGIN = "account.login";
    private static final String TAG = "LoginProxyActivity";
    private static final int REQUEST_CODE_LOGIN = 1003;
    public static final Companion COMPANION = new Companion(null);
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private final void exchangeAuthCode(AbstractAuthAccount abstractAuthAccount) {
        AuthServiceWrapper authServiceWrapper = AuthServiceWrapper.instance;
        String authCode = null;
        ClientParam clientParam = ClientParam.getInstance();
        String clientId = clientParam != null ? clientParam.clientId : null;
        if (abstractAuthAccount != null) {
            authCode = abstractAuthAccount.getAuthorizationCode();
        }
        // Step 2: log in with the authorization code obtained from the account page
        authServiceWrapper.loginWithAuthCode(clientId, authCode, (request, result) -> {
            SessionLoginRspCopy rsp = (SessionLoginRspCopy) result;
            if (rsp != null && rsp.getResponseCode() == 0 && rsp.getReturnCode() == 0) {
                AccountLog.LOG.info(TAG, "manual login step2 succeeded");
                LoginProxyActivityProtocol protocol = getProxyActivityProtocol();
                if (protocol != null) {
                    protocol.setResponse(new LoginProxyActivityProtocol.Response(rsp));
                }
            } else {
                AccountLog.LOG.info(TAG, "manual login step2 failed");
            }
            finish();
            return Unit.INSTANCE;
        });
    }

    private final void launchLoginPage() {
        try {
            startActivityForResult(HmsAccountWrapper.INSTANCE.getAuthService(this).getSignInIntent(), REQUEST_CODE_LOGIN);
        } catch (Exception e) {
            AccountLog.LOG.error(TAG, "launch login page failed");
            finish();
        }
    }

    @Override
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable2 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_LOGIN) {
            Task2 task = HmsAccountWrapper.INSTANCE.getAuthService(this).parseAuthResultFromIntent(intent);
            Boolean bool = null;
            if (task != null) {
                bool = Boolean.valueOf(task.isSuccessful());
            }
            if (Intrinsics.areEqual(bool, (Object) true)) {
                AccountLog.LOG.info(TAG, "manual login step1 succeeded");
                exchangeAuthCode((AbstractAuthAccount) task.getResult());
                return;
            }
            Exception exception = task != null ? task.getException() : null;
            if (!(exception instanceof ApiException)) {
                exception = null;
            }
            ApiException apiException = (ApiException) exception;
            Integer statusCode = apiException != null ? Integer.valueOf(apiException.getStatusCode()) : null;
            AccountLog.LOG.info(TAG, "manual login step1 failed, statusCode = " + statusCode);
            LoginProxyActivityProtocol protocol = getProxyActivityProtocol();
            if (protocol != null) {
                protocol.setResponse(new LoginProxyActivityProtocol.Response(statusCode));
            }
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable2 Bundle bundle) {
        super.onCreate(bundle);
        launchLoginPage();
    }
}
