/*
 * Signs a user in with an auth code and signs them out by sending requests through ServerAgent and
 * turning the callbacks into Tasks that are completed through TaskCompletionSource. On a
 * successful sign-in, the session id, validity, site id, open id, pseudo id and token expiry are
 * written to AccountSharedPreference and the user info is saved. After that, the session and token
 * managers are updated and their listeners are notified around setting the task result. Sign-out
 * sends the stored session id and then fires SIGNED_OUT events and clears stored state, whatever
 * the server answers. Failures are reported to the shared AccountReporter and surfaced as
 * AccountException.
 */
package com.huawei.appgallery.account.userauth.impl;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appgallery.account.base.impl.AccountReporterHolder;
import com.huawei.appgallery.account.userauth.api.IAuthProvider;
import com.huawei.appgallery.account.userauth.api.session.SessionEvents;
import com.huawei.appgallery.account.userauth.api.token.IToken;
import com.huawei.appgallery.account.userauth.api.token.TokenEvents;
import com.huawei.appgallery.account.userauth.api.userinfo.IUserInfo;
import com.huawei.appgallery.account.userauth.impl.session.SessionListenerManager;
import com.huawei.appgallery.account.userauth.impl.session.SessionManager;
import com.huawei.appgallery.account.userauth.impl.store.login.LoginWithAuthCodeReq;
import com.huawei.appgallery.account.userauth.impl.store.login.LoginWithAuthCodeRsp;
import com.huawei.appgallery.account.userauth.impl.store.logout.LogoutReqBean;
import com.huawei.appgallery.account.userauth.impl.token.Token;
import com.huawei.appgallery.account.userauth.impl.token.TokenListenerManager;
import com.huawei.appgallery.account.userauth.impl.token.TokenManager;
import com.huawei.appgallery.account.userauth.impl.userinfo.UserInfoStore;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.tortetia.litegames.UserAuthAgent;
import com.huawei.appgallery.account.userauth.storage.AccountSharedPreference;
import com.tortetia.litegames.UserSessionCacheUtil;

import org.jetbrains.annotations.NotNull;
import com.huawei.appgallery.foundation.store.ServerAgent;

/**
 * Provides sign-in with an auth code and sign-out.
 */
@ApiDefine(uri = IAuthProvider.class)
public class AuthProvider implements IAuthProvider {
    private static final String TAG = "AuthProvider";

    @Override
    @Nullable
    public IUserInfo getCurrentUser() {
        return AccountSharedPreference.getInstance().getUserInfo();
    }

    @Override
    @Nullable
    public String getSiteId() {
        // String concatenation turns whatever the stored site id is into its text form, so this
        // method always returns a non-null String.
        return AccountSharedPreference.getInstance().getSiteId() + "";
    }

    /**
     * signIn with authcode
     * @param authCode authCode
     * @param clientId clientId
     * @param serviceCountry serviceCountry
     * @return Task<IToken>
     */
    @NotNull
    @Override
    public Task<IToken> signInWithCode(@Nullable String authCode, @Nullable String clientId,
                                       @Nullable String serviceCountry) {
        UserAuthAgent.INSTANCE.i(TAG, "signIn with code, serviceCountry = " + serviceCountry);
        // Both authCode and clientId must be non-empty. If either is missing, the method returns
        // an already-failed task with a null error code and sends no request.
        if (TextUtils.isEmpty(authCode)) {
            UserAuthAgent.INSTANCE.i(TAG, "[signInWithCode]:authCode is empty");
            return Tasks.fromException(new AccountException(null, "authCode is null"));
        }
        if (TextUtils.isEmpty(clientId)) {
            UserAuthAgent.INSTANCE.i(TAG, "[signInWithCode]:clientId is empty");
            return Tasks.fromException(new AccountException(null, "clientId is null"));
        }

        // serviceCountry is passed to the request constructor unchecked, so a null country goes
        // through as it is.
        LoginWithAuthCodeReq req = new LoginWithAuthCodeReq(serviceCountry);
        req.setClientId(clientId);
        req.setAuthCode(authCode);
        return getTokenTask(req);
    }

