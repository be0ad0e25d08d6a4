/*
 * Wraps the account component's IAccountManager into one singleton that handles sign-in, automatic
 * sign-in, login checks, the account center and sign-out. Automatic sign-in runs in stages.
 * autoLoginWithFlags checks protocol agreement, network and a ConditionChecker, then moves the
 * UserSession status and runs checkAccountLogin on a background thread. LoginCheckListener turns
 * the task outcome into -1, 0 or 1 for AutoLoginCallback. That callback then starts silentLogin,
 * or clears a stale session. All stages share state through UserSession's status and the
 * "st_error_retry_cancel" flag in FlagSharedPref.
 */
package com.huawei.appmarket.support.account;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;
import com.tortetia.litegames.LogoutHelper;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.ConditionChecker;
import kotlin.jvm.functions.Function1;
import com.tortetia.litegames.HostEnvironment;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.tortetia.litegames.ProtocolManager2;
import com.tortetia.litegames.ThreadMode;

import java.lang.ref.WeakReference;

import kotlin.Unit;

public class AccountManagerWrapper {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final AccountManagerWrapper instance = new AccountManagerWrapper();
    /**
     * Resolved once per instance from the repository module "Account"; every sign-in, check,
     * account-center and logout call below goes through this object.
     */
    private IAccountManager accountManager = ComponentRepository.getRepository().lookup("Account").create(IAccountManager.class);

    /**
     * The login type that marks the HwID advanced sign-in flow (see {@link #setLoginType(int)}).
     */
    public static final int LOGIN_TYPE_HWID_ADVANCED = 1;

    /**
     * Volatile so a value written by setLoginType on one thread is seen by isHwidAdvancedLogin on
     * another.
     */
    private volatile int loginType;

    private AccountManagerWrapper() {
    }

    /**
     * Keeps the sign-in flow the app uses, e.g. {@link #LOGIN_TYPE_HWID_ADVANCED}.
     */
    void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Whether an account is signed in through the HwID advanced flow.
     */
    boolean isHwidAdvancedLogin(Context context) {
        // Both conditions must hold; with loginType 1 but no successful UserSession login, this
        // returns false.
        return loginType == LOGIN_TYPE_HWID_ADVANCED && isLoggedIn();
    }

    boolean isLoggedIn() {
        // Login state comes from UserSession, not from a query to the account API.
        return UserSession.getInstance().isLoginSuccessful();
    }

    /**
     * Starts the account API's sign-in flow.
     */
    void loginDefault(Context context) {
        if (context == null) {
            AppLogger2.logWarning("AccountManagerWraper", "loginDefault called with null context");
            return;
        }
        this.accountManager.login(context);
    }

    /**
     * Starts the sign-in flow unless an account is signed in already.
     */
    void loginIfNeeded(Context context) {
        if (!isLoggedIn()) {
            loginDefault(context);
        }
    }

    /**
     * Unbinding the HwID advanced account goes through the account API's sign-in flow, where the
     * user picks the account again.
     */
    void unbindAccount(Context context) {
        loginDefault(context);
    }

    /**
     * Drops the account API's sign-in, so the next call signs in again with a fresh token.
     */
    void clearLoginState() {
        // Uses the application context, so this can be called without an Activity at hand.
        this.accountManager.logout(ApplicationWrapper.getInstance().getContext());
    }

    private void silentLogin(Context context, boolean autoLoginFlag, boolean silentFlag) {
        if (context == null) {
            AppLogger2.logWarning("AccountManagerWraper", "doSilentLogin called with null context");
        } else if (FlagSharedPref.getInstance().getBoolean("st_error_retry_cancel", false)) {
            UserSession.getInstance().setStatus(0);
            AppLogger2.logVerbose("AccountManagerWraper", "user has cancel the login dialog.do not auto login again.");
        } else {
            AppLogger2.logInfo("AccountManagerWraper", "start auto login");
            this.accountManager.login(context);
        }
    }

    public static AccountManagerWrapper getInstance() {
        return instance;
    }

