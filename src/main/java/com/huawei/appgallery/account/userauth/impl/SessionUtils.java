/*
 * Refreshes the account session against the server and merges concurrent callers into one request.
 * requestRefreshSession answers at once from the cached session id when it is not near expiry;
 * otherwise the first caller's task starts a getUserInfo request and later callers only join
 * mTaskList. The response reaches postResult, either through RefreshSessionCallback when called on
 * the main thread or directly on a background thread. Success stores the new session data, caches
 * user info, completes every waiting task with a Session and notifies session listeners, while any
 * failure is reported and fails every waiting task. mTaskList, guarded by mLock, is the state
 * these paths share.
 */
package com.huawei.appgallery.account.userauth.impl;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appgallery.account.base.impl.AccountBiDelegate;
import com.huawei.appgallery.account.userauth.AccountServiceLog;
import com.huawei.appgallery.account.userauth.api.session.ISession;
import com.huawei.appgallery.account.userauth.api.session.SessionSnapshot;
import com.huawei.appgallery.account.userauth.impl.store.login.LoginWithAuthCodeRsp;
import com.huawei.appgallery.account.userauth.impl.store.userinfo.GetUserInfoReqBean;
import com.huawei.appgallery.account.userauth.impl.store.userinfo.GetUserInfoRspBean;
import com.huawei.appgallery.account.userauth.storage.AccountSharedPreference;
import com.huawei.appgallery.account.userauth.utils.ServerReqKitImpl;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionUtils {
    private static final String TAG = "SessionUtils";

    /**
     * 五分钟
     */
    private static final long CLOSE_TO_EXPIRE_TIME = 5 * 60 * 1000;

    /**
     * 等待返回结果的task集合
     */
    private List<TaskCompletionSource<ISession>> mTaskList = new CopyOnWriteArrayList<>();

    /**
     * 单例实例
     */
    private static SessionUtils instance = new SessionUtils();

    /**
     * 锁对象
     */
    private final Object mLock = new Object();

    /**
     * Static and shared across requests: set just before each getUserInfo call and read by
     * postResult for the startup timing report.
     */
    private static long startTime = 0L;

    private SessionUtils() {
    }

    /**
     * 获取单例实例
     *
     * @return SessionUtils实例
     */
    public static SessionUtils getInstance() {
        return instance;
    }

    /**
     * 缓存用户信息
     *
     * @param userInfo 用户缓存信息
     */
    public static void cacheUserInfo(LoginWithAuthCodeRsp.UserInfoByAuthCode userInfo) {
        // Merges the server fields into the already cached UserInfo, or into a fresh one when none
        // is cached, then writes it back. userInfo must be non-null, since both branches below
        // read from it.
        UserInfo localUserInfo = AccountSharedPreference.getInstance().getUserInfo();
        if (null == localUserInfo) {
            AccountServiceLog.LOG.i(TAG, "user info is null.");
            localUserInfo = new UserInfo();
        }
        String serviceCountryCode = "";
        String nickName = "";
        // The getUserInfo response type carries country and name under different fields
        // (srvNationalCode, nickName) than the plain login user info (homeCountry, userName), so
        // the source is chosen by runtime type.
        if (userInfo instanceof GetUserInfoRspBean.UserInfo) {
            GetUserInfoRspBean.UserInfo getUserInfo = (GetUserInfoRspBean.UserInfo) userInfo;
            serviceCountryCode = getUserInfo.getSrvNationalCode();
            nickName = getUserInfo.getNickName();
        } else {
            serviceCountryCode = userInfo.getHomeCountry();
            nickName = userInfo.getUserName();
        }
        localUserInfo.setServiceCountryCode(serviceCountryCode);
        localUserInfo.setAuthAccount(userInfo.getAuthAccount());
        localUserInfo.setUid(userInfo.getUserId());
        localUserInfo.setPortraitIcon(userInfo.getPortraitIcon());
        localUserInfo.setNickName(nickName);
        localUserInfo.setAge(userInfo.getAge());
        localUserInfo.setAgeRange(userInfo.getAgeRange());
        // Open id and pseudo id come from preferences rather than from userInfo. refreshAndNotify
        // stores the new open id before calling refreshUserInfo, so this picks up the fresh value.
        localUserInfo.setOpenId(AccountSharedPreference.getInstance().getOpenId());
        localUserInfo.setPseudoId(AccountSharedPreference.getInstance().getPseudoId());
        AccountSharedPreference.getInstance().cacheUserInfo(localUserInfo);
    }

    private static void handleError(@Nullable Integer retCode, String errMsg) {
        // Reports the failure to both BI channels, then fails and clears every waiting task with
        // an AccountException whose code may be null when no server code exists.
        AccountBiDelegate.getReport().globalStartupError(303, errMsg,51);
        AccountBiDelegate.getReport().loginError("064", "hmslite.getUserInfo", retCode, errMsg);
        SessionUtils.getInstance().setTasksException(new AccountException(retCode, errMsg));
    }

    private static void postResult(ResponseBean responseBean) {
        // responseBean must be non-null; it is read here before any type or code check.
        AccountServiceLog.LOG.i(TAG, "postResult result: " + responseBean.getRtnCode_());
        AccountBiDelegate.getReport().globalStartupTime("hmslite.getUserInfo", startTime);
        // Only a transport code of 0 on a GetUserInfoRspBean counts as a server answer. For
        // example, responseCode 0 with rtnCode 5 goes to the server-error branch, while any
        // nonzero responseCode is reported as a network error with that code.
        if (responseBean.getResponseCode() == 0 && responseBean instanceof GetUserInfoRspBean) {
            if (responseBean.getRtnCode_() == 0) {
                refreshAndNotify((GetUserInfoRspBean) responseBean);
            } else {
                String errMsg = "server has something wrong, description: " + responseBean.getRtnDesc_();
                handleError(((GetUserInfoRspBean) responseBean).getRtnCode_(), errMsg);
            }
        } else {
            String errMsg = "network error,  responseCode is: " + responseBean.getResponseCode();
            handleError(responseBean.getResponseCode(), errMsg);
        }
    }

    private static void refreshAndNotify(GetUserInfoRspBean responseBean) {
        // An empty session id in a successful response is handled as an error, so waiting tasks
        // fail instead of receiving an empty session.
        if (!TextUtils.isEmpty(responseBean.getSessionId())) {
            // Preferences are written first because the Session built below reads its id back from
            // preferences, and cacheUserInfo reads the open id stored here.
            AccountSharedPreference.getInstance().setSessionId(responseBean.getSessionId());
            AccountSharedPreference.getInstance().setSessionDueTime(responseBean.getValidity());
            AccountSharedPreference.getInstance().setSessionValidityTime(responseBean.getValidity());
            AccountSharedPreference.getInstance().setOpenId(responseBean.getOpenId());
            SessionTools.getInstance().setSession(responseBean.getSessionId());
            SessionTools.getInstance().setSessionState(SessionSnapshot.State.SESSION_UPDATED);
            refreshUserInfo(responseBean);
            SessionUtils.getInstance().setTasksResult(new Session(AccountSharedPreference.getInstance().getSessionId()));
            SessionListenerManager.getInstance().notifyChanged();
        } else {
            String msg = "the server return sessionId is empty";
            handleError(null, msg);
            AccountServiceLog.LOG.w(TAG, "[getSession]:the server return seesionId is empty");
        }
    }

    private static void refreshUserInfo(GetUserInfoRspBean getUserInfoRspBean) {
        GetUserInfoRspBean.UserInfo userInfo = getUserInfoRspBean.getUserInfo();
        // A missing user info object fails the waiting tasks through handleError and skips
        // caching.
        if (userInfo == null) {
            String msg = "the server return userInfo is empty";
            SessionUtils.handleError(null, msg);
            AccountServiceLog.LOG.i(TAG, "The userInfo returned by the server is empty.");
            return;
        }
        SessionUtils.cacheUserInfo(userInfo);
    }

    public static void setStartTime(long startTime) {
        SessionUtils.startTime = startTime;
    }

    private static class RefreshSessionCallback implements IServerCallBack {

        /**
         * Runs postResult in prePostResult; notifyResult is left empty, so all handling happens in
         * this single call.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
            SessionUtils.postResult(responseBean);
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        }
    }

    private void setTasksException(Exception e) {
        AccountServiceLog.LOG.i(TAG, "[getSession]:getUserInfo exception and notify, mTaskList is " + mTaskList.size());
        // Both the loop and the clear run under mLock, the same lock requestRefreshSession takes
        // to enqueue. A task therefore cannot be added between completion and clearing and then be
        // dropped. Clearing lets the next caller start a new request.
        synchronized (mLock) {
            for (TaskCompletionSource<ISession> task : mTaskList) {
                task.setException(e);
            }
            mTaskList.clear();
        }
    }

    private void setTasksResult(Session session) {
        AccountServiceLog.LOG.i(TAG, "[getSession]:getUserInfo success and notify, mTaskList is " + mTaskList.size());
        synchronized (mLock) {
            for (TaskCompletionSource<ISession> task : mTaskList) {
                task.setResult(session);
            }
            mTaskList.clear();
        }
    }

    void requestRefreshSession(TaskCompletionSource<ISession> task, boolean isForceRefresh) {
        AccountServiceLog.LOG.i(TAG, "[getSession]:start requestRefreshSession, the forceRefresh is : " + isForceRefresh);
        long dueTime = AccountSharedPreference.getInstance().getSessionDueTime();
        boolean expired = false;
        long currentTime = System.currentTimeMillis();
        // Moves the threshold five minutes before dueTime, falling back to dueTime itself when
        // that would not be positive. For example, dueTime 1,000,000 gives 700,000; dueTime 0
        // gives 0, so any current time counts as expired.
        long closeExpireTime = (dueTime - CLOSE_TO_EXPIRE_TIME) > 0 ? (dueTime - CLOSE_TO_EXPIRE_TIME) : dueTime;
        if (currentTime > closeExpireTime) {
            expired = true;
        }
        String sessionId = AccountSharedPreference.getInstance().getSessionId();
        // Without a cached session id there is nothing to refresh with, so only this caller's task
        // fails, and no waiting task or request is touched.
        if (TextUtils.isEmpty(sessionId)) {
            String msg = "sessionId is null";
            task.setException(new AccountException(null, msg));
            AccountServiceLog.LOG.i(TAG, "[getSession]:the cache sessionId is empty");
            return;
        }
        // Not near expiry and not forced: the cached id is returned immediately and listeners are
        // notified, with no server call.
        if (!expired && !isForceRefresh) {
            task.setResult(new Session(sessionId));
            SessionListenerManager.getInstance().notifyChanged();

            AccountServiceLog.LOG.i(TAG, "[getSession]:the session is valid and return the local session");
            return;
        }
        // 已有请求在进行时只排队等待结果，否则作为首个task发起请求
        synchronized (mLock) {
            if (!mTaskList.isEmpty()) {
                mTaskList.add(task);
                AccountServiceLog.LOG.i(TAG, "[getSession]:The getSession is being requested and the taskList size is :" + mTaskList.size());
                return;
            }
            mTaskList.add(task);
        }
        // 和服务器交互刷新session
        GetUserInfoReqBean getUserInfoReqBean = new GetUserInfoReqBean();
        getUserInfoReqBean.setSessionId(sessionId);
        // Recorded here so that postResult can report the request duration.
        SessionUtils.setStartTime(System.currentTimeMillis());
        // On the main thread the request goes out asynchronously with a callback, keeping network
        // work off the UI thread. On other threads it blocks, and postResult runs on the caller's
        // thread before this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ServerReqKitImpl.getInstance().invokeServer(getUserInfoReqBean, new SessionUtils.RefreshSessionCallback());
        } else {
            ResponseBean result = ServerReqKitImpl.getInstance().invokeServer(getUserInfoReqBean);
            SessionUtils.postResult(result);
        }
    }
}
