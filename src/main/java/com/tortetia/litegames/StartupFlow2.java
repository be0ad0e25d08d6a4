/*
 * Runs the front startup step of the launch flow. It confirms a network is present, pauses the
 * flow and asks the site delegate to resolve the home country's site. On success it sends a
 * StartupRequest whose response comes back through notifyResult. The response is checked and its
 * parameters saved, then it takes either the must-login branch or the normal dispatch, which
 * registers the result, preloads the first tab and checks agreement and login before continuing.
 * Failures interrupt the flow or show a dialog; subclasses adjust the request and response through
 * protected hooks and isFirstLaunch.
 */
package com.tortetia.litegames;

import android.app.Activity;
import com.huawei.appgallery.agreement.data.api.IAgreementData;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.BaseAlertDialog;
import com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener;
import com.huawei.appgallery.serverreqkit.api.bean.BaseRequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupResponse;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportCallback;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportReqBean;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportState;
import com.huawei.appmarket.framework.startevents.bean.CountryData;
import com.huawei.appmarket.framework.startevents.bean.CountryInfo;
import com.huawei.appmarket.framework.startevents.bean.DistStartupResponse;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.globe.startupflow.impl.LoginFailedPrompt;
import com.huawei.appmarket.service.globe.util.CountryInfoStore;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.appmarket.support.account.StatBuffer;

import java.lang.ref.SoftReference;
import java.util.List;
import com.huawei.appmarket.sdk.foundation.utils.network.NetworkUtil;
import com.huawei.fastapp.utils.CollectionUtils;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.store.ServerAgent;

public abstract class StartupFlow2 extends StartupFlow<Void, Void> implements IServerCallBack {
    /**
     * Static so that GrsListener, which holds the flow only softly, can read it to report how long
     * site resolution took; it is shared by every instance.
     */
    private static long flowStartTime;
    /**
     * Selects the must-login branch in handleStartupResult; it must be set before the startup
     * response arrives to have any effect.
     */
    private boolean mustLogin = false;
    /**
     * Set just before the startup request is sent and read in notifyResult to report the request
     * duration.
     */
    private long requestStartTime = 0;

    public StartupFlow2(Activity activity, boolean signRequired) {
        super(signRequired);
        this.activity = activity;
    }