    // Reports true only when an account exists and the user has not cancelled the retry dialog.
    private static void notifyLoginResult(LoginStateListener loginStateListener, int result) {
        if (loginStateListener != null) {
            // For example, result 1 with the flag unset gives true, while result 0 or -1 always
            // gives false.
            loginStateListener.onAutoLoginResult(1 == result && !FlagSharedPref.getInstance().getBoolean("st_error_retry_cancel", false));
        }
    }

    private void checkLoginWithCallback(Context context, boolean autoLoginFlag, boolean silentFlag) {
        LoginStateListener loginStateListener;
        // Only a context that itself implements LoginStateListener hears the result; otherwise the
        // callback gets null and skips notifying.
        if (context instanceof LoginStateListener) {
            loginStateListener = (LoginStateListener) context;
        } else {
            loginStateListener = null;
        }
        // true makes LoginCheckListener deliver on the UI thread.
        checkAccountLogin(context, new AutoLoginCallback(loginStateListener, autoLoginFlag, silentFlag, this), true);
    }

    void autoLogin(Context context) {
        // Defaults autoLoginFlag to false and silentFlag to true.
        autoLoginWithFlags(context, false, true);
    }

    void autoLoginWithFlags(Context context, final boolean autoLoginFlag, final boolean silentFlag) {
        if (context == null) {
            AppLogger2.logWarning("AccountManagerWraper", "autoLogin called with null context");
            return;
        }

        try {
            boolean agreed = ProtocolComponent.getComponent().isAgreeProtocol();
            // Continues when the protocol is agreed, or when the service mode is 3 even without
            // agreement.
            if (agreed ||
                    SettingDB.getInstance().getApplicationServiceMode() == 3) {
                if (!NetworkUtil.hasActiveNetwork(context)) {
                    AppLogger2.logInfo("AccountManagerWraper", "Sorry, network is bad. Can not auto login.");
                    return;
                }
                ConditionChecker handler = InterfaceBusManager.callMethod(ConditionChecker.class);
                // A true result stops auto login here, before the session status is touched.
                if (handler.isAvailable(context)) {
                    AppLogger2.logInfo("AccountManagerWraper", "Sorry, need interrupt autologin. Can not auto login.");
                    return;
                }
                int sessionStatus = UserSession.getInstance().getStatus();
                AppLogger2.logInfo("AccountManagerWraper", "autoLogin userSessionStatus:" + sessionStatus);
                // Only status 0 or 1 starts a check. The status moves to 2 before dispatch, so a
                // second call made while the check runs takes the else branch instead of starting
                // another one. Any other status reports result 1 straight to a listening context.
                if (sessionStatus == 0 || sessionStatus == 1) {
                    UserSession.getInstance().setStatus(2);
                    BackgroundExecutor.INSTANCE.execute(ThreadMode.CONCURRENT, () -> checkLoginWithCallback(context, autoLoginFlag, silentFlag));
                } else if (context instanceof LoginStateListener) {
                    notifyLoginResult((LoginStateListener) context, 1);
                }
            } else {
                AppLogger2.logInfo("AccountManagerWraper", "Sorry, hasAgreedPotocal is false , Can not auto login.");
            }
        } catch (Exception e) {
            AppLogger2.logError("AccountManagerWraper", "autoLogin Exception");
        }
    }

    void checkAccountLogin(Context context, LoginCallback loginCallback, boolean callbackOnUiThread) {
        if (context == null) {
            AppLogger2.logWarning("AccountManagerWraper", "checkAccountLogin called with null context");
            return;
        }
        // The boolean picks the UI thread, or the immediate executor, which runs the listener on
        // whichever thread completes the task.
        this.accountManager.checkAccountLogin(context).addOnCompleteListener(callbackOnUiThread ? TaskExecutors.uiThread() : TaskExecutors.immediate(), new LoginCheckListener(loginCallback));
    }

    public void launchAccountCenter(@NonNull Context context, @NonNull Function1<Boolean, Unit> resultCallback) {
        if (context == null) {
            AppLogger2.logWarning("AccountManagerWraper", "launchAccountCenter called with null context");
            return;
        }
        // The result callback gets TRUE only when the account-center task succeeds, otherwise
        // FALSE.
        this.accountManager.launchAccountCenter(context).addOnCompleteListener(new LaunchAccountCenterListener(resultCallback));
    }

