/*
 * Gets an access token for callers, either from the cache or by sending a refreshAT request that
 * uses the cached session id. requestToken needs a cached session id. It returns the cached token
 * when that token is non-empty, not near expiry and no refresh is forced. Otherwise it queues the
 * caller's task in pendingTasks, and only the first queued caller sends the request,
 * asynchronously on the main thread and blocking elsewhere. handleRefreshResponse stores the new
 * token and completes every queued task with it, or fails them all. Listeners are then notified
 * through TokenListenerManager.
 */
package com.huawei.appgallery.account.userauth.impl.token;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appgallery.account.base.impl.AccountReporterHolder;
import com.huawei.appgallery.account.userauth.api.token.IToken;
import com.huawei.appgallery.account.userauth.api.token.TokenEvents;
import com.huawei.appgallery.account.userauth.impl.store.token.RefreshATReq;
import com.huawei.appgallery.account.userauth.impl.store.token.RefreshATRes;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.appgallery.account.userauth.storage.AccountSharedPreference;
import com.huawei.appgallery.account.userauth.utils.ServerReqKitImpl;
import com.tortetia.litegames.UserAuthAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * token管理
 */
public class TokenManager2 {

    private static TokenManager2 INSTANCE = new TokenManager2();
    private final Object lock = new Object();
    /**
     * This list is non-empty while a refresh is in flight. notifyTokenSuccess and
     * notifyTokenFailure complete every entry and then clear it.
     */
    private List<TaskCompletionSource<IToken>> pendingTasks = new CopyOnWriteArrayList<>();

    private TokenManager2() {

    }

    public static TokenManager2 getInstance() {
        return INSTANCE;
    }

    private static void reportRefreshError(@Nullable Integer result, String msg) {
        AccountReporterHolder
                .getReporter()
                .reportApiError("064", "hmslite.refreshAT", result, msg);
        // Every pending task fails with this same exception. result is null when the failure has
        // no code.
        getInstance().notifyTokenFailure(new AccountException(result, msg));
    }

    /**
     * The due time is copied from the stored token validity time, not from the response. The token
     * handed to callers pairs the new access token with the cached session id. TokenManager's
     * event is set to TOKEN_UPDATED before listeners are notified, so their snapshot reports it.
     */
    private static void saveRefreshedToken(RefreshATRes resp) {
        UserAuthAgent.INSTANCE.i("TokenUtils", "server request success");
        TokenManager.getSharedInstance().setServiceToken(resp.getAccessToken());
        TokenManager.getSharedInstance().setCallback(TokenEvents.TokenEvent.TOKEN_UPDATED);
        int userState = AccountSharedPreference.getInstance().getTokenValidityTime();
        AccountSharedPreference.getInstance().setTokenDueTime(userState);
        getInstance().notifyTokenSuccess(new Token(resp.getAccessToken(), AccountSharedPreference.getInstance().getSessionId()));
        TokenListenerManager.getInstance().notifyTokenChanged();
    }

    private static void handleRefreshResponse(ResponseBean resp) {
        UserAuthAgent.INSTANCE.i("TokenUtils", "RefreshToken postResult result: " + resp.getRtnCode_());

        // Success needs transport code 0, a RefreshATRes bean and rtnCode 0. A transport failure
        // reports the responseCode, and a server failure reports rtnCode together with its
        // description.
        if (resp.getResponseCode() == 0 && resp instanceof RefreshATRes) {
            if (resp.getRtnCode_() == 0) {
                saveRefreshedToken((RefreshATRes) resp);
            }
            else {
                reportRefreshError(resp.getRtnCode_(),"server has something wrong, retCode is: " + resp.getRtnCode_() + ", des: " + resp.getRtnDesc_());
                UserAuthAgent.INSTANCE.e("TokenUtils", "server has something wrong:" + resp.getRtnCode_() + ":" + resp.getRtnDesc_());
            }
        }
        else {
            reportRefreshError( resp.getResponseCode(),"network error, " + " responseCode is: " + resp.getResponseCode());
        }
    }


    /**
     * Only notifyResult handles the response; prePostResult does nothing.
     */
    private static class TokenCallback implements IServerCallBack {
        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {

        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            handleRefreshResponse(response);
        }
    }

