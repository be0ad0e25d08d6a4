/*
 * Gets a session for callers, either from the cache or by sending a loginWithSessionId request.
 * requestSession reads the cached session id, site id and due time from AccountSharedPreference.
 * If the session is still fresh and no refresh is forced, it completes the caller's task at once.
 * Otherwise the caller's task joins pendingCallbacks, and only the caller that finds the list
 * empty sends the request. handleLoginResponse either caches the new session or reports the error.
 * It then completes every queued task through notifySessionSuccess or notifySessionFailure, which
 * clears the list so a later call can start a new request.
 */
package com.huawei.appgallery.account.userauth.impl.session;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appgallery.account.base.impl.AccountReporterHolder;
import com.huawei.appgallery.account.userauth.api.session.ISession;
import com.huawei.appgallery.account.userauth.api.session.SessionEvents;
import com.huawei.appgallery.account.userauth.impl.store.login.LoginWithAuthCodeRsp;
import com.huawei.appgallery.account.userauth.impl.store.login.LoginWithSessionIdReq;
import com.huawei.appgallery.account.userauth.impl.store.login.LoginWithSessionIdRsp;
import com.huawei.appgallery.account.userauth.impl.userinfo.UserInfoStore;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.appgallery.account.userauth.storage.AccountSharedPreference;
import com.tortetia.litegames.HostEnvironment;
import com.huawei.appgallery.account.userauth.utils.ServerReqKitImpl;
import com.tortetia.litegames.UserAuthAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Session管理
 */
public class SessionManager2 {

    private static SessionManager2 INSTANCE = new SessionManager2();
    private final Object lock = new Object();
    /**
     * While this list is non-empty, a refresh is in flight. requestSession adds to it under lock.
     * Every outcome of handleLoginResponse ends in notifySessionSuccess or notifySessionFailure,
     * and both of these complete all entries and then clear the list.
     */
    private List<TaskCompletionSource<ISession>> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Epoch milliseconds when the latest login request was sent. reportApiDuration receives it when the
     * response is handled.
     */
    private static long lastRequestTime = 0;

    private SessionManager2() {}

    public static SessionManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * resultCode is null when the failure has no server or transport code, as with an empty
     * sessionId. Every pending task fails with the same AccountException.
     */
    private static void reportLoginError(@Nullable Integer resultCode,String msg) {
        AccountReporterHolder
                .getReporter()
                .reportFailure(303, msg, 51);
        AccountReporterHolder
                .getReporter()
                .reportApiError("064", "hmslite.loginWithSessionId", resultCode, msg);
        getInstance().notifySessionFailure(new AccountException(resultCode, msg));
    }

    /**
     * The duration is reported for every response, failures included, using the start time stored
     * by requestSession. A response counts as a success only when the transport code is 0, the
     * bean is a LoginWithSessionIdRsp and rtnCode is 0. For example, responseCode 0 with rtnCode 5
     * fails every pending task with code 5 and the server description.
     */
    private static void handleLoginResponse(ResponseBean resp) {
        UserAuthAgent.INSTANCE.i("SessionUtils", "RefreshSession postResult result: " + resp.getRtnCode_());
        AccountReporterHolder
                .getReporter()
                .reportApiDuration("hmslite.loginWithSessionId", lastRequestTime);
        if (resp.getResponseCode() == 0 && resp instanceof LoginWithSessionIdRsp) {
            if (resp.getRtnCode_() == 0) {
                saveSessionFromResponse((LoginWithSessionIdRsp) resp);
            }
            else {
                reportLoginError(resp.getRtnCode_(),"server has something wrong, description: " + resp.getRtnDesc_());
            }

        }
        else {
            reportLoginError(resp.getResponseCode(),"network error, " + " responseCode is: " + resp.getResponseCode());
        }
    }

    /**
     * An empty sessionId counts as a failure and nothing is cached. The response's validity is
     * written as both the due time and the validity time. A site id is written only when the
     * response has one, so an earlier cached site id survives. SessionManager's event is set to
     * SESSION_UPDATED before listeners are notified, so their snapshot reports SESSION_UPDATED.
     */
    private static void saveSessionFromResponse(LoginWithSessionIdRsp rsp) {
        if (TextUtils.isEmpty(rsp.getSessionId())) {
            reportLoginError(null,"the server return sessionId is empty");
            UserAuthAgent.INSTANCE.w("SessionUtils", "[getSession]:the server return seesionId is empty");
            return;
        }
        // The cache is written before callers are notified, because the Session handed to them is
        // read back from AccountSharedPreference.
        AccountSharedPreference.getInstance().setSessionId(rsp.getSessionId());
        AccountSharedPreference.getInstance().setSessionDueTime(rsp.getValidity());
        AccountSharedPreference.getInstance().setSessionValidityTime(rsp.getValidity());
        AccountSharedPreference.getInstance().setOpenId(rsp.getOpenId());
        if (!TextUtils.isEmpty(rsp.getSiteID())) {
            AccountSharedPreference.getInstance().setSiteId(rsp.getSiteID());
        }
        SessionManager.getSharedInstance().setSessionString(rsp.getSessionId());
        SessionManager.getSharedInstance().setListener(SessionEvents.SessionEvent.SESSION_UPDATED);
        saveUserInfo(rsp);
        getInstance().notifySessionSuccess(new Session(AccountSharedPreference.getInstance().getSessionId()));
        SessionListenerManager.getInstance().notifySessionChanged();
    }

