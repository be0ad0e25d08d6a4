package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.globe.startupflow.impl.LoginFailedPrompt;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

/**
 * Login step of the start flow. A user who is not signed in is asked to log in; after a login the
 * home country is checked and the call-front flow runs again for the user. A failed login sets the
 * retry flag, so the call-front flow that follows offers a retry and must log in.
 */
public class InstallProcessor extends StartupFlow<Void, Void> implements OnCompleteListener<LoginResultBean> {
    private static final String TAG = "GLOBAL_START_FLOW";

    private static final int LOGIN_SUCCESS = 102;

    private static final int LOGIN_ALREADY = 201;

    public InstallProcessor(Activity activity, boolean isSignRequired) {
        super(isSignRequired);
        this.activity = activity;
    }

    @Override
    protected Void process(Void input) {
        AppLogger2.logInfo(TAG, getFlowName() + " process");
        pauseFlow();
        checkLoginState();
        return null;
    }

    /**
     * A signed-in user goes on at once; anyone else gets the login page.
     */
    protected void checkLoginState() {
        if (UserSession.getInstance().isLoginSuccessful()) {
            checkLoginSuccess();
            return;
        }
        LoginParam loginParam = new LoginParam();
        loginParam.setCanShowUpgrade(true);
        Context context = ApplicationWrapper.getInstance().getContext();
        ModuleLoader3.loadModule("Account", IAccountManager.class).login(context, loginParam)
            .addOnCompleteListener(this);
    }

    @Override
    public void onComplete(Task<LoginResultBean> task) {
        LoginResultBean result = task.isSuccessful() ? task.getResult() : null;
        int code = result == null ? -1 : result.getResultCode();
        AppLogger2.logInfo(TAG, getFlowName() + " login result " + code);
        if (code == LOGIN_SUCCESS || code == LOGIN_ALREADY) {
            checkLoginSuccess();
        } else {
            onLoginFailed();
        }
    }

    /**
     * Runs once the user is signed in.
     */
    protected void checkLoginSuccess() {
        checkCountry();
    }

    /**
     * Without a home country the start cannot go on: the user is told and the flow ends.
     */
    protected void checkCountry() {
        if (TextUtils.isEmpty(HomeCountryUtils.getHomeCountryCode())) {
            AppLogger2.logInfo(TAG, getFlowName() + " home country is blank");
            ToastManager.makeText(ApplicationWrapper.getInstance().getContext(),
                R.string.connect_server_fail_prompt_toast, 0).show();
            finishFlow();
            return;
        }
        setNextFlow(StartupFlowManager.getInstance().getDisplayHelper(activity, isSignRequired()));
        dispatchNext(null);
    }

    private void onLoginFailed() {
        UserSession.getInstance().setHomeCountry(null);
        LoginFailedPrompt.getInstance().setRetryFlag(true);
        StartupFlow2 nextFlow = StartupFlowManager.getInstance().getDisplayHelper(activity, isSignRequired());
        nextFlow.setMustLogin(true);
        setNextFlow(nextFlow);
        dispatchNext(null);
    }

    /**
     * Ends the start here, without a next flow.
     */
    protected void finishFlow() {
        interruptWithReason("interrupt.reason.login.finish");
    }

    @Override
    protected String getFlowName() {
        return "LoginFlow";
    }
}