    /**
     * Bridges the callback-based ServerAgent call into a Task. The returned task stays pending
     * until notifyResult completes it through setRes or handleError.
     */
    private Task<IToken> getTokenTask(LoginWithAuthCodeReq req) {
        TaskCompletionSource<IToken> source = new TaskCompletionSource<>();
        // This send time in epoch milliseconds is the value that reportApiDuration receives as
        // requestTime.
        long startTime = System.currentTimeMillis();
        ServerAgent.invokeServer(req, new IServerCallBack() {

            // Leaves the task untouched, so completion depends on notifyResult alone.
            @Override
            public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {

            }

            @Override
            public void notifyResult(RequestBean reqBean, ResponseBean resBean) {
                AccountReporterHolder.getReporter().reportApiDuration("hmslite.loginWithAuthCode", startTime);
                UserAuthAgent.INSTANCE.i(TAG, "signInWithCode: "
                                + resBean.getResponseCode() + ", rtcode: " + resBean.getRtnCode_());
                // Only a response code of 0 on a LoginWithAuthCodeRsp goes on to setRes, which
                // then checks rtnCode_. Any other response fails the task with that code; for
                // example, responseCode 1 gives "network error, responseCode is: 1".
                if (resBean.getResponseCode() == 0 &&
                        resBean instanceof LoginWithAuthCodeRsp) {
                    setRes(source, resBean);
                    return;
                }
                handleError(resBean.getResponseCode(),
                        "network error, responseCode is: " + resBean.getResponseCode(), source);
            }
        });
        return source.getTask();
    }

    /**
     * Every sign-in failure passes through here. It reports a failure with the fixed values 302
     * and 51 and an API error of type "064" for hmslite.loginWithAuthCode, then fails the task
     * with an AccountException carrying the given code, which is null for local checks.
     */
    private void handleError(@Nullable Integer responseCode, String descrpt,
                            TaskCompletionSource<IToken> source) {
        AccountReporterHolder.getReporter().reportFailure(302, descrpt, 51);
        AccountReporterHolder.getReporter().reportApiError("064", "hmslite.loginWithAuthCode",
                responseCode, descrpt);
        source.setException(new AccountException(responseCode, descrpt));
    }

    /**
     * handle the login response
     *
     * @param source source
     * @param res res
     */
    private void setRes(TaskCompletionSource<IToken> source, @NotNull ResponseBean res) {
        // Only rtnCode_ 0 counts as success. Any other value fails the task with that code and a
        // message that includes the server description.
        if (res.getRtnCode_() == 0) {
            LoginWithAuthCodeRsp loginRes = (LoginWithAuthCodeRsp) res;
            UserAuthAgent.INSTANCE.i(TAG, "signIn Success");
            // A response without a session id fails the task and writes nothing to the
            // preferences.
            if (!TextUtils.isEmpty(loginRes.getSessionId())) {
                // These values are stored before the user info is checked. If the user info then
                // turns out to be missing, the task fails but these stored values stay in place.
                AccountSharedPreference.getInstance().setSessionId(loginRes.getSessionId());
                AccountSharedPreference.getInstance().setSessionDueTime(loginRes.getValidity());
                AccountSharedPreference.getInstance().setSiteId(loginRes.getSiteID());
                AccountSharedPreference.getInstance().setOpenId(loginRes.getOpenId());
                AccountSharedPreference.getInstance().setPseudoId(loginRes.getPseudoId());
                // A stored expire is overwritten only when the response has one. setTokenDueTime
                // below is called even when the value is null.
                if (loginRes.getExpire() != null) {
                    AccountSharedPreference.getInstance().setTokenValidityTime(loginRes.getExpire());
                }
                AccountSharedPreference.getInstance().setTokenDueTime(loginRes.getExpire());
                // refreshUserInfo fails the task when the user info is missing. Checking
                // isComplete afterwards skips the manager updates and keeps a result from being
                // set on a task that already holds an exception.
                refreshUserInfo(source, loginRes);
                if (source.getTask().isComplete()) {
                    return;
                }
                // The session string and its SIGNED_IN state are set and session listeners are
                // notified before the token is stored and marked SIGNED_IN.
                SessionManager.getSharedInstance().setSessionString(loginRes.getSessionId());
                SessionManager.getSharedInstance().setListener(SessionEvents.SessionEvent.SIGNED_IN);
                SessionListenerManager.getInstance().notifySessionChanged();
                TokenManager.getSharedInstance().setServiceToken(loginRes.getAccessToken());
                TokenManager.getSharedInstance().setCallback(TokenEvents.TokenEvent.SIGNED_IN);
                // The task completes with the access token and the session id before token
                // listeners are notified.
                source.setResult(new Token(loginRes.getAccessToken(), loginRes.getSessionId()));
                TokenListenerManager.getInstance().notifyTokenChanged();
            } else {
                handleError(null, "the server return sessionId is empty", source);
                UserAuthAgent.INSTANCE.e(TAG, "[login]:the server return seesionId is empty");
            }
        } else {
            String descrpt = "server has something wrong, retCode is: " +
                    res.getRtnCode_() + ", des: " + res.getRtnDesc_();
            handleError(res.getRtnCode_(), descrpt, source);
        }
    }