    /**
     * Missing user info is reported but does not fail the login; the session is still saved and
     * the pending tasks still succeed.
     */
    private static void saveUserInfo(LoginWithSessionIdRsp rsp) {
        LoginWithAuthCodeRsp.UserInfoByAuthCode info = rsp.getUserInfo();
        if (info != null) {
            UserInfoStore.save(info);
        } else {
            AccountReporterHolder
                    .getReporter()
                    .reportFailure(303, "the server return userInfo is empty", 51);
            AccountReporterHolder
                    .getReporter()
                    .reportApiError("064", "hmslite.loginWithSessionId", null, "the server return userInfo is empty");
            UserAuthAgent.INSTANCE.i("SessionUtils", "The userInfo returned by the server is empty.");
        }
    }

    /**
     * Only notifyResult handles the response; prePostResult does nothing.
     */
    private static class SessionCallback implements IServerCallBack {
        @Override
        public void prePostResult(RequestBean request, ResponseBean response) {

        }

        @Override
        public void notifyResult(RequestBean request, ResponseBean response) {
            handleLoginResponse(response);
        }
    }

    public static void setLastRequestTime(long lastRequestTime) {
        SessionManager2.lastRequestTime = lastRequestTime;
    }

    /**
     * The size is logged before the lock is taken, so it may differ from the number of tasks
     * actually completed. After clearing, the next expired or forced request sends a new login
     * request.
     */
    private void notifySessionFailure(Exception e) {
        UserAuthAgent.INSTANCE.i("SessionUtils", "[getSession]:getUserInfo exception and notify, mTaskList is " + pendingCallbacks.size());
        synchronized (lock) {
            for (TaskCompletionSource<ISession> task : pendingCallbacks) {
                task.setException(e);
            }
            pendingCallbacks.clear();
        }
    }

    private void notifySessionSuccess(Session session) {
        UserAuthAgent.INSTANCE.i("SessionUtils", "[getSession]:getUserInfo success and notify, mTaskList is " + pendingCallbacks.size());
        synchronized (lock) {
            for (TaskCompletionSource<ISession> task : pendingCallbacks) {
                task.setResult(session);
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * Both a cached session id and a cached site id are needed. If either is empty, only this
     * caller's task fails, at once, without queuing or notifying listeners. realTimeFetch is
     * passed unchanged into the request.
     */
    void requestSession(TaskCompletionSource<ISession> pendingCallback, boolean forceRefresh, int realTimeFetch) {
        UserAuthAgent.INSTANCE.i("SessionUtils", "[getSession]:start requestRefreshSession, the forceRefresh is : " + forceRefresh
                + ", the realTimeFetch is : " + realTimeFetch);
        long sessionExpiredTime = AccountSharedPreference.getInstance().getSessionDueTime();
        // the session counts as expired 5 minutes before its expire time
        long offsetTime = 5 * 60 * 1000L;
        // The 5-minute margin is subtracted only when the result stays positive. For example, a
        // due time of 1,000,000,000,000 ms becomes 999,999,700,000, and the session is expired
        // once the current time passes that. A due time of 0 is left as 0, so the current time is
        // always past it and the session is expired.
        if (sessionExpiredTime - offsetTime > 0) {
            sessionExpiredTime = sessionExpiredTime - offsetTime;
        }
        boolean sessionExpired = System.currentTimeMillis() > sessionExpiredTime;

        String sessionId = AccountSharedPreference.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            pendingCallback.setException(new AccountException(null,"sessionId is null"));
            UserAuthAgent.INSTANCE.i("SessionUtils", "[getSession]:the cache sessionId is empty");
            return;
        }
        String siteId = AccountSharedPreference.getInstance().getSiteId();
        if (TextUtils.isEmpty(siteId)) {
            pendingCallback.setException(new AccountException(null,"siteId is null"));
            UserAuthAgent.INSTANCE.i("SessionUtils", "[getSession]:the cache siteId is empty");
            return;
        }
        // When the list is already non-empty, this caller only waits for the in-flight request's
        // outcome and returns without sending anything. When it is empty, this caller's task
        // becomes the in-flight marker and the method goes on to send the request.
        if (sessionExpired || forceRefresh) {
            synchronized (lock) {
                if (!pendingCallbacks.isEmpty()) {
                    pendingCallbacks.add(pendingCallback);
                    UserAuthAgent.INSTANCE.i("SessionUtils", "[getSession]:The getSession is being requested and the taskList size is :"
                            + pendingCallbacks.size());
                    return;
                } else {
                    pendingCallbacks.add(pendingCallback);
                }
            }
        } else {
            // The session is fresh and no refresh is forced, so no request is made. Listeners are
            // still notified, with whatever event SessionManager currently holds.
            Session session = new Session(sessionId);
            pendingCallback.setResult(session);
            SessionListenerManager.getInstance().notifySessionChanged();
            UserAuthAgent.INSTANCE.i("SessionUtils", "[getSession]:the session is valid and return the local session");
            return;
        }
        LoginWithSessionIdReq req = new LoginWithSessionIdReq(HostEnvironment.getAppTag());
        req.setSessionId(sessionId);
        req.setSiteId(siteId);
        req.setRealTimeFetch(realTimeFetch);
        // Recorded right before sending, so reportApiDuration gets this request's start time.
        setLastRequestTime(System.currentTimeMillis());
        // On the main thread the request goes out with SessionCallback, which handles the response
        // when notifyResult is called. On any other thread invokeServer returns the response, and
        // it is handled on this thread before requestSession returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ServerReqKitImpl.getInstance().invokeServer(req, new SessionCallback());
        } else {
            ResponseBean resp = ServerReqKitImpl.getInstance().invokeServer(req);
            handleLoginResponse(resp);
        }
    }

}