    /**
     * Returns false only when mustLogin is off, letting the normal dispatch run; otherwise it
     * always returns true. If login is not required (mLogin_ not 1) and the service zone flag is
     * 1, it dispatches normally. In any other case, such as mLogin_ 1, it either clears the retry
     * flag and shows the retry prompt, or moves straight on to the launch helper flow.
     */
    private boolean handleStartupResult(RequestBean requestBean, ResponseBean responseBean, DistStartupResponse distStartupResponse) {
        if (!isMustLogin()) {
            return false;
        }
        int mLogin_ = distStartupResponse.getmLogin_();
        int isServiceZone_ = distStartupResponse.getIsServiceZone_();
        if (1 != mLogin_ && 1 == isServiceZone_) {
            dispatchStartupResponse(requestBean, responseBean);
            return true;
        }
        if (LoginFailedPrompt.getInstance().isRetryFlag()) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow retryFlag and setRetryFlag=false.");
            LoginFailedPrompt.getInstance().setRetryFlag(false);
            // Pausing first keeps the flow waiting while the retry prompt is shown.
            pauseFlow();
            handleRetry();
        } else {
            setNextFlow(StartupFlowManager.getInstance().getLaunchHelper(this.activity, isSignRequired()));
            dispatchNext(null);
        }
        return true;
    }

    /**
     * Casts to StartupResponse, so the response must be of that type. A service zone flag other
     * than 1 goes to onNonServiceZone and stops here. Otherwise the request and response pair is
     * registered under the activity's service type, and the first tab is preloaded for that same
     * type. When mLogin_ is not 1, the home country is also recorded as not forcing login.
     */
    private void dispatchStartupResponse(RequestBean requestBean, ResponseBean responseBean) {
        StartupResponse startupResponse = (StartupResponse) responseBean;
        if (1 != startupResponse.getIsServiceZone_()) {
            onNonServiceZone(requestBean, responseBean);
            return;
        }
        TaskFragment.ResultPair resultPair = new TaskFragment.ResultPair(requestBean, responseBean);
        TaskFragmentRegistry.getInstance().register(AppFrameworkUtils.getServiceType(this.activity), resultPair);
        FirstTabPreloader.getInstance().preloadFirstTab(AppFrameworkUtils.getServiceType(this.activity));
        if (1 != startupResponse.getmLogin_()) {
            MiniGameProtocolPolicy.setNonForceLoginCountry(HomeCountryUtils.getHomeCountryCode());
        }
        checkAgreementAndLogin();
    }

    private void applyUserIdDigest(RequestBean requestBean) {
        // Passes the digest only for a StartupRequest; any other request type sends null.
        GlobalUtils.setCountryInfo(true, requestBean instanceof StartupRequest ? ((StartupRequest) requestBean).getUserIdDigest() : null);
    }

    /**
     * Hands a GrsListener to the site delegate, which later calls back with success or failure
     * while the flow stays paused. A missing delegate reports failure 208 and interrupts the flow.
     */
    private void checkNetworkAndGrs() {
        if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow not has network");
            AgreementStore.reportFailure("205", "NETWORK-UNCONNECTED");
            interruptFlow();
        }
        pauseFlow();
        SiteManager delegate = DelegateHolder2.getDelegate();
        if (delegate == null) {
            AppLogger2.logError("GLOBAL_START_FLOW", "CallFrontFlow grsProcesser is null.");
            AgreementStore.reportFailure("208", "ProcesserNull");
            interruptFlow();
            return;
        }
        // Recorded just before the delegate call so that onSuccess can report the duration from
        // this point.
        flowStartTime = AnalyticsUtils.now();
        delegate.removeTask(new GrsListener(this));
    }

    /**
     * Any non-zero response code or return code is a failure: it is counted, shown as a toast and
     * reported as 209, then the flow is interrupted and false is returned. A response code of 3
     * shows the no-network text; every other failure shows the connect-failure text.
     */
    private boolean checkResponseCode(DistStartupResponse distStartupResponse) {
        if (distStartupResponse.getResponseCode() != 0 || distStartupResponse.getRtnCode_() != 0) {
            StatBuffer.getInstance().add(30, distStartupResponse.getResponseCode(), "Failed to access STORE server,  responseCode=" + distStartupResponse.getResponseCode() + " returnCode=" + distStartupResponse.getRtnCode_());
            (distStartupResponse.getResponseCode() == 3 ? ToastManager.makeText(ApplicationWrapper.getInstance().getContext().getString(R.string.no_available_network_prompt_title), 0) : ToastManager.makeText(ApplicationWrapper.getInstance().getContext().getString(R.string.connect_server_fail_prompt_toast), 0)).show();
            AgreementStore.reportFailure("209", "code=" + distStartupResponse.getResponseCode() + "returnCode=" + distStartupResponse.getRtnCode_());
            interruptFlow();
            return false;
        }
        return true;
    }

    /**
     * Decides whether the flow may continue after a good response. Minor mode first triggers a
     * child config request. After that, trial mode interrupts the flow, and a logged-in user or
     * one who already agreed to the terms continues. Anyone else is asked to sign and continues
     * only on acceptance, after the agreement is saved with the calling package name.
     */
    private void checkAgreementAndLogin() {
        ChildModeConfig childModeConfig = InterfaceBusManager.callMethod(ChildModeConfig.class);
        if (childModeConfig.isMinorModeActive()) {
            childModeConfig.requestChildConfig();
        }
        if (GlobalFlag.getInstance().isEnabled() && ModuleLoader3.loadModule("AgreementData", IAgreementData.class).getTrialState().intValue() == 1) {
            interruptWithReason("interrupt.reason.trial.mode");
        } else if (UserSession.getInstance().isLoginSuccessful()) {
            dispatchNext(null);
        } else {
            boolean A = StartupFlowManager.getInstance().getFlowHelper(this.activity, isSignRequired()).hasAgreedTerms();
            AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow hasAgreeTerms =" + A);
            if (A) {
                dispatchNext(null);
            } else {
                SignManager.getInstance().signForUser(this.activity, false, new SignResultCallback() {
                    @Override
                    public void onResult(boolean z) {
                        AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow checkLocalProtocolForGuest user action =" + z);
                        if (z) {
                            StartupFlowManager.getInstance().getFlowHelper(StartupFlow2.this.activity, StartupFlow2.this.isSignRequired()).saveAgreement(CallerPackageHelper.getCallingPackageName(StartupFlow2.this.activity));
                            StartupFlow2.this.dispatchNext(null);
                            return;
                        }
                        StartupFlow2.this.interruptWithReason("interrupt.reason.reject.protocol");
                    }
                });
            }
        }
    }

    /**
     * On success the startup request is sent. On failure, the dialog choice runs on the background
     * executor. With the feature switch off, or with a logged-in user, the unknown-country dialog
     * ends the flow; otherwise the guide-login dialog is offered.
     */
    private void onGrsResult(boolean success) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow onGrsResult:" + success);
        if (success) {
            requestStartupData();
            return;
        }
        // Read before the task is queued, so the dialog choice uses the login state at the time of
        // the failure.
        final boolean isLoginSuccessful = UserSession.getInstance().isLoginSuccessful();
        AppLogger2.logError("CallFrontFlow", "onGrsResult false, isLoginSuccessful = " + isLoginSuccessful);
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (!InterfaceBusManager.callMethod(FeatureSwitch.class).isFeatureEnabled()) {
                    AppLogger2.logError("CallFrontFlow", "isGuideLogin return false, No need to continue");
                    StartupFlow2 startupFlow2 = StartupFlow2.this;
                    startupFlow2.showUnknownCountryDialog(startupFlow2.activity);
                } else if (isLoginSuccessful) {
                    StartupFlow2 startupFlow22 = StartupFlow2.this;
                    startupFlow22.showUnknownCountryDialog(startupFlow22.activity);
                } else {
                    StartupFlow2 startupFlow23 = StartupFlow2.this;
                    startupFlow23.showGuideLoginDialog(startupFlow23.activity);
                }
            }
        });
    }

    /**
     * Retry sets the launch helper as the next flow and continues; cancel records a cancellation
     * stat and interrupts the flow.
     */
    private void handleRetry() {
        LoginFailedPrompt.getInstance().showRetry(this.activity, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                InstallProcessor launchHelper = StartupFlowManager.getInstance().getLaunchHelper(StartupFlow2.this.activity, StartupFlow2.this.isSignRequired());
                StartupFlow2.this.setNextFlow(launchHelper);
                StartupFlow2.this.dispatchNext(null);
            }
        }, new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow Cancelled by user.");
                StatBuffer.getInstance().add(40, 0, "Cancelled by user.");
                StartupFlow2.this.interrupt2();
            }
        });
    }

    /**
     * Stores the supported country list for the given service type only when it is present and
     * non-empty; otherwise it only logs which part was absent. The response must be a
     * StartupResponse.
     */
    public static void handleCountryList(ResponseBean responseBean, int serviceType) {
        String message;
        CountryInfo supportCountry_ = ((StartupResponse) responseBean).getSupportCountry_();
        if (supportCountry_ != null) {
            List<CountryData> data_ = supportCountry_.getData_();
            if (!CollectionUtils.isEmpty(data_)) {
                AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow countryList is not empty.");
                CountryInfoStore.saveCountryInfo(data_, serviceType);
                return;
            }
            message = "CallFrontFlow countryList is empty.";
        } else {
            message = "CallFrontFlow countryInfo is empty.";
        }
        AppLogger2.logInfo("GLOBAL_START_FLOW", message);
    }

    /**
     * Confirm moves on to the launch helper flow; the cancel button and cancelling the dialog both
     * interrupt the flow.
     */
    private void showGuideLoginDialog(Context context) {
        BaseAlertDialog create = BaseAlertDialog.create(context, (String) null, context.getString(R.string.guide_login_dialog_message));
        create.show();
        create.setButtonText(BaseAlertDialog.ButtonType.CONFIRM, context.getString(R.string.exit_confirm));
        create.setButtonText(BaseAlertDialog.ButtonType.CANCEL, context.getString(R.string.exit_cancel));
        create.setListener(new DialogActionListener() {
            @Override // com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener
            public void onCancel() {
                AppLogger2.logInfo("CallFrontFlow", "showGuideLoginDialog， performCancel");
                StartupFlow2.this.interrupt2();
            }

            @Override // com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener
            public void onConfirm() {
                AppLogger2.logInfo("CallFrontFlow", "showGuideLoginDialog， performConfirm");
                InstallProcessor launchHelper = StartupFlowManager.getInstance().getLaunchHelper(StartupFlow2.this.activity, StartupFlow2.this.isSignRequired());
                StartupFlow2.this.setNextFlow(launchHelper);
                StartupFlow2.this.dispatchNext(null);
            }

            @Override // com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener
            public void onNeutral() {
            }
        });
        create.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public void onCancel(DialogInterface dialogInterface) {
                AppLogger2.logInfo("CallFrontFlow", "showGuideLoginDialog， onCancel");
                StartupFlow2.this.interrupt2();
            }
        });
    }

    /**
     * Offers only a confirm button; confirming and cancelling the dialog both interrupt the flow,
     * so startup cannot continue from here.
     */
    private void showUnknownCountryDialog(Context context) {
        BaseAlertDialog create = BaseAlertDialog.create(context, (String) null, context.getString(R.string.appcommon_agreement_unkonwn_country));
        create.hideButton(BaseAlertDialog.ButtonType.CANCEL, 8);
        create.show();
        create.setButtonText(BaseAlertDialog.ButtonType.CONFIRM, context.getString(R.string.exit_confirm));
        create.setListener(new DialogActionListener() {
            @Override // com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener
            public void onCancel() {
            }

            @Override // com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener
            public void onConfirm() {
                AppLogger2.logInfo("CallFrontFlow", "showUnknownCountryDialog， performConfirm");
                StartupFlow2.this.interrupt2();
            }

            @Override // com.huawei.appgallery.foundation.ui.support.widget.dialog.DialogActionListener
            public void onNeutral() {
            }
        });
        create.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override // android.content.DialogInterface.OnCancelListener
            public void onCancel(DialogInterface dialogInterface) {
                AppLogger2.logInfo("CallFrontFlow", "showUnknownCountryDialog， onCancel");
                StartupFlow2.this.interrupt2();
            }
        });
    }

    /**
     * Subclasses can override this to supply a different StartupRequest; requestStartupData fills
     * in the shared fields afterwards.
     */
    protected StartupRequest createStartupRequest() {
        return StartupRequest.newInstance();
    }

    public boolean isMustLogin() {
        return this.mustLogin;
    }

    /**
     * Hook run after the response parameters are saved and before the user id digest is applied
     * and the response dispatched.
     */
    protected void onBeforeDispatch(RequestBean requestBean, DistStartupResponse distStartupResponse) {
    }

    @Override // com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
    public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {
        // Assumes a DistStartupResponse; dispatching later also casts it to StartupResponse.
        DistStartupResponse distStartupResponse = (DistStartupResponse) responseBean;
        AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow responseCode=" + distStartupResponse.getResponseCode() + " returnCode=" + distStartupResponse.getRtnCode_() + " isCheckMustLogin=" + isMustLogin() + " childMode = " + distStartupResponse.getChildMode_() + "" + distStartupResponse.getTs_());
        // Cleared on each response, so only the current response can set it again in
        // dispatchStartupResponse.
        MiniGameProtocolPolicy.setNonForceLoginCountry("");
        if (!checkResponseCode(distStartupResponse)) {
            return;
        }
        AppLogger2.logInfo("CallFrontFlow", "performance automation log, Lite Games requestStartupData success.");
        AgreementStore.reportDuration("front", this.requestStartTime);
        distStartupResponse.saveParams(requestBean);
        if (UserSession.getInstance().isLoginSuccessful()) {
            UserSessionCacheUtil.cacheUserSession(UserSession.getInstance());
        }
        onBeforeDispatch(requestBean, distStartupResponse);
        applyUserIdDigest(requestBean);
        // When handleStartupResult takes the response, the normal dispatch and the daily active
        // report below are skipped.
        if (handleStartupResult(requestBean, responseBean, distStartupResponse)) {
            return;
        }
        dispatchResponse(requestBean, responseBean);
        // Unless trial mode is on, a pending daily active report is sent using the trace and type
        // taken from the pending state.
        if (GlobalFlag.getInstance().isEnabled() && ModuleLoader3.loadModule("AgreementData", IAgreementData.class).getTrialState().intValue() == 1) {
            AppLogger2.logInfo("CallFrontFlow", "isTrialMode return");
        } else if (DailyActiveReportState.getInstance().hasPending()) {
            BaseRequestBean dailyActiveReportReqBean = new DailyActiveReportReqBean(DailyActiveReportState.getInstance().takePendingTrace());
            dailyActiveReportReqBean.setServiceType_(DailyActiveReportState.getInstance().takePendingType());
            ServerAgent.invokeServer(dailyActiveReportReqBean, new DailyActiveReportCallback("CallFrontFlow"));
        }
    }

    public abstract boolean isFirstLaunch();

    @Override // com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack
    public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
    }

    /**
     * Hook for responses whose service zone flag is not 1; nothing else in dispatchStartupResponse
     * runs in that case.
     */
    protected void onNonServiceZone(RequestBean requestBean, ResponseBean responseBean) {
    }

    /**
     * Checks for a network before pausing; without one it reports failure 205 and interrupts.
     * Otherwise it pauses the flow and returns null, while the site lookup and startup request
     * continue asynchronously.
     */
    @Override
    protected Void process(Void r3) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow call front");
        if (!NetworkUtil.hasActiveNetwork(ApplicationWrapper.getInstance().getContext())) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow not has network");
            AgreementStore.reportFailure("205", "NETWORK-UNCONNECTED");
            interruptFlow();
            return null;
        }
        pauseFlow();
        checkNetworkAndGrs();
        return null;
    }

    protected void requestStartupData() {
        StartupRequest createStartupRequest = createStartupRequest();
        onStartupRequestCreated(createStartupRequest, this.activity);
        createStartupRequest.setServiceType_(AppFrameworkUtils.getServiceType(this.activity));
        if (isFirstLaunch()) {
            createStartupRequest.setIsFirstLaunch_(1);
        } else {
            createStartupRequest.setIsFirstLaunch_(0);
        }
        // During a login retry, the request asks for service zone data and uses the configured
        // country as the account zone.
        if (LoginFailedPrompt.getInstance().isRetryFlag()) {
            createStartupRequest.setNeedServiceZone_(1);
            createStartupRequest.setAccountZone_(HomeCountryUtils.getConfiguredCountry());
        }
        this.requestStartTime = AnalyticsUtils.now();
        if (UserSession.getInstance().isLoginSuccessful()) {
            // A user id is sent only when the user is logged in, and only as a digest.
            createStartupRequest.setUserIdDigest(Encryptor.digest(UserSession.getInstance().getUserId()));
        }
        String str = "CallFrontFlow";
        // In trial mode this flow receives the response directly. Otherwise a StartupCallback
        // wraps it and interrupts with the reject-protocol reason when its done callback fires.
        if (GlobalFlag.getInstance().isEnabled() && ModuleLoader3.loadModule("AgreementData", IAgreementData.class).getTrialState().intValue() == 1) {
            ServerAgent.invokeServer(createStartupRequest, this);
            AppLogger2.logInfo(str, "TialMode request StartupData!");
            return;
        }
        ServerAgent.invokeServer(createStartupRequest, new StartupCallback(this.activity, StartupCallback.InvokeType.INVOKE, this, new Callback3() {
            @Override // com.tortetia.litegames.Callback3
            public void onDone() {
                StartupFlow2.this.interruptWithReason("interrupt.reason.reject.protocol");
            }
        }));
        AppLogger2.logInfo(str, "performance automation log, Lite Games requestStartupData.");
    }

    @Override
    protected String getFlowName() {
        return "CallFrontFlow";
    }

    public void setMustLogin(boolean mustLogin) {
        this.mustLogin = mustLogin;
    }

    protected void onStartupRequestCreated(StartupRequest startupRequest, Activity activity) {
    }

    /**
     * Overridable dispatch step; the default registers the result and runs the agreement and login
     * checks.
     */
    protected void dispatchResponse(RequestBean requestBean, ResponseBean responseBean) {
        dispatchStartupResponse(requestBean, responseBean);
    }

    /**
     * Site lookup callback that holds the flow by SoftReference; if the flow has been collected,
     * the result is dropped after logging and reporting.
     */
    private static class GrsListener implements GrsCallback {
        private SoftReference<StartupFlow2> activityRef;

        public GrsListener(StartupFlow2 startupFlow2) {
            this.activityRef = new SoftReference<>(startupFlow2);
        }

        @Override // com.tortetia.litegames.GrsCallback
        public void onFailed(int i) {
            AppLogger2.logWarning("GLOBAL_START_FLOW", "CallFrontFlowGrsProcesser onFailed code=" + i);
            StatBuffer.getInstance().add(20, i, "Failed to access GRS server.");
            AgreementStore.reportFailure("208", "code=" + i);
            StartupFlow2 startupFlow2 = this.activityRef.get();
            if (startupFlow2 != null) {
                startupFlow2.onGrsResult(false);
            }
        }

        @Override // com.tortetia.litegames.GrsCallback
        public void onSuccess() {
            AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow GrsProcesser onSuccess");
            AgreementStore.reportDuration("", StartupFlow2.flowStartTime);
            StartupFlow2 startupFlow2 = this.activityRef.get();
            if (startupFlow2 != null) {
                // The home country maps to a site code: 0 or -1 count as failure, and any other
                // code as success. For example, a code of 5 sends true.
                int codeForName = DelegateHolder2.getDelegate().getCodeForName(HomeCountryUtils.getHomeCountryCode());
                AppLogger2.logInfo("GLOBAL_START_FLOW", "CallFrontFlow GrsProcesser onSuccess, siteId = " + codeForName);
                startupFlow2.onGrsResult(true ^ (codeForName == 0 || codeForName == -1));
            }
        }
    }
}