    /**
     * Saves the login's user info through UserInfoStore, or fails the task with a null code when
     * the response carries none. The caller must check the task afterwards.
     */
    private void refreshUserInfo(TaskCompletionSource<IToken> source, LoginWithAuthCodeRsp loginRes) {
        LoginWithAuthCodeRsp.UserInfoByAuthCode userInfo = loginRes.getUserInfo();
        if (userInfo != null) {
            UserInfoStore.save(userInfo);
        } else {
            handleError(null, "the server return userInfo is empty", source);
            UserAuthAgent.INSTANCE.e(TAG, "The userInfo returned by the server is empty.");
        }
    }

    /**
     * signOut
     */
    @Override
    @NotNull
    public Task<Void> signOut() {
        UserAuthAgent.INSTANCE.i(TAG, "account sign out");
        // Sign-out needs the stored session id. Without one, the task fails at once with a null
        // code, no logout request is sent and no local state is cleared.
        String sessionId = AccountSharedPreference.getInstance().getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            UserAuthAgent.INSTANCE.i(TAG, "[signOut]:the cache sessionId is empty");
            return Tasks.fromException(new AccountException(null, "sessionId is null"));
        }
        LogoutReqBean orderReq = new LogoutReqBean();
        orderReq.setSessionId(sessionId);
        // SignOutCallback.prePostResult completes this task, while local clean-up happens
        // separately in notifyResult.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        ServerAgent.invokeServer(orderReq, new SignOutCallback(source));
        return source.getTask();
    }

    /**
     * Splits the handling of the sign-out response in two: prePostResult settles the caller's task
     * from isResponseSucc, and notifyResult logs, reports failures and resets local sign-in state
     * in both outcomes.
     */
    private static final class SignOutCallback implements IServerCallBack {
        private TaskCompletionSource<Void> source;

        SignOutCallback(TaskCompletionSource<Void> source) {
            this.source = source;
        }

        @Override
        public void prePostResult(RequestBean logoutReqBean, ResponseBean res) {
            // A failed response fails the task with the server's rtnCode_ and a message that joins
            // the response code, return code and description.
            if (res.isResponseSucc()) {
                source.setResult(null);
            } else {
                String msg = "response code = " + res.getResponseCode() + ", retCode = " +
                        res.getRtnCode_() + ", retDesc = " + res.getRtnDesc_();
                source.setException(new AccountException(res.getRtnCode_(), msg));
            }
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean response) {
            // Success here needs both the response code and the return code to be 0. Otherwise the
            // failure is reported under hmslite.logout, but the clean-up below still runs.
            if (response.getResponseCode() == 0 && response.getRtnCode_() == 0) {
                UserAuthAgent.INSTANCE.i(TAG, "signOut Success");
            } else {
                String descrpt = "signOut failed, responseCode is: " +
                        response.getResponseCode() + ", retCode is: " +
                        response.getRtnCode_() + ", desc: " + response.getRtnDesc_();
                AccountReporterHolder.getReporter().reportApiError("064", "hmslite.logout",
                        response.getRtnCode_(), descrpt);
                UserAuthAgent.INSTANCE.e(TAG, descrpt);
            }
            // The kick-out check has to come before SIGNED_OUT replaces the callback state. When
            // that state is TOKEN_KICKOUT, the user state is set to -2 first.
            if (TokenManager.getSharedInstance().getCallback() == TokenEvents.TokenEvent.TOKEN_KICKOUT) {
                TokenManager.getSharedInstance().setUserState(-2);
            }
            // Token and session listeners are notified before the preferences, user session and
            // user cache are cleared and before the token and session strings are reset.
            TokenManager.getSharedInstance().setCallback(TokenEvents.TokenEvent.SIGNED_OUT);
            TokenListenerManager.getInstance().notifyTokenChanged();
            SessionManager.getSharedInstance().setListener(SessionEvents.SessionEvent.SIGNED_OUT);
            SessionListenerManager.getInstance().notifySessionChanged();
            AccountSharedPreference.getInstance().clear();
            UserSession.getInstance().clear();
            UserSessionCacheUtil.clearUserCache();
            // The in-memory token and session strings are reset to empty strings rather than null.
            TokenManager.getSharedInstance().setServiceToken("");
            SessionManager.getSharedInstance().setSessionString("");
        }
    }

}
