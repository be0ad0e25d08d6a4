/*
 * Provides the access token, merging concurrent refreshes into one RefreshATReq in the same way as
 * the session flow. Without a cached session id, the token is marked invalid, the caller fails and
 * listeners are notified. A non-empty cached token more than ten minutes from its due time is
 * returned unless a refresh is forced; otherwise the first waiting task triggers the server call.
 * Success updates TokenTools and the stored due time, completes all waiting tasks with a Token
 * pairing the new access token with the cached session id, and notifies listeners. Failures are
 * reported and fail every waiting task.
 */
package com.huawei.appgallery.account.userauth.impl;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appgallery.account.base.impl.AccountBiDelegate;
import com.huawei.appgallery.account.userauth.AccountServiceLog;
import com.huawei.appgallery.account.userauth.api.token.IToken;
import com.huawei.appgallery.account.userauth.api.token.TokenSnapshot;
import com.huawei.appgallery.account.userauth.impl.store.token.RefreshATReq;
import com.huawei.appgallery.account.userauth.impl.store.token.RefreshATRes;
import com.huawei.appgallery.account.userauth.storage.AccountSharedPreference;
import com.huawei.appgallery.account.userauth.utils.ServerReqKitImpl;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TokenUtils {
    private static final String TAG = "TokenUtils";

    /**
     * 10分钟
     */
    private static final long CLOSE_TO_EXPIRE_TIME = 10 * 60 * 1000;

    /**
     * 等待返回结果的task集合
     */
    private List<TaskCompletionSource<IToken>> mTaskList = new CopyOnWriteArrayList<>();

    /**
     * 单例实例
     */
    private static TokenUtils instance = new TokenUtils();

    /**
     * 锁对象
     */
    private final Object mLock = new Object();

    private TokenUtils() {
    }

    /**
     * 获取单例实例
     *
     * @return TokenUtils实例
     */
    public static TokenUtils getInstance() {
        return instance;
    }

    private static void handleError(@Nullable Integer retCode, String errMsg) {
        AccountBiDelegate.getReport().loginError("064", "hmslite.refreshAT", retCode, errMsg);
        // Fails and clears every waiting task with the same AccountException; retCode is null-able
        // and passed through as is.
        TokenUtils.getInstance().setTasksException(new AccountException(retCode, errMsg));
    }

    private static void postResult(ResponseBean responseBean) {
        AccountServiceLog.LOG.i(TAG, "postResult result: " + responseBean.getRtnCode_());
        // A transport code of 0 on a RefreshATRes is needed before rtnCode is checked; anything
        // else is reported as a network error carrying the responseCode.
        if (responseBean.getResponseCode() == 0 && responseBean instanceof RefreshATRes) {
            if (responseBean.getRtnCode_() == 0) {
                // 处理结果
                refreshAndNotify((RefreshATRes) responseBean);
            } else {
                int rtnCode = ((RefreshATRes) responseBean).getRtnCode_();
                String errMsg = "server has something wrong, retCode is: " + rtnCode + ", des: " + ((RefreshATRes) responseBean).getRtnDesc_();
                handleError(rtnCode, errMsg);
                AccountServiceLog.LOG.e(TAG, "server has something wrong:" + rtnCode + ":" + ((RefreshATRes) responseBean).getRtnDesc_());
            }
        } else {
            String errMsg = "network error,  responseCode is: " + responseBean.getResponseCode();
            handleError(responseBean.getResponseCode(), errMsg);
        }
    }

    private static void refreshAndNotify(RefreshATRes refreshATRes) {
        AccountServiceLog.LOG.i(TAG, "server request success");
        TokenTools.getInstance().setToken(refreshATRes.getAccessToken());
        TokenTools.getInstance().setTokenState(TokenSnapshot.State.TOKEN_UPDATED);
        // The new due time is taken from the validity value already stored in preferences, not
        // from a field of the response.
        int dueTime = AccountSharedPreference.getInstance().getTokenValidityTime();
        AccountSharedPreference.getInstance().setTokenDueTime(dueTime);
        // 本地缓存的session和token都要返回，且sessionId需要从缓存中获取
        TokenUtils.getInstance().setTasksResult(new Token(refreshATRes.getAccessToken(), AccountSharedPreference.getInstance().getSessionId()));
        TokenListenerManager.getInstance().notifyChanged();
    }

    private void setTasksException(Exception e) {
        AccountServiceLog.LOG.i(TAG, "[getToken]:getToken exception and notify, mTaskList is " + mTaskList.size());
        // Completion and clearing share mLock with enqueueing, so no task joins between them and
        // is left waiting.
        synchronized (mLock) {
            for (TaskCompletionSource<IToken> task : mTaskList) {
                task.setException(e);
            }
            mTaskList.clear();
        }
    }

    private void setTasksResult(Token token) {
        AccountServiceLog.LOG.i(TAG, "[getToken]:getToken success and notify, mTaskList is " + mTaskList.size());
        synchronized (mLock) {
            for (TaskCompletionSource<IToken> task : mTaskList) {
                task.setResult(token);
            }
            mTaskList.clear();
        }
    }

    void requestRefreshToken(TaskCompletionSource<IToken> task, boolean isForceRefresh) {
        AccountServiceLog.LOG.i(TAG, "[getToken]:start requestRefreshToken, the forceRefresh is : " + isForceRefresh);
        String sessionId = AccountSharedPreference.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            TokenTools.getInstance().setTokenState(TokenSnapshot.State.TOKEN_INVALID);
            task.setException(new AccountException(null, "token is invalid"));
            TokenListenerManager.getInstance().notifyChanged();
            AccountServiceLog.LOG.i(TAG, "[getToken]:the cache sessionId is empty and return token is invalid");
            return;
        }
        long dueTime = AccountSharedPreference.getInstance().getTokenDueTime();
        boolean expired = false;
        long currentTime = System.currentTimeMillis();
        // Unlike the session check, there is no clamp here. dueTime 1,000,000 gives a threshold of
        // 400,000, and dueTime 0 gives -600,000, which any current time exceeds.
        if (currentTime > (dueTime - CLOSE_TO_EXPIRE_TIME)) {
            expired = true;
        }
        // token有效且forceRefresh为false时直接返回本地token
        String token = TokenTools.getInstance().getToken();
        // All three conditions are needed, so an empty in-memory token forces a request even when
        // the due time is far off.
        if (!expired && !isForceRefresh && !TextUtils.isEmpty(token)) {
            task.setResult(new Token(token, AccountSharedPreference.getInstance().getSessionId()));
            TokenListenerManager.getInstance().notifyChanged();
            AccountServiceLog.LOG.i(TAG, "[getToken]:the token is valid and return the local token");
            return;
        }
        //将满足条件的task加入到mTaskList中
        //情况1-mTaskList为空 直接加入mTaskList,往下走后发起请求，请求成功后清空mTaskList，这个作为源头，发起请求
        //情况2-mTaskList不为空，则task不走往下走触发请求的流程，仅仅加入到mTaskList排队，收到结果后并一次返回
        synchronized (mLock) {
            // A queued task returns here and is completed later by the in-flight request's result
            // or error.
            if (!mTaskList.isEmpty()) {
                mTaskList.add(task);
                AccountServiceLog.LOG.i(TAG, "[getToken]:The getToken is being requested and the taskList size is :" + mTaskList.size());
                return;
            }
            mTaskList.add(task);
        }
        RefreshATReq refreshATReq = new RefreshATReq(AccountSharedPreference.getInstance().getSessionId());
        // The main thread uses the asynchronous call with a callback; other threads block and run
        // postResult themselves before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ServerReqKitImpl.getInstance().invokeServer(refreshATReq, new TokenUtils.RefreshTokenCallback());
        } else {
            ResponseBean result = ServerReqKitImpl.getInstance().invokeServer(refreshATReq);
            TokenUtils.postResult(result);
        }
    }

    private static class RefreshTokenCallback implements IServerCallBack {

        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            // All handling is done in prePostResult; notifyResult stays empty.
            TokenUtils.postResult(responseBean);
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }
}
