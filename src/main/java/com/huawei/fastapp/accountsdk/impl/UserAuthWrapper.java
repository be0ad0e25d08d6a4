/*
 * Obtains a user-auth session string for callers holding a TaskCompletionSource, using the
 * IAuthProvider and SessionProvider of the "UserAuth" module. getSession moves work off the main
 * thread. getSessionInternal then fails early when a silent request finds no login, asks the
 * session provider, or falls back to a code login. The code login runs LoginManager's silent
 * sign-in with type 1, takes the authorization code from the returned account and exchanges it in
 * signInWithCode. Callers waiting for a code login share codeLoginTasks under lock: only the first
 * starts the chain, and its single outcome settles and clears the whole list, while successful
 * paths write the session id and age state into AccountInfo.
 */
package com.huawei.fastapp.accountsdk.impl;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appgallery.account.userauth.api.IAuthProvider;
import com.huawei.appgallery.account.userauth.api.session.ISession;
import com.huawei.appgallery.account.userauth.api.token.IToken;
import com.huawei.appgallery.account.userauth.api.userinfo.IUserInfo;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.fastapp.accountsdk.api.AccountInfo;
import com.huawei.fastapp.accountsdk.api.ClientParam;
import com.huawei.fastapp.accountsdk.bi.AccountBiDelegate;
import com.huawei.fastapp.accountsdk.bi.AccountBiReporterBean;
import com.huawei.fastapp.accountsdk.utils.ThreadUtil;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import com.huawei.appgallery.account.userauth.api.session.SessionProvider;

public class UserAuthWrapper {
    private static final String logTag = "UserAuthWrapper";
    private static UserAuthWrapper instance = new UserAuthWrapper();
    private final Object lock = new Object();
    private IAuthProvider authProvider;
    private SessionProvider sessionService;
    /**
     * Non-empty exactly while a code login is in flight; every completion in it gets the same
     * result.
     */
    private List<TaskCompletionSource<String>> codeLoginTasks = new CopyOnWriteArrayList<>();

    /**
     * Both providers are created from the single module looked up under "UserAuth".
     */
    private UserAuthWrapper() {
        Module anUserAuth = ComponentRepository.getRepository().lookup("UserAuth");
        authProvider = anUserAuth.create(IAuthProvider.class);
        sessionService = anUserAuth.create(SessionProvider.class);
    }