    void logout(Context context) {
        if (context == null) {
            AppLogger2.logWarning("AccountManagerWraper", "logout called with null context");
            return;
        }
        this.accountManager.logout(context);
    }

    void logoutOperation(Context context) {
        try {
            // Records the app tag as the last home country before anything else, even when context
            // is null.
            UserSession.getInstance().setLastHomeCountry(HostEnvironment.getAppTag());
            AppLogger2.logInfo("AccountManagerWraper", "enter logoutOperation");
            if (context != null) {
                // Local logout cleanup runs first, then the account API is told to refresh its
                // logout result; both are skipped for a null context, and exceptions are logged
                // and swallowed.
                LogoutHelper.logout3(context);
                this.accountManager.refreshLogoutResult();
            }
        } catch (Exception e) {
            AppLogger2.logWarning("AccountManagerWraper", "logoutOperation Exception");
        }
    }

    /**
     * Holds the listener weakly, so a pending login check does not keep it from being garbage
     * collected; the manager reference is used to start silent login or logout afterwards.
     */
    private static class AutoLoginCallback implements LoginCallback {
        private boolean autoLoginFlag;
        private WeakReference<LoginStateListener> listenerRef;
        private AccountManagerWrapper manager;
        private boolean silentFlag;

        AutoLoginCallback(LoginStateListener loginStateListener, boolean autoLoginFlag, boolean silentFlag, AccountManagerWrapper accountManagerWrapper) {
            if (loginStateListener != null) {
                this.listenerRef = new WeakReference<>(loginStateListener);
            }
            this.autoLoginFlag = autoLoginFlag;
            this.silentFlag = silentFlag;
            this.manager = accountManagerWrapper;
        }

        @Override
        public void onResult(int result) {
            // Uses the application context because the listener that started the check may be gone
            // by now.
            Context context = ApplicationWrapper.getInstance().getContext();
            if (this.listenerRef != null) {
                // get() can return null once the listener is collected; notifyLoginResult then
                // does nothing.
                AccountManagerWrapper.notifyLoginResult(this.listenerRef.get(), result);
            }
            // 1 means an account exists, so sign-in starts. For 0 or -1, a session still marked as
            // logged in is cleaned up by logoutOperation; otherwise the status goes back to 0 so
            // auto login can run again.
            if (1 == result) {
                this.manager.silentLogin(context, this.autoLoginFlag, this.silentFlag);
                return;
            }
            AppLogger2.logVerbose("AccountManagerWraper", "autoLogin, has no account so needn't login.");
            if (UserSession.getInstance().isLoginSuccessful()) {
                this.manager.logoutOperation(context);
            } else {
                UserSession.getInstance().setStatus(0);
            }
        }
    }

    private static class LaunchAccountCenterListener implements OnCompleteListener<Void> {
        private Function1<Boolean, Unit> callback;

        public LaunchAccountCenterListener(Function1<Boolean, Unit> resultCallback) {
            this.callback = resultCallback;
        }

        @Override
        public void onComplete(Task<Void> task) {
            Function1<Boolean, Unit> resultCallback;
            Boolean bool;
            // The callback is invoked exactly once, with TRUE for a successful task and FALSE for
            // a failed one.
            if (task.isSuccessful()) {
                resultCallback = this.callback;
                bool = Boolean.TRUE;
            } else {
                resultCallback = this.callback;
                bool = Boolean.FALSE;
            }
            resultCallback.invoke(bool);
        }
    }

    private static class LoginCheckListener implements OnCompleteListener<Boolean> {
        private LoginCallback callback;

        public LoginCheckListener(LoginCallback loginCallback) {
            this.callback = loginCallback;
        }

        @Override
        public void onComplete(Task<Boolean> task) {
            // A failed task or a null result maps to -1; otherwise true maps to 1 and false to 0,
            // the values AutoLoginCallback tests for.
            if (!task.isSuccessful() || task.getResult() == null) {
                this.callback.onResult(-1);
                return;
            }
            int result = 0;
            if (task.getResult().booleanValue()) {
                result = 1;
            }
            this.callback.onResult(result);
        }
    }
}
