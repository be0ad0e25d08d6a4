/*
 * Obtains a session string for the signed-in account from the UserAuth module. It falls back to a
 * code login when the provider returns no session or the fetch fails. A code login runs silent
 * sign-in for an authorization code and exchanges it in signInWithCode; pendingTasks holds every
 * caller waiting on it, so concurrent requests share one login and are resolved or failed
 * together. Success stores the session string and the user's age as status code in LoginSession;
 * failure clears them and signs out. Each attempt is reported as a LoginEvent with its start time
 * and result code.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.account.base.api.AccountException;
import com.huawei.appgallery.account.userauth.api.IAuthProvider;
import com.huawei.appgallery.account.userauth.api.session.ISession;
import com.huawei.appgallery.account.userauth.api.session.SessionProvider;
import com.huawei.appgallery.account.userauth.api.token.IToken;
import com.huawei.appgallery.account.userauth.api.userinfo.IUserInfo;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.support.account.result.AuthAccount;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// Wraps UserAuth sign-in and session retrieval; callers waiting on a running code login share its result
public class LoginCache {
    /**
     * Created when the class is first initialized, so the UserAuth lookup in the constructor runs
     * then.
     */
    private static LoginCache INSTANCE = new LoginCache();
    /**
     * Guards the check-and-add on pendingTasks, so only the caller that finds the list empty
     * starts a code login.
     */
    private final Object lock = new Object();
    private IAuthProvider authProvider;
    /**
     * Callers waiting on the running code login; a non-empty list means a login is in progress. It
     * is emptied only when that login succeeds or fails.
     */
    private List<TaskCompletionSource<String>> pendingTasks = new CopyOnWriteArrayList();
    private SessionProvider sessionProvider;

    private LoginCache() {
        // Both providers are created once here, and every later request uses these instances.
        com.huawei.hmf.services.Module userAuth = ComponentRepository.getRepository().lookup("UserAuth");
        this.authProvider = (IAuthProvider) userAuth.create(IAuthProvider.class);
        this.sessionProvider = (SessionProvider) userAuth.create(SessionProvider.class);
    }

    private IUserInfo getCurrentUser() {
        return this.authProvider.getCurrentUser();
    }

    /**
     * Joins an in-flight code login if there is one. Otherwise this caller becomes the first
     * waiter and starts silent sign-in, whose authorization code is then exchanged in
     * signInWithCode.
     */
    private void addCodeLoginTask(Context context, TaskCompletionSource<String> taskCompletionSource) {
        FastLogUtils.i("UserAuthWrapper", "addCodeLoginTask");
        synchronized (this.lock) {
            if (!this.pendingTasks.isEmpty()) {
                this.pendingTasks.add(taskCompletionSource);
                FastLogUtils.i("UserAuthWrapper", "codeLogin is running, taskList size is :" + this.pendingTasks.size());
                return;
            }
            // Adding before releasing the lock makes later callers see a login in progress and
            // queue instead of starting another.
            this.pendingTasks.add(taskCompletionSource);
        }
        TaskCompletionSource<AuthAccount> taskCompletionSource2 = new TaskCompletionSource<>();
        // The silent sign-in result arrives on taskCompletionSource2, and the listeners below turn
        // it into one outcome for all waiters.
        LoginManager.getInstance().silentLogin(context, 1, taskCompletionSource2);
        taskCompletionSource2.getTask().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                int i;
                String str;
                if (exception instanceof AccountException) {
                    AccountException accountException = (AccountException) exception;
                    Integer code = accountException.getCode();
                    // A missing error code falls back to 90003, the same code used for non-account
                    // exceptions, so waiters always get a numeric code.
                    if (code == null) {
                        code = 90003;
                    }
                    i = code;
                    StringBuilder stringBuilder = new StringBuilder("silentSignInWithAuthCode fail, errorCode = ");
                    stringBuilder.append(i);
                    stringBuilder.append(", errorReason = ");
                    stringBuilder.append(accountException.getMessage());
                    str = stringBuilder.toString();
                } else {
                    i = 90003;
                    str = "silentSignInWithAuthCode fail, unknown reason";
                }
                LoginCache.this.notifySignInFailure(i, str);
            }
        });
        taskCompletionSource2.getTask().addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                // The caller's own source is passed along, but the outcome reaches it through
                // pendingTasks, which already contains it.
                LoginCache.this.signInWithCode(context, authAccount.getAuthorizationCode(), authAccount.getServiceCountryCode(), taskCompletionSource);
            }
        });
    }

    public static LoginCache getInstance() {
        return INSTANCE;
    }

    /**
     * Resolves taskCompletionSource with a session string. In order, it refuses internal requests
     * for a known logged-out user, goes straight to code login if forced, and joins a running code
     * login. Otherwise it asks the session provider, falling back to code login.
     */
    private void getSession(final Context context, final boolean forceCodeLogin, final boolean forceRefresh,
                            final TaskCompletionSource<String> taskCompletionSource, boolean isInternal) {
        StringBuilder stringBuilder = new StringBuilder("enter getSession, isForceCodeLogin: ");
        stringBuilder.append(forceCodeLogin);
        stringBuilder.append(", isForceRefresh: ");
        stringBuilder.append(forceRefresh);
        FastLogUtils.iF("UserAuthWrapper", stringBuilder.toString());
        // Applies only once LoginSession is initialized and only to internal requests; other
        // requests still try to get a session.
        if (LoginSession.getInstance().isInitialized() && !LoginSession.getInstance().isLoggedIn() && isInternal) {
            FastLogUtils.iF("UserAuthWrapper", "getSession: not login");
            // Fails with 90001 without contacting the provider.
            taskCompletionSource.setException(new AccountException(Integer.valueOf(90001), "getSession fail, not login"));
            return;
        }
        if (forceCodeLogin) {
            addCodeLoginTask(context, taskCompletionSource);
            return;
        }
        // While a code login runs, a plain session request waits for its result instead of
        // querying the provider.
        synchronized (this.lock) {
            if (!this.pendingTasks.isEmpty()) {
                this.pendingTasks.add(taskCompletionSource);
                FastLogUtils.i("UserAuthWrapper", "is doCodeLogin, the taskList size is :" + this.pendingTasks.size());
                return;
            }
        }
        // Start time passed into each LoginEvent reported for this attempt.
        final long j = System.currentTimeMillis();
        com.huawei.hmf.tasks.Task<ISession> session = this.sessionProvider.getSession(forceRefresh);
        session.addOnSuccessListener(new OnSuccessListener<ISession>() {
            @Override
            public void onSuccess(ISession iSession) {
                FastLogUtils.iF("UserAuthWrapper", "getSession success");
                // A null session is treated like a failure but not reported: the request falls
                // through to code login.
                if (iSession != null) {
                    LoginEvent loginEvent = new LoginEvent("GetSession", 0, "getSession success", j);
                    StringBuilder stringBuilder = new StringBuilder("forceRefresh: ");
                    stringBuilder.append(forceRefresh);
                    loginEvent.setExtra(stringBuilder.toString());
                    LoginReporter.report(context, loginEvent);
                    String sessionString = iSession.getSessionString();
                    LoginSession.getInstance().setSessionId2(sessionString);
                    IUserInfo currentUser = LoginCache.this.getCurrentUser();
                    // The status code is updated only when the provider knows the user's age;
                    // otherwise the previous value stays.
                    if (!(currentUser == null || currentUser.getAge() == null)) {
                        LoginSession.getInstance().setStatusCode(currentUser.getAge());
                    }
                    taskCompletionSource.setResult(sessionString);
                    return;
                }
                LoginCache.this.addCodeLoginTask(context, taskCompletionSource);
            }
        });
        session.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                LoginCache.this.onGetSessionFailure(context, forceRefresh, j, exception);
                // The fetch failure is not passed to the caller; a code login is tried instead,
                // and only its failure reaches taskCompletionSource.
                LoginCache.this.addCodeLoginTask(context, taskCompletionSource);
            }
        });
    }

    /**
     * Reports and logs a failed session fetch, mapping missing or non-account error codes to
     * 90004. z is the forceRefresh flag, recorded in the event's extra text.
     */
    private void onGetSessionFailure(Context context, boolean z, long j, Exception exception) {
        int i;
        String str;
        if (exception instanceof AccountException) {
            AccountException accountException = (AccountException) exception;
            Integer code = accountException.getCode();
            if (code == null) {
                code = 90004;
            }
            i = code;
            StringBuilder stringBuilder = new StringBuilder("getSession fail, errorCode = ");
            stringBuilder.append(i);
            stringBuilder.append(", errorReason = ");
            stringBuilder.append(accountException.getMessage());
            str = stringBuilder.toString();
        } else {
            i = 90004;
            str = "getSession fail, unknown reason";
        }
        LoginEvent loginEvent = new LoginEvent("GetSession", i, str, j);
        StringBuilder stringBuilder2 = new StringBuilder("forceRefresh: ");
        stringBuilder2.append(z);
        loginEvent.setExtra(stringBuilder2.toString());
        LoginReporter.report(context, loginEvent);
        StringBuilder stringBuilder3 = new StringBuilder("getSession fail, errorCode = ");
        stringBuilder3.append(i);
        FastLogUtils.eF("UserAuthWrapper", stringBuilder3.toString());
    }

    /**
     * Ends a code login with failure: signs out, fails every waiter with the same code and
     * message, and empties the list so the next request starts a new login.
     */
    private void notifySignInFailure(int i, String str) {
        StringBuilder stringBuilder = new StringBuilder("UserAuth signInWithCode failed : code: ");
        stringBuilder.append(i);
        FastLogUtils.eF("UserAuthWrapper", stringBuilder.toString());
        // Signing out first clears the stored session id and status code before waiters learn of
        // the failure.
        signOut();
        synchronized (this.lock) {
            for (TaskCompletionSource taskCompletionSource : this.pendingTasks) {
                taskCompletionSource.setException(new AccountException(Integer.valueOf(i), str));
            }
            this.pendingTasks.clear();
        }
    }

    /**
     * Ends a code login with success: stores str as the session id, refreshes the status code from
     * the user's age and resolves every waiter with str.
     */
    private void onSignInWithCodeSuccess(String str) {
        FastLogUtils.iF("UserAuthWrapper", "UserAuth signInWithCode success");
        LoginSession.getInstance().setSessionId2(str);
        IUserInfo currentUser = getCurrentUser();
        if (!(currentUser == null || currentUser.getAge() == null)) {
            LoginSession.getInstance().setStatusCode(currentUser.getAge());
        }
        synchronized (this.lock) {
            for (TaskCompletionSource taskCompletionSource : this.pendingTasks) {
                taskCompletionSource.setResult(str);
            }
            this.pendingTasks.clear();
        }
    }

    /**
     * Public entry point. forceCodeLogin skips the session provider, forceRefresh is passed to it,
     * and isInternal enables the logged-out shortcut in getSession.
     */
    public void requestSession(@NonNull Context context, final boolean forceCodeLogin, final boolean forceRefresh,
                               @NonNull final TaskCompletionSource<String> taskCompletionSource, final boolean isInternal) {
        // The listeners created later hold this application context rather than the caller's.
        final Context applicationContext = context.getApplicationContext();
        // On the main thread the work is handed to MainThreadExecutor instead of running inline;
        // on any other thread getSession runs on the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            MainThreadExecutor.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    LoginCache.this.getSession(applicationContext, forceCodeLogin, forceRefresh, taskCompletionSource, isInternal);
                }
            });
        } else {
            getSession(applicationContext, forceCodeLogin, forceRefresh, taskCompletionSource, isInternal);
        }
    }

    /**
     * Always clears the local session id and status code. It returns the provider's sign-out task
     * only when a user is signed in and null otherwise, so callers must check before chaining.
     */
    public com.huawei.hmf.tasks.Task<Void> signOut() {
        LoginSession.getInstance().setSessionId2(null);
        LoginSession.getInstance().resetStatusCode();
        if (this.authProvider.getCurrentUser() != null) {
            return this.authProvider.signOut();
        }
        return null;
    }

    /**
     * Exchanges an authorization code (str) and service country code (str2) for a token. Every
     * outcome goes to pendingTasks, and on success the token's refresh token becomes the session
     * string.
     */
    private void signInWithCode(final Context context, String str, String str2, final TaskCompletionSource<String> taskCompletionSource) {
        FastLogUtils.iF("UserAuthWrapper", "signInWithCode enter");
        final long j = System.currentTimeMillis();
        // An empty code or a missing AppSession ends the login at once with 90006 or 90005 without
        // calling the provider.
        if (TextUtils.isEmpty(str)) {
            LoginReporter.report(context, new LoginEvent("SignInWithCode", 90006, "signInWithCode fail, authCode is null", j));
            notifySignInFailure(90006, "signInWithCode fail, authCode is null");
        } else if (AppSession.getInstance() == null) {
            LoginReporter.report(context, new LoginEvent("SignInWithCode", 90005, "signInWithCode fail, not init clientParam", j));
            notifySignInFailure(90005, "signInWithCode fail, not init clientParam");
        } else {
            com.huawei.hmf.tasks.Task<IToken> signInWithCode = this.authProvider.signInWithCode(str, AppSession.getInstance().label, str2);
            signInWithCode.addOnSuccessListener(new OnSuccessListener<IToken>() {
                @Override
                public void onSuccess(IToken iToken) {
                    LoginReporter.report(context, new LoginEvent("SignInWithCode", 0, "signInWithCode success", j));
                    LoginCache.this.onSignInWithCodeSuccess(iToken.getRefreshToken());
                }
            });
            signInWithCode.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    int i;
                    String str;
                    if (exception instanceof AccountException) {
                        AccountException accountException = (AccountException) exception;
                        Integer code = accountException.getCode();
                        // As in the other handlers, a missing code or a non-account exception maps
                        // to 90004.
                        if (code == null) {
                            code = 90004;
                        }
                        i = code;
                        StringBuilder stringBuilder = new StringBuilder("signInWithCode fail, errorCode = ");
                        stringBuilder.append(i);
                        stringBuilder.append(", errorReason = ");
                        stringBuilder.append(accountException.getMessage());
                        str = stringBuilder.toString();
                    } else {
                        i = 90004;
                        str = "signInWithCode fail, unknown reason";
                    }
                    LoginReporter.report(context, new LoginEvent("SignInWithCode", i, str, j));
                    LoginCache.this.notifySignInFailure(i, str);
                }
            });
        }
    }
}