    /**
     * The size is logged before the lock is taken. Once the list is cleared, the next call that
     * needs a refresh sends a new request.
     */
    private void notifyTokenFailure(Exception e) {
        UserAuthAgent.INSTANCE.i("TokenUtils", "[getToken]:getToken exception and notify, mTaskList is " + pendingTasks.size());
        synchronized (lock) {
            for (TaskCompletionSource<IToken> task : pendingTasks) {
                task.setException(e);
            }
            pendingTasks.clear();
        }
    }

    private void notifyTokenSuccess(Token token) {
        UserAuthAgent.INSTANCE.i("TokenUtils", "[getToken]:getToken success and notify, mTaskList is " + pendingTasks.size());
        synchronized (lock) {
            for (TaskCompletionSource<IToken> task : pendingTasks) {
                task.setResult(token);
            }
            pendingTasks.clear();
        }
    }

    /** forceRefresh 从服务器请求 */
    void requestToken(TaskCompletionSource<IToken> pendingCallback, boolean forceRefresh) {
        UserAuthAgent.INSTANCE.i("TokenUtils", "[getToken]:start requestRefreshToken, the forceRefresh is : " + forceRefresh);
        // With no session id, no request is possible. The event is set to TOKEN_INVALID, this
        // caller's task fails, and listeners are notified; other queued tasks are left untouched.
        if (TextUtils.isEmpty(AccountSharedPreference.getInstance().getSessionId())) {
            TokenManager.getSharedInstance().setCallback(TokenEvents.TokenEvent.TOKEN_INVALID);
            pendingCallback.setException(new AccountException(null,"token is invalid"));
            TokenListenerManager.getInstance().notifyTokenChanged();
            UserAuthAgent.INSTANCE.i("TokenUtils", "[getToken]:the cache sessionId is empty and return token is invalid");
            return;
        }
        // 判断tokenExpiredTime是否过期，已过期需要请求，未过期验证refresh是否为true，true请求，false不请求
        long tokenExpiredTime = AccountSharedPreference.getInstance().getTokenDueTime();
        // the token counts as expired 10 minutes before its expire time
        long offsetTime = 10 * 60 * 1000L;
        boolean tokenExpired;

        // Unlike the session check, the 10-minute margin is subtracted with no guard. For example,
        // a due time of 1,000,000,600,000 ms gives 1,000,000,000,000, and a due time of 0 gives a
        // negative threshold, so the token counts as expired.
        tokenExpired = System.currentTimeMillis() > (tokenExpiredTime  - offsetTime );
        String serviceToken = TokenManager.getSharedInstance().getServiceToken();
        // 缓存token为空时也刷新token
        if (tokenExpired || forceRefresh || TextUtils.isEmpty(serviceToken)) {
            synchronized (lock) {
                // When a request is already queued, this caller just waits for its outcome. When
                // the list is empty, this caller's task becomes the marker and the method goes on
                // to send the request.
                if (!pendingTasks.isEmpty()) {
                    pendingTasks.add(pendingCallback);
                    UserAuthAgent.INSTANCE.i("TokenUtils", "[getToken]:The getToken is being requested and the taskList size is :" + pendingTasks.size());
                    return;
                } else {
                    pendingTasks.add(pendingCallback);
                }
            }
        } else {
            // The token is fresh and no refresh is forced, so no request is made. Listeners are
            // still notified, with TokenManager's current event.
            pendingCallback.setResult(new Token(serviceToken, AccountSharedPreference.getInstance().getSessionId()));
            TokenListenerManager.getInstance().notifyTokenChanged();
            UserAuthAgent.INSTANCE.i("TokenUtils", "[getToken]:the token is valid and return the local token");
            return;
        }
        RefreshATReq req = new RefreshATReq(AccountSharedPreference.getInstance().getSessionId());
        // On the main thread the response arrives later through TokenCallback. On other threads
        // invokeServer returns it, and it is handled here before requestToken returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ServerReqKitImpl.getInstance().invokeServer(req, new TokenCallback());
        } else {
            ResponseBean resp = ServerReqKitImpl.getInstance().invokeServer(req);
            handleRefreshResponse(resp);
        }

    }
}