    /**
     * Example: caller A's session lookup fails, so A goes into the empty list and starts silent
     * sign-in type 1; caller B then forces code login, is appended and returns; whichever of
     * onSignInWithCodeSuccess or onSignInWithCodeFailed runs settles both.
     */
    private void addCodeLoginTask(final Context context, final TaskCompletionSource<String> completion) {
        FastLogUtils.i(logTag, "addCodeLoginTask");
        synchronized (lock) {
            if (!codeLoginTasks.isEmpty()) {
                codeLoginTasks.add(completion);
                FastLogUtils.i(logTag, "codeLogin is running, taskList size is :" + codeLoginTasks.size());
                return;
            } else {
                codeLoginTasks.add(completion);
            }
        }

        final TaskCompletionSource<AuthAccount> authTask = new TaskCompletionSource<>();
        // The silent sign-in supplies the authorization code; LoginManager's own grouping also
        // joins this request with other type-1 silent requests.
        LoginManager.getInstance().silentLogin(context, 1, authTask);

        authTask.getTask().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int errorCode = 90003;
                String message;
                if (e instanceof AccountException) {
                    AccountException exception = (AccountException) e;
                    Integer code = exception.getCode();
                    // A null code in the exception keeps the default 90003.
                    errorCode = code != null ? code : errorCode;
                    message = "silentSignInWithAuthCode fail, errorCode = " + errorCode
                            + ", errorReason = " + exception.getMessage();
                } else {
                    message = "silentSignInWithAuthCode fail, unknown reason";
                }
                onSignInWithCodeFailed(errorCode, message);
            }
        });

        authTask.getTask().addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                String authCode = authAccount.getAuthorizationCode();
                String countryCode = authAccount.getServiceCountryCode();
                // signInWithCode reports to every waiting caller through codeLoginTasks, not only
                // to completion.
                signInWithCode(context, authCode, countryCode, completion);
            }
        });
    }

    /**
     * Signs out before notifying, so waiting callers see a cleared session when their failure
     * arrives.
     */
    private void onSignInWithCodeFailed(int code, String message) {
        FastLogUtils.eF(logTag, "UserAuth signInWithCode failed : code: " + code);
        signOut();
        synchronized (lock) {
            for (TaskCompletionSource<String> task : codeLoginTasks) {
                task.setException(new AccountException(code, message));
            }
            codeLoginTasks.clear();
        }
    }

    private void onSignInWithCodeSuccess(String sessionId) {
        FastLogUtils.iF(logTag, "UserAuth signInWithCode success");

        // The stored session id is whatever signInWithCode passed in, which is the token's refresh
        // token.
        AccountInfo.getInstance().setSessionId(sessionId);
        IUserInfo userInfo = getCurrentUser();
        // Age is copied into AccountInfo's state only when both the current user and its age are
        // known; otherwise the previous state stays.
        if (userInfo != null) {
            Integer age = userInfo.getAge();
            if (age != null) {
                AccountInfo.getInstance().setState(age);
            }
        }
        synchronized (lock) {
            for (TaskCompletionSource<String> task : codeLoginTasks) {
                task.setResult(sessionId);
            }
            codeLoginTasks.clear();
        }
    }

    /**
     * Only reports and leaves any fallback to the caller; the default code 90004 is replaced by
     * the AccountException's code when it has one.
     */
    private void reportGetSessionFailure(Context context, boolean isForceRefresh
            , long startTime, Exception e) {
        String message;
        int errorCode = 90004;
        if (e instanceof AccountException) {
            AccountException exception = (AccountException) e;
            Integer code = exception.getCode();
            errorCode = code != null ? code : errorCode;
            message = "getSession fail, errorCode = " + errorCode
                    + ", errorReason = " + exception.getMessage();
        } else {
            message = "getSession fail, unknown reason";
        }

        AccountBiReporterBean biBean = new AccountBiReporterBean(
                "GetSession", errorCode, message, startTime);
        biBean.setParams("forceRefresh: " + isForceRefresh);
        AccountBiDelegate.report(context, biBean);
        FastLogUtils.eF(logTag, "getSession fail, errorCode = " + errorCode);
    }

    private void signInWithCode(final Context context, String authCode, String serviceCountry,
            final TaskCompletionSource<String> completion) {
        FastLogUtils.iF(logTag, "signInWithCode enter");
        final long startTime = System.currentTimeMillis();
        // An empty authorization code or a missing ClientParam each produce a BI record and fail
        // every waiting caller without contacting the auth provider.
        if (TextUtils.isEmpty(authCode)) {
            AccountBiReporterBean biBean = new AccountBiReporterBean(
                    "SignInWithCode", 90006, "signInWithCode fail, authCode is null"
                    , startTime);
            AccountBiDelegate.report(context, biBean);
            onSignInWithCodeFailed(90006, "signInWithCode fail, authCode is null");
            return;
        }
        if (ClientParam.getInstance() == null) {
            AccountBiReporterBean biBean = new AccountBiReporterBean(
                    "SignInWithCode", 90005, "signInWithCode fail, not init clientParam"
                    , startTime);
            AccountBiDelegate.report(context, biBean);
            onSignInWithCodeFailed(90005, "signInWithCode fail, not init clientParam");
            return;
        }
        String clientId = ClientParam.getInstance().clientId;
        // Exchanges the code for a token, using the configured client id and the account's service
        // country.
        Task<IToken> task = authProvider.signInWithCode(authCode, clientId, serviceCountry);
        task.addOnSuccessListener(new OnSuccessListener<IToken>() {
            @Override
            public void onSuccess(IToken token) {
                AccountBiReporterBean biBean = new AccountBiReporterBean(
                        "SignInWithCode", 0, "signInWithCode success"
                        , startTime);
                AccountBiDelegate.report(context, biBean);
                String refreshToken = token.getRefreshToken();
                onSignInWithCodeSuccess(refreshToken);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int errorCode = 90004;
                String message;
                if (e instanceof AccountException) {
                    AccountException exception = (AccountException) e;
                    Integer code = exception.getCode();
                    errorCode = code != null ? code : errorCode;
                    message = "signInWithCode fail, errorCode = " + errorCode
                            + ", errorReason = " + exception.getMessage();
                } else {
                    message = "signInWithCode fail, unknown reason";
                }

                AccountBiReporterBean biBean = new AccountBiReporterBean(
                        "SignInWithCode", errorCode
                        , message, startTime);
                AccountBiDelegate.report(context, biBean);

                onSignInWithCodeFailed(errorCode, message);
            }
        });
    }

    public static UserAuthWrapper getInstance() {
        return instance;
    }

    /**
     * Checks run in this order: a silent request on an initialized AccountInfo with nobody logged
     * in fails at once with 90001; a forced request goes straight to code login; a running code
     * login is joined; only then is the session provider asked.
     */
    private void getSessionInternal(@NonNull final Context context, final boolean isForceLoginWithCode
            , final boolean isForceRefresh, @NonNull final TaskCompletionSource<String> completion, boolean isSilentGet) {
        FastLogUtils.iF(logTag, "enter getSession, isForceCodeLogin: " + isForceLoginWithCode
                + ", isForceRefresh: " + isForceRefresh);

        if (AccountInfo.getInstance().isInitialized() && !AccountInfo.getInstance().isLoggedIn() && isSilentGet) {
            FastLogUtils.iF(logTag, "getSession: not login");
            completion.setException(new AccountException(90001, "getSession fail, not login"));
            return;
        }

        if (isForceLoginWithCode) {
            addCodeLoginTask(context, completion);
            return;
        }

        synchronized (lock) {
            // A caller that joins here waits for the code login result, not for a session lookup.
            if (!codeLoginTasks.isEmpty()) {
                codeLoginTasks.add(completion);
                FastLogUtils.i(logTag, "is doCodeLogin, the taskList size is :" + codeLoginTasks.size());
                return;
            }
        }
        final long startTime = System.currentTimeMillis();
        Task<ISession> task = sessionService.getSession(isForceRefresh);
        task.addOnSuccessListener(new OnSuccessListener<ISession>() {
            @Override
            public void onSuccess(ISession session) {
                FastLogUtils.iF(logTag, "getSession success");
                // A null session goes straight to code login with no BI record, unlike the failure
                // path.
                if (session != null) {
                    AccountBiReporterBean biBean = new AccountBiReporterBean(
                            "GetSession", 0, "getSession success"
                            , startTime);
                    biBean.setParams("forceRefresh: " + isForceRefresh);
                    AccountBiDelegate.report(context, biBean);
                    String sessionString = session.getSessionString();
                    AccountInfo.getInstance().setSessionId(sessionString);
                    IUserInfo userInfo = getCurrentUser();
                    if (userInfo != null) {
                        Integer age = userInfo.getAge();
                        if (age != null) {
                            AccountInfo.getInstance().setState(age);
                        }
                    }
                    completion.setResult(sessionString);
                } else {
                    addCodeLoginTask(context, completion);
                }
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The failure is reported, then code login is tried with the same completion.
                reportGetSessionFailure(context, isForceRefresh, startTime, e);
                addCodeLoginTask(context, completion);
            }
        });
    }

    private IUserInfo getCurrentUser() {
        return authProvider.getCurrentUser();
    }

    /**
     * isForced selects forced code login and sessionSilentType the not-logged-in check in
     * getSessionInternal. Main-thread calls move to ThreadUtil's executor, and only the
     * application context is passed on.
     */
    public void getSession(@NonNull final Context context, final boolean isForced, final boolean isForceRefresh
            , @NonNull final TaskCompletionSource<String> completion, final boolean sessionSilentType) {
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadUtil.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    getSessionInternal(appContext, isForced, isForceRefresh, completion, sessionSilentType);
                }
            });
        } else {
            getSessionInternal(appContext, isForced, isForceRefresh, completion, sessionSilentType);
        }
    }

    /**
     * The local session id and state are always cleared. With no current user, the returned task
     * completes at once: there is no server session to end.
     */
    public Task<Void> signOut() {
        AccountInfo.getInstance().setSessionId(null);
        AccountInfo.getInstance().resetState();
        // Setting the id flags the session signed in; a sign-out ends signed out.
        UserSession.getInstance().setLoginSuccessful(false);
        if (authProvider.getCurrentUser() != null) {
            return authProvider.signOut();
        }
        return Tasks.fromResult(null);
    }
}
