/*
 * Runs the terms-agreement step of the start-up flow for an activity. process pauses the flow and
 * continues at once when the terms were signed on the device or during OOBE. Otherwise it pins the
 * screen orientation and asks SignManager for the user's answer: yes saves the agreement and
 * continues, no interrupts the flow. Continuing goes through nextFlowConditionCheck, which stores
 * the hasAccount flag, clears session data when there is no account, and hands over to a
 * display-helper flow. After each dispatch, a background task reports a failure if the HMS package
 * is missing.
 */
package com.tortetia.litegames;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appgallery.foundation.store.ServerAgent;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolModel;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.settings.control.RecommendSwitchManager;

import java.util.LinkedHashMap;
import com.huawei.appmarket.support.util.HMSPackageUtils;

public class TermsFlowTask extends StartupFlow<Void, Void> {

    /**
     * Runs on BackgroundExecutor from checkHms. When the package returned by HMSPackageUtils is
     * not installed, it only logs and reports failure code "200"; the flow has already moved on by
     * then.
     */
    private static class CheckHmsRunnable implements Runnable {
        @Override
        public void run() {
            Context context = ApplicationWrapper.getInstance().getContext();
            String packageName = HMSPackageUtils.getHmsPackageName(context);
            boolean flag = BasePackageUtils.isPackageExists(context, packageName);
            if (!flag) {
                AppLogger2.logInfo("GLOBAL_START_FLOW", "TermsFlow hms not installed");
                AgreementStore.reportFailure("200", "HMS NOT INSTALLED");
            }
        }
    }

    /**
     * Read by nextFlowConditionCheck, so it must be set before process reaches that call. Left
     * false, it causes the user session and user cache to be cleared.
     */
    public boolean hasAccount = false;

    public TermsFlowTask(Activity activity, boolean isSignRequired) {
        super(isSignRequired);
        this.activity = activity;
    }

    /**
     * Maps the current configuration orientation to a requested orientation, refined by the display rotation.
     */
    private int getCurrentOrientation() {
        // Configuration.ORIENTATION_LANDSCAPE falls into the else branch and becomes unspecified
        // before rotation is applied. Example: landscape at ROTATION_90 ends as
        // SCREEN_ORIENTATION_LANDSCAPE, while at ROTATION_0 it stays unspecified.
        int currentOrientation = activity.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_UNDEFINED == currentOrientation) {
            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            currentOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        currentOrientation = resolveDisplayOrientation(currentOrientation);
        AppLogger2.logInfo("GLOBAL_START_FLOW", "TermsFlow currentOrention=" + currentOrientation);
        return currentOrientation;
    }

    private int resolveDisplayOrientation(int orientation) {
        int fallbackOrientation = orientation;
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        // ROTATION_0 keeps the orientation passed in; each of the other three rotations replaces
        // it outright.
        switch (rotation) {
            case Surface.ROTATION_90:
                fallbackOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Surface.ROTATION_180:
                fallbackOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case Surface.ROTATION_270:
                fallbackOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }
        return fallbackOrientation;
    }

    private void reportSettings() {
        // The report is skipped when child mode blocks "recommendation" or when a status was
        // already saved, so it is sent again on later calls until one succeeds.
        if (InterfaceBusManager.callMethod(ChildModeConfig.class).isChildBlock("recommendation")) {
            return;
        }

        if (RecommendationReportStore.getInstance().isReported()) {
            return;
        }

        RecommendSwitchManager.getInstance().reportRecommendSwitchWithCallback(0, (reportStatus, isSucceed, responseCode) -> {
            String msg = "TermsFlow" + "onReportResult, reportStatus = " + reportStatus + ", isSucceed = " +
                    isSucceed + ", responseCode = " + responseCode;
            AppLogger2.logInfo("TermsFlow", msg);
            if (isSucceed) {
                // As on the switch manager's own success path: answers cached under the old
                // switch are dropped, so the next requests go to the server again.
                ServerAgent.clearCache();
                // The status is saved only on success, because isReported gates reportSettings; a
                // failed report is therefore retried the next time reportSettings runs.
                RecommendationReportStore.getInstance().saveReportStatus(reportStatus);
                RecommendSwitchManager.getInstance().reportSwitchEvent(0, 1);
            }
        });
    }

