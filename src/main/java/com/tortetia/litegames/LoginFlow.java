/*
 * Runs the login step of the startup chain. process first requires a network, then either, for a
 * session already logged in, records signing and checks the home country, or asks the GRS
 * processor for site addresses and, on success or failure alike, logs in through the account
 * component. The login result drives onComplete, which may show a home-country reset dialog, retry
 * with a must-login flag, or interrupt. The homeCountry and signedForUser fields capture the state
 * at start so later checks can detect a change; each successful path ends in onFinish, sometimes
 * after choosing the next flow with setNextFlow.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginParam;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.service.externalapi.view.ThirdApiActivity;
import com.huawei.appmarket.service.globe.util.FrontCallState;
import com.huawei.appmarket.service.settings.control.SettingsController;
import com.huawei.appmarket.service.usercenter.personal.PersonalModuleImpl;
import com.huawei.appmarket.support.account.AccountErrorReporter;
import com.huawei.appmarket.support.storage.StorageHelper;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class LoginFlow extends BaseStartupTask<Void, Void> implements OnCompleteListener<LoginResultBean> {
    /**
     * Home country seen when process started; compared case-insensitively with the current one
     * after login to detect a change.
     */
    private String homeCountry = "";
    /**
     * Whether the protocol was signed when process started: the per-user status when logged in,
     * the local status otherwise.
     */
    private boolean signedForUser = false;
    /**
     * Static start time of the latest GRS request, read by the static GrsCallback to report its
     * duration; each new request overwrites it.
     */
    private static long grsRequestTime;

    public LoginFlow(Activity mainActivity, boolean signedOnStartup) {
        super(signedOnStartup);
        this.activity = mainActivity;
    }

    @Override
    protected Void process(Void arg) {
        Logger2.info("GLOBAL_START_FLOW", "LoginFlow process");
        if (!checkNetwork(ApplicationWrapper.getInstance().getContext())) {
            return null;
        }
        markStart();
        homeCountry = LoginStatusUtil.getHomeCountry();
        signedForUser = UserSession.getInstance().isLoginSuccessful()
                ? UserSignStatus.isSignedForUser() : LocalSignManager.getInstance().isSigned();
        // A session already logged in skips GRS and login; if the agreement was accepted during
        // this startup, the sign status is stored and reported for the captured home country
        // before the country check.
        if (UserSession.getInstance().isLoginSuccessful()) {
            if (isSignedOnStartup()) {
                Logger2.info("GLOBAL_START_FLOW", "LoginFlow setSignedForUser And reportSignResult true.");
                UserSignStatus.setSignedForUser(homeCountry, true);
                UserSignStatus.reportSignResult(true, null);
            }
            checkHomeCountry();
            return null;
        }
        requestGrsAndLogin();
        return null;
    }

    /**
     * Without a GRS processor the flow reports failure 208 and finishes; otherwise the request is
     * sent with refresh flag 1 and GrsCallback continues to loginAccount.
     */
    private void requestGrsAndLogin() {
        SiteConnector grsProcesser = GrsProcessorProvider.getProcessor();
        if (null == grsProcesser) {
            StartupReporter.reportFailure("208", "grsProcessor is null");
            Logger2.error("GLOBAL_START_FLOW", "LoginFlow grsProcessor is null.");
            finishFlow();
            return;
        }
        grsRequestTime = System.currentTimeMillis();
        GrsCallback callback = new GrsCallback(this, activity);
        GrsParam param = new GrsParam();
        param.setRefreshFlag(1);
        grsProcesser.connect(param, callback);
    }

    /**
     * Compares the current home country with the one captured in process. A changed country for a
     * user who had signed leads to the reset dialog; any other non-blank country goes through the
     * protocol check and then enterHomeIfNeeded. E.g. captured "ab" and current "AB" is not a
     * change, because the comparison ignores case.
     */
    protected void checkHomeCountry() {
        String newHomeCountry = LoginStatusUtil.getHomeCountry();
        // Without a home country the flow cannot go on: tell the user and end it
        if(! StringUtils2.isBlank(newHomeCountry)) {
            boolean homeCountryChanged = !newHomeCountry.equalsIgnoreCase(homeCountry);
            Logger2.info("GLOBAL_START_FLOW", "LoginFlow homeCountryChanged: " + homeCountryChanged + " - " + newHomeCountry);
            if (homeCountryChanged && signedForUser) {
                showChangeDialog();
            } else {
                showProtocol(LoginFlow.this::enterHomeIfNeeded);
            }
        } else {
            Logger2.info("GLOBAL_START_FLOW", "LoginFlow UserInfoHandler onFinish homeCountry is blank");
            ToastMaker.makeText(ApplicationWrapper.getInstance().getContext().getString(R.string.connect_server_fail_prompt_toast),
                    0).show();
            finishFlow();
            return;
        }

    }

    /**
     * Returns false after reporting failure 205 and finishing the flow, so a caller must return at
     * once when it is false.
     */
    private boolean checkNetwork(Context context) {
        if (!NetworkTypeUtils.isConnected(context)) {
            Logger2.info("GLOBAL_START_FLOW", "LoginFlow not has network");
            StartupReporter.reportFailure("205", "NETWORK-UNCONNECTED");
            finishFlow();
            return false;
        }
        return true;
    }

    /**
     * Asks the activity's permission helper whether the agreement is accepted and runs the given
     * action once it is. If the acceptance came from the user, signedOnStartup becomes true; the
     * calling package is set on the page launcher only after a user action or when not signed on
     * startup. Rejection reports failure 203 and interrupts with the reject reason.
     */
    private void showProtocol(final Runnable runnable) {
        ActivityPermissionHelper handler = StartupFlowManager.getInstance().getActivityHandler(activity);
        handler.checkPermission(new ActivityPermissionHelper.CheckResultCallback() {
            @Override
            public void onAgreeResult(boolean isAgree, boolean isUserAction) {
                Logger2.info("LoginFlow", "ProtocolComponent.showProtocol agreeResult, isAgree: "
                        + isAgree + ", isUserAction = " + isUserAction);
                ProtocolAgreeReporter.report(isAgree);
                if (isAgree) {
                    if (isUserAction) {
                        Logger2.info("GLOBAL_START_FLOW", getFlowName() + " setSignedOnStartup true.");
                        setSignedOnStartup(true);
                    }
                    if (isUserAction || !isSignedOnStartup()) {
                        StartupFlowManager.getInstance().getPageLauncher(activity, isSignedOnStartup())
                                .setCallingPackage(CallingPackageResolver.resolve(activity));
                    }
                    runnable.run();
                } else {
                    StartupReporter.reportFailure("203", "CANCEL-PROTOCOL");
                    interruptWithReason("interrupt.reason.reject.protocol");
                }

            }

            @Override
            public void onSkipped() {
                // When the helper skipped its check, sign status comes from the per-user record if
                // logged in, else from the page launcher; an unsigned state falls back to the
                // agreement dialog with the same action.
                boolean isProtocolSigned;
                if (UserSession.getInstance().isLoginSuccessful()) {
                    isProtocolSigned = UserSignStatus.isSignedForUser();
                } else {
                    BaseStartupTask handler = StartupFlowManager.getInstance().getPageLauncher(activity, isSignedOnStartup());
                    isProtocolSigned = handler.isSigned();
                }
                Logger2.info("GLOBAL_START_FLOW", "LoginFlow checkAgreementIfNeeded isSigned ="
                        + isProtocolSigned);
                if (isProtocolSigned) {
                    runnable.run();
                } else {
                    showAgreementDialog(runnable);
                }
            }
        });
    }

    /**
     * Rechecks the network because it runs later, from the GRS callback; then starts an account
     * login that may show an upgrade, with this flow receiving the result in onComplete.
     */
    private void loginAccount() {
        if (!checkNetwork(activity)) {
            return;
        }
        final IAccountManager accountManager = ComponentLoader
                .create("Account", IAccountManager.class);
        Context context = ApplicationWrapper.getInstance().getContext();
        LoginParam loginParam = new LoginParam();
        loginParam.setCanShowUpgrade(true);
        Task<LoginResultBean> loginTask = accountManager.login(context, loginParam);
        loginTask.addOnCompleteListener(this);
    }

    @Override
    public void onComplete(Task<LoginResultBean> task) {
        // Result codes 102 and 201 are handled as a successful login and 101 as a failed one.
        if (task.isSuccessful() && task.getResult() != null) {
            Logger2.info("GLOBAL_START_FLOW", "LoginFlow" + " LoginResultBean =" + task.getResult());
            if (task.getResult().getResultCode() == 102
                    || task.getResult().getResultCode() == 201) {
                // The country is compared here first, so a change for a user who had signed goes
                // straight to the reset dialog without storing the sign status; otherwise
                // checkHomeCountry repeats the comparison.
                String newHomeCountry = LoginStatusUtil.getHomeCountry();
                if(! StringUtils2.isBlank(newHomeCountry)) {
                    boolean homeCountryChanged = !newHomeCountry.equalsIgnoreCase(homeCountry);
                    Logger2.info("GLOBAL_START_FLOW", "LoginFlow onHwIDResult homeCountryChanged: " + homeCountryChanged + " - " + newHomeCountry);
                    if (homeCountryChanged && signedForUser) {
                        showChangeDialog();
                        return;
                    }
                }
                if(isSignedOnStartup()) {
                    Logger2.info("GLOBAL_START_FLOW", "LoginFlow setSignedForUser true.");
                    // homeCountry here is still the value captured in process, not the one just
                    // read.
                    UserSignStatus.setSignedForUser(homeCountry, true);
                }

                checkHomeCountry();
            } else if (task.getResult().getResultCode() == 101) {
                // A failed login clears the session's home country; reason code 10102 interrupts
                // the flow with failure 202, any other reason retries.
                UserSession.getInstance().setHomeCountry(null);

                if (task.getResult().getReasonCode().intValue() == 10102) {
                    StartupReporter.reportFailure("202", "10102");
                    interrupt();
                } else {
                    Logger2.info("GLOBAL_START_FLOW", "LoginFlow ACCOUNT_LOGIN_FAILED");
                    retryLogin();
                }
            }
        } else {
            // A failed task or a missing result is treated like a login failure and retried.
            Logger2.warn("LoginFlow", "LoginFlow onComplete login task is failed");
            retryLogin();
        }
    }

    /**
     * Refreshes the captured country and sign state first, so later comparisons see no change. Off
     * the main thread it reposts itself to the main looper and returns. On the main thread it pins
     * the orientation, flushes analytics, clears stored data, cancels downloads, resets settings
     * and personal data, then shows a non-dismissible dialog with only a confirm button;
     * dismissing it leads to showProtocolAndEnter.
     */
    protected void showChangeDialog() {
        Logger2.info("GLOBAL_START_FLOW", "LoginFlow showChangDlg");
        // 资格变更，则需要重置HomeCountry
        homeCountry = LoginStatusUtil.getHomeCountry();
        signedForUser = UserSignStatus.isSignedForUser();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showChangeDialog();
                }
            });
            return;
        }
        fixScreenOrientation();
        AnalyticsHelper.flushReport();
        AppRestrictionsManager.getInstance().onHomeCountryChange();
        StorageHelper.getInstance().clear();
        DownloadTaskManager.getInstance().cancelTasks(1);
        SettingsController.getInstance().reset();
        PersonalModuleImpl.getInstance().clearData();
        String homeCountryName = LoginStatusUtil.getHomeCountryName();
        BaseAlertDialog dialog = BaseAlertDialog.create(activity, null, activity.getString(R.string.hispace_global_protocol_switch_new, homeCountryName));
        dialog.setButtonVisibility(BaseAlertDialog.ButtonType.CANCEL, 8);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showProtocolAndEnter();
            }
        });
        dialog.setButtonText(BaseAlertDialog.ButtonType.CONFIRM, R.string.exit_confirm);
        dialog.setDismissible(false);
    }

    /**
     * After a country change, an accepted agreement leads to enterHome, unlike showProtocol whose
     * caller uses enterHomeIfNeeded; a skipped check here always shows the agreement dialog
     * without reading the stored sign status.
     */
    private void showProtocolAndEnter() {
        ActivityPermissionHelper handler = StartupFlowManager.getInstance().getActivityHandler(activity);
        handler.checkPermission(new ActivityPermissionHelper.CheckResultCallback() {
            @Override
            public void onAgreeResult(boolean isAgree, boolean isUserAction) {
                ProtocolAgreeReporter.report(isAgree);
                handleProtocolResult(isAgree, isUserAction, new Runnable() {
                    @Override
                    public void run() {
                        enterHome();
                    }
                });
            }

            @Override
            public void onSkipped() {
                showAgreementDialog(new Runnable() {
                    @Override
                    public void run() {
                        enterHome();
                    }
                });
            }
        });
    }

    /**
     * Reposts itself to the main looper when called off it, since it opens UI. The dialog's answer
     * is always treated as a user action. A ThirdApiActivity is prepared and asked for the
     * agreement; any other activity signs for the user.
     */
    private void showAgreementDialog(final Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showAgreementDialog(runnable);
                }
            });
            return;
        }
        SignResultCallback resultCallback = new SignResultCallback() {
            @Override
            public void onResult(boolean isAgree) {
                handleProtocolResult(isAgree, true, runnable);
            }
        };

        if (activity instanceof ThirdApiActivity) {
            ((ThirdApiActivity) activity).prepareAgreement();
            SignManager.getInstance().getAgreement(activity, true, resultCallback);
        } else {
            SignManager.getInstance().signForUser(activity, true, resultCallback);
        }
    }

    /**
     * Shared by the agreement dialog and the post-change path; unlike showProtocol's own callback
     * it sets the calling package on every acceptance.
     */
    private void handleProtocolResult(boolean isAgree, boolean isUserAction, Runnable runnable) {
        Logger2.info("LoginFlow", "ProtocolComponent.showProtocol agreeResult, isAgree: "
                + isAgree + ", isUserAction = " + isUserAction);
        if (isAgree) {
            if (isUserAction) {
                Logger2.info("GLOBAL_START_FLOW", getFlowName() + " setSignedOnStartup true.");
                setSignedOnStartup(true);
            }
            StartupFlowManager.getInstance().getPageLauncher(activity, isSignedOnStartup())
                    .setCallingPackage(CallingPackageResolver.resolve(activity));
            runnable.run();
        } else {
            StartupReporter.reportFailure("203", "CANCEL-PROTOCOL");
            interruptWithReason("interrupt.reason.reject.protocol");
        }
    }

    /**
     * Stamps a new apsid from the clock, then chains the flow handler as the next flow before
     * finishing, whatever the front-call state.
     */
    private void enterHome() {
        BaseRequestBean.setApsid_(System.currentTimeMillis());
        StartupFlow handler = StartupFlowManager.getInstance().getFlowHandler(activity, isSignedOnStartup());
        setNextFlow(handler);
        onFinish(null);
    }

    /**
     * Only a requested orientation of -1 is replaced with the current one; an error while setting
     * it is logged and ignored.
     */
    private void fixScreenOrientation() {
        if (activity.getRequestedOrientation() == -1) {
            try {
                activity.setRequestedOrientation(toScreenOrientation());
            } catch (Exception e) {
                Logger2.logException("GLOBAL_START_FLOW", "LoginFlow Exception.", e);
            }
        }
    }

    /**
     * Maps configuration orientation 1 to portrait and 2 to landscape; any other value stays
     * unspecified.
     */
    private int toScreenOrientation() {
        int rotation = activity.getResources().getConfiguration().orientation;
        if (1 == rotation) {
            return android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (2 == rotation) {
            return android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * Finishes either way; the next flow is chained only when shouldCallFront says the front must
     * be called.
     */
    private void enterHomeIfNeeded() {
        if (shouldCallFront()) {
            StartupFlow handler = StartupFlowManager.getInstance().getFlowHandler(activity, isSignedOnStartup());
            setNextFlow(handler);
        }
        onFinish(null);
    }

    /**
     * True when the front was never called. If it was, true only for a logged-in user whose
     * encoded id differs from the last recorded one or encodes to null; a front already called
     * with no logged-in user gives false. E.g. last uid X and current encoded uid X gives false.
     */
    private boolean shouldCallFront() {
        boolean shouldCallFront = false;
        if (FrontCallState.isFrontCalled()) {
            if (UserSession.getInstance().isLoginSuccessful()) {
                String loginUid = UserIdUtils.encode(UserSession.getInstance()
                        .getUserId());
                if (loginUid != null && loginUid.equals(FrontCallState.getLastUid())) {
                    shouldCallFront = false;
                } else {
                    shouldCallFront = true;
                    Logger2.debug("GLOBAL_START_FLOW",
                            "LoginFlow current uid not equals last uid , call front again");
                }
            }
        } else {
            shouldCallFront = true;
        }
        Logger2.debug("GLOBAL_START_FLOW", "LoginFlow checkShouldCallFront: " + shouldCallFront);
        return shouldCallFront;
    }

    /**
     * When the protocol must still be shown, the retry waits until the agreement is accepted;
     * otherwise it is set at once.
     */
    private void retryLogin() {
        if (LoginStatusUtil.needShowProtocol()) {
            showProtocol(LoginFlow.this::setRetryFlag);
        } else {
            setRetryFlag();
        }
    }

    /**
     * Marks the retry globally and makes the next flow require login before this flow finishes.
     */
    protected void setRetryFlag() {
        Logger2.info("GLOBAL_START_FLOW", "LoginFlow setRetryFlag=true.");
        LoginRetryState.getInstance().setRetryFlag(true);
        StartupFlow handler = StartupFlowManager.getInstance().getFlowHandler(activity, isSignedOnStartup());
        handler.setCheckMustLogin(true);
        setNextFlow(handler);
        onFinish(null);
    }

    /**
     * Holds the flow through a soft reference and the activity through a weak one, so this
     * callback alone does not keep them reachable; both outcomes continue to login only while both
     * are still reachable.
     */
    private static class GrsCallback implements SiteCallback {

        private SoftReference<LoginFlow> flowRef;
        private WeakReference<Activity> activityRef;

        public GrsCallback(LoginFlow flow, Activity activity) {
            flowRef = new SoftReference<>(flow);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess() {
            Logger2.info("GLOBAL_START_FLOW", "LoginFlow GrsProcesser onSuccess start UserAuthRequest");
            StartupReporter.reportDuration("grs", grsRequestTime);
            LoginFlow flow = flowRef.get();
            if (flow != null) {
                if (activityRef.get() == null) {
                    Logger2.warn("GLOBAL_START_FLOW", "LoginFlow activity == null");
                    return;
                }
                flow.loginAccount();
            }
        }

        @Override
        public void onFailed(int code) {
            Logger2.warn("GLOBAL_START_FLOW", "LoginFlow GrsProcesser onFailed code=" + code);
            // A GRS failure is reported with type 20 and its code, then login proceeds anyway.
            AccountErrorReporter.getInstance().report(20, code, "Failed to access GRS server.");

            LoginFlow flow = flowRef.get();
            if (flow != null) {
                if (activityRef.get() == null) {
                    Logger2.warn("GLOBAL_START_FLOW", "LoginFlow activity == null");
                    return;
                }
                flow.loginAccount();
            }
        }
    }

    @Override
    protected void onFinish(Void voidT) {
        super.onFinish(voidT);
    }

    @Override
    protected void finishFlow() {
        super.finishFlow();
    }

    @Override
    protected String getFlowName() {
        return "LoginFlow";
    }

    @Override
    public void interruptWithReason(String reason) {
        super.interruptWithReason(reason);
    }

}
