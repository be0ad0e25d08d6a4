/*
 * Supplies an authorization string to HTTP requests through an asynchronous callback. sendRequest
 * hands the work to the default executor rather than doing it on the caller's thread. There the
 * user cache is loaded first. An existing session id on the shared UserSession is then used
 * directly; otherwise a new one is requested from the account provider and stored before the
 * authorization is obtained.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.fastapp.AppExecutors;
import com.huawei.fastapp.app.account.AccountProviderImpl;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.quickgame.api.HttpRequestHandler;
import com.huawei.quickgame.ges.BaseHttpRequest;

public class GameGesAuthorizationProvider implements HttpRequestHandler {

    private void prepareAuthorization(Context context, BaseHttpRequest.AuthorizationCallback<String> callBack) {
        // Runs before fetchAuthorization, which reads the session id on the shared UserSession.
        UserSessionCacheUtil.loadUserCache();
        fetchAuthorization(context, callBack);
    }

    @Override
    public void sendRequestWithoutContext(BaseHttpRequest.AuthorizationCallback<String> callBack) {
        // Uses the application context when the caller has none.
        sendRequest(QuickAppManager.getInstance().getApplication(), callBack);
    }

    @Override
    public void sendRequest(Context context, BaseHttpRequest.AuthorizationCallback<String> callBack) {
        AppExecutors.getDefaultExecutorService().execute(() ->
                prepareAuthorization(context, callBack));
    }

    private void fetchAuthorization(Context context, BaseHttpRequest.AuthorizationCallback<String> callBack) {
        UserSession userSession = UserSession.getInstance();
        if (!TextUtils.isEmpty(userSession.getSessionId())) {
            FastLogUtils.i("GameGesParamsImpl", "getAuthorization sessionId not null");
            callBack.onSuccess(userSession.obtainAuthorization());
            return;
        }
        // With no session id yet, the callback hears from whichever listener the task fires:
        // onFail with -1 on failure, onSuccess on success.
        Task<String> sessionTask = AccountProviderImpl.getInstance().getSession(
                context, false, false, "GameGesParamsImpl", false);
        sessionTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                FastLogUtils.i("GameGesParamsImpl", "getAuthorization onFailure");
                callBack.onFail(-1, "getSessionIdFailed");
            }
        });
        sessionTask.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String sessionId) {
                FastLogUtils.i("GameGesParamsImpl", "getAuthorization onSuccess");
                UserSession userSession = UserSession.getInstance();
                // The new id is stored on the shared session before the authorization is obtained
                // from it.
                userSession.setSessionId(sessionId);
                callBack.onSuccess(userSession.obtainAuthorization());
            }
        });
    }
}