    protected void applyOrientation() {
        // The orientation is changed only when the activity has none requested. Exceptions from
        // setRequestedOrientation are logged and not propagated, so the terms dialog still
        // proceeds.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            return;
        }
        try {
            activity.setRequestedOrientation(getCurrentOrientation());
        } catch (Exception e) {
            AppLogger2.logErrorException("GLOBAL_START_FLOW", "TermsFlow Exception.", e);
        }
    }

    /**
     * Goes on at once when the terms are already agreed. Otherwise the local protocol is shown;
     * agreeing saves the agreement and goes on, refusing interrupts the start.
     */
    @Override
    protected Void process(Void input) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "TermsFlow process");
        // pauseFlow is called before either branch, and every path then ends in
        // nextFlowConditionCheck, which dispatches the next flow, or in interruptWithReason.
        pauseFlow();
        if (hasAgreedTerms()) {
            nextFlowConditionCheck();
            return null;
        }
        applyOrientation();
        // true saves the agreement for the calling package and continues the flow; false
        // interrupts it with the reject-protocol reason key.
        SignManager.getInstance().signForUser(activity, false, new SignResultCallback() {
            @Override
            public void onResult(boolean agreed) {
                AppLogger2.logInfo("GLOBAL_START_FLOW", "TermsFlow checkLocalProtocol user action =" + agreed);
                if (agreed) {
                    saveAgreement(CallerPackageHelper.getCallingPackageName(activity));
                    nextFlowConditionCheck();
                } else {
                    interruptWithReason("interrupt.reason.reject.protocol");
                }
            }
        });
        return null;
    }

    /**
     * @return whether the terms are signed for the device or by OOBE
     */
    public boolean hasAgreedTerms() {
        // Not a pure query: when the terms were signed during OOBE, the check also updates the
        // signed flag and reports the caller package.
        return checkLocalAndOobeProtocol();
    }

    /**
     * Records the agreement for the current home country and reports the calling package.
     */
    public void saveAgreement(String callerPkg) {
        // Sets the signed flag for the current home country code, then reportCallerPkg, which also
        // triggers reportSettings.
        SigningStateUtils.updateSignedFlag(HomeCountryUtils.getHomeCountryCode(), true);
        reportCallerPkg(callerPkg);
    }

    @Override
    protected void dispatchNext(Void result) {
        // The HMS check starts only after the next flow has been dispatched, and it runs in the
        // background, so it does not hold up that flow.
        super.dispatchNext(result);
        checkHms();
    }

    /**
     * Starts the pre-flow for the given activity.
     */
    public static void startPreFlow2(Activity activity, String auth) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", " startPreFlow() ");
        StartupFlowManager.getInstance().startActivityFlow(activity, auth);
    }

    private void checkHms() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "TermsFlow checkHms");
        BackgroundExecutor.INSTANCE.execute(new CheckHmsRunnable());
    }

    /**
     * Check local OOBE agreements.
     *
     * @return whether the protocol is already signed for the device or by OOBE
     */
    public boolean checkLocalAndOobeProtocol() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "TermsFlow checkLocalAndOobeProtocol, isSignedForDevice =" + ProtocolModel.getManager().isSignedForDevice());
        // Device signing wins and marks the OOBE state false. Otherwise, a statement signed during
        // OOBE is copied into the home-country flag, the OOBE state is marked true and the caller
        // is reported. If neither holds, the result is false.
        if (ProtocolModel.getManager().isSignedForDevice()) {
            // Signed in the app, not during OOBE.
            OobeSignState.setSigned(false);
            return true;
        } else {
            boolean isSignedForDeviceByOOBE = SigningStateUtils.isStatementSigned();
            AppLogger2.logInfo("GLOBAL_START_FLOW", "TermsFlow checkLocalAndOobeProtocol, isSignedForDeviceByOOBE =" + isSignedForDeviceByOOBE);
            if (isSignedForDeviceByOOBE) {
                SigningStateUtils.updateSignedFlag(HomeCountryUtils.getHomeCountryCode(), true);
                OobeSignState.setSigned(true);
                String pkgName = CallerPackageHelper.getCallingPackageName(activity);
                reportCallerPkg(pkgName);
                return true;
            }
            return false;
        }
    }

    @Override
    protected String getFlowName() {
        return "TermsFlow";
    }

    protected void nextFlowConditionCheck() {
        // The flag is stored as the string "true" or "false" before branching.
        AgreementStore.saveStringValue("hasLoginAccount", String.valueOf(hasAccount), false);
        AppLogger2.logVerbose("TermsFlow", "TermsFlow nextFlowConditionCheck hasAccount=" + hasAccount);
        // All three branches choose the same display-helper flow. They differ only in that,
        // without an account, the session and user cache are cleared, and with a non-empty home
        // country setMustLogin also receives shouldShowCountryPage().
        if (!hasAccount) {
            UserSession.getInstance().clear();
            UserSessionCacheUtil.clearUserCache();
            String homeCountry = HomeCountryUtils.getHomeCountryCode();
            AppLogger2.logVerbose("TermsFlow", "TermsFlow homeCountry: " + homeCountry);
            if (!TextUtils.isEmpty(homeCountry)) {
                final StartupFlow2 preFlow = StartupFlowManager.getInstance().getDisplayHelper(activity, isSignRequired());
                setNextFlow(preFlow);
                preFlow.setMustLogin(shouldShowCountryPage());
            } else {
                StartupFlow2 nextFlow = StartupFlowManager.getInstance().getDisplayHelper(activity, isSignRequired());
                setNextFlow(nextFlow);
            }
        } else {
            StartupFlow2 nextFlow = StartupFlowManager.getInstance().getDisplayHelper(activity, isSignRequired());
            setNextFlow(nextFlow);
        }
        // Goes through the dispatchNext override, so the background HMS check starts here too.
        dispatchNext(null);

    }

    public void reportCallerPkg(final String pkgName) {
        LinkedHashMap<String, String> additionInfo = new LinkedHashMap<>();
        // The caller package is sent in an ordered one-entry map, and then reportSettings may send
        // the recommendation-switch report.
        additionInfo.put("callerPkg", pkgName);
        // Add analysis information.
        AnalyticsUtils.onEventWithMap("", additionInfo);
        reportSettings();
    }

    protected boolean shouldShowCountryPage() {
        // Protected so a subclass can change whether a no-account start with a known home country
        // must log in.
        return HomeCountryUtils.isRestricted();
    }

}
