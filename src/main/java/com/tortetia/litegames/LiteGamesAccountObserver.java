/*
 * Reacts to account login results published by the Account module, choosing a handler by result
 * code: logout, login, home-country change or user-info success. init must be called before
 * getInstance returns anything but null; it creates the single instance and subscribes it to the
 * login-result stream. Results that arrive during startup or in trial mode are held back until the
 * startup flow ends, and are then passed through accept again. Logout posts a home-country refresh
 * to the main thread, and that refresh restarts the main activity or changes the home country.
 * Login restarts the main activity only when the user changed after the first login.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.huawei.appgallery.accountkit.api.IAccountManager;
import com.huawei.appgallery.accountkit.api.LoginResultBean;
import com.huawei.appgallery.foundation.account.bean.UserSession;
import com.huawei.appmarket.framework.startevents.protocol.ProtocolComponent;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.appmarket.service.h5fastapp.H5FastAppHelper;
import com.huawei.appmarket.service.settings.control.RecommendSwitchManager;
import com.huawei.appmarket.support.storage.SettingDB;
import com.huawei.hmf.taskstream.Consumer;
import com.huawei.litegames.service.childmode.ChildModeSwitchManager;

import java.lang.ref.WeakReference;
import com.huawei.appmarket.sdk.foundation.utils.StringUtils;

/**
 * Receive account login result.
 */
public class LiteGamesAccountObserver implements Consumer<LoginResultBean> {
    /**
     * Assigned only by init, so it stays null until init has run.
     */
    private static LiteGamesAccountObserver sInstance = null;
    /**
     * Starts true so the first login result handled never triggers a restart; onLogin clears it
     * and setFirstLogin can set it again.
     */
    private boolean mFirstLogin = true;

    /**
     * Posted to the main looper by onLogout, so the home-country refresh and any restart it causes
     * run on the main thread.
     */
    private class HomeCountryRunnable implements Runnable {
        @Override
        public void run() {
            refreshHomeCountry();
        }
    }

    private void refreshHomeCountry() {
        String newCountry = HomeCountryUtils.getHomeCountryCode();
        String lastCountry = UserSession.getInstance().getLastHomeCountry();

        // Counts as changed only when a previous country was stored and differs from the new one.
        // For example, last "A" and new "B" gives true, last "A" and new "A" gives false, and an
        // empty last value always gives false.
        boolean isChanged = StringUtils.isEmpty(lastCountry) || lastCountry.equals(newCountry) ? false : true;
        // Runs even when the country is unchanged, because the handler still restarts the main
        // activity or changes the home country.
        handleHomeCountryChange(isChanged);

        // Runs after the change handling, so sync is flagged off and pending recommend-switch
        // requests are cancelled whatever branch was taken.
        SettingDB.getInstance().setAppSynFlag(false);
        RecommendSwitchManager.getInstance().cancelRequests();
    }

    /**
     * @return {@link LiteGamesAccountObserver}
     */
    public static LiteGamesAccountObserver getInstance() {
        return sInstance;
    }

    /**
     * Init {@link LiteGamesAccountObserver} object.
     */
    public static void init() {
        sInstance = new LiteGamesAccountObserver();
        IAccountManager iAccountManager = ModuleLoader3.loadModule("Account", IAccountManager.class);
        // After this subscription, every published login result reaches accept on this instance.
        iAccountManager.getLoginResult().subscribe(sInstance);
    }

    /**
     * When the country changed, runs the country cleanup first. Then it picks one of three
     * outcomes. In the foreground with a top activity and no restriction, it restarts for the
     * change or simply restarts the main activity. In the foreground while restricted, it only
     * restarts the main activity. Otherwise it clears the stored country and calls
     * changeHomeCountry.
     */
    private void handleHomeCountryChange(boolean isHomeCountryChanged) {
        if (isHomeCountryChanged) {
            onCountryChanged();
        }

        boolean isAppShowing =
                ActivityUtil.isForegroundOnlyContext(ApplicationWrapper.getInstance().getContext());
        Activity topActivity = TopActivityHolder.getInstance().getTopActivity();
        AppLogger2.logInfo("LiteGamesAccountObserver", " homeCountry onChange, isAppShowing = " + isAppShowing + ", activity = " + topActivity);
        // Both conditions are needed to restart in place, because a restart needs a visible app
        // with a top activity; otherwise the exit path below is taken.
        if (isAppShowing && topActivity != null) {
            AppLogger2.logInfo("LiteGamesAccountObserver", "logoutOperation restartApplication");
            if (!HomeCountryUtils.isRestricted()) {
                AppLogger2.logInfo("LiteGamesAccountObserver", "isNeedSoreServiceZone=false");
                if (isHomeCountryChanged) {
                    AppLogger2.logInfo("LiteGamesAccountObserver", "isNeedSoreServiceZone=false show change dialog");
                    restartClientForCountryChange(topActivity);
                } else {
                    GlobalUtils.restartMainActivity();
                }

                // mark last countryCode is empty
                UserSession.getInstance().setLastHomeCountry("");
            } else {
                GlobalUtils.restartMainActivity();
            }
        } else {
            AppLogger2.logInfo("LiteGamesAccountObserver", "logoutOperation exitApp");
            // The stored country is cleared before changeHomeCountry in this path as well.
            UserSession.getInstance().setLastHomeCountry("");
            GlobalUtils.changeHomeCountry();
        }
    }

    /**
     * Everything here runs inside the task handed to AsyncRunner.runConcurrently, including the
     * foreground and top-activity checks.
     */
    private void onUserInfoSuccess() {
        AsyncRunner.runConcurrently(() -> {
            boolean isAppShowing = ActivityUtil.isForegroundOnlyContext(ApplicationWrapper.getInstance().getContext());
            Activity topActivity = TopActivityHolder.getInstance().getTopActivity();
            AppLogger2.logInfo("LiteGamesAccountObserver", "onUserInfoSuccess, isAppShowing = "
                    + isAppShowing + ",status" + UserSession.getInstance().getStatus());

            // Starts a new online-terms check only when none is already running; service mode 3,
            // which the code logs as trial mode, skips the check.
            if (!NormalCheckCallback.isChecking()) {
                if(SettingDB.getInstance().getApplicationServiceMode() == 3) {
                    AppLogger2.logInfo("LiteGamesAccountObserver", "trail mode,return.");
                } else {
                    // The activity is passed only when the app is showing; with null,
                    // ReportRunnable starts no check.
                    AsyncRunner.runAsync(
                        new ReportRunnable(isAppShowing ? topActivity : null));
                }
            }

            // These setup calls run whichever check branch was taken above.
            QuickAppEngineAgent.initUserInfo(topActivity);
            SignFreeHelper.getInstance().init();

            // Guards against a null application context before H5FastAppHelper asks it for the
            // application context.
            if (ApplicationWrapper.getInstance().getContext() != null) {
                H5FastAppHelper.init(ApplicationWrapper.getInstance().getContext().getApplicationContext());
            }
        });
    }

    @Override
    public void accept(LoginResultBean loginResultBean) throws Exception {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "LiteGamesAccountObserver accept ");
        // A null result is ignored after the entry log.
        if (loginResultBean == null) {
            return;
        }
        AppLogger2.logInfo("LiteGamesAccountObserver", "LiteGamesAccountObserver loginResultBean.getResultCode()： " + loginResultBean.getResultCode());
        // During startup or trial mode, the result is not handled now but stored as an action for
        // the startup-flow end event.
        if (StartupFlowManager.getInstance().isInStartup() || TrialModeProvider.isTrialMode()) {
            AppLogger2.logInfo("GLOBAL_START_FLOW", "LiteGamesAccountObserver isInStartup, ignore result");
            // The weak reference keeps the pending action from holding the observer; if the
            // observer has been collected by then, the result is dropped.
            final WeakReference<LiteGamesAccountObserver> reference = new WeakReference<>(LiteGamesAccountObserver.this);
            StartupFlowManager.getInstance().addPostStartupAction("com.huawei.appmarket.startup.flow.end",
                    () -> {
                        LiteGamesAccountObserver observer = reference.get();
                        if (observer != null) {
                            try {
                                // The result is replayed through accept, so if startup or trial
                                // mode is still active it is deferred again rather than handled.
                                observer.accept(loginResultBean);
                            } catch (Exception e) {
                                // Any exception from the replay is logged and swallowed, so it
                                // never reaches the startup flow.
                                AppLogger2.logError("GLOBAL_START_FLOW", "LiteGamesAccountObserver accept exception");
                            }
                        }
                    });
        } else {
            // Code 103 is logout, 102 is login, 201 forces home-country-change handling with
            // changed set to true, and 202 is user-info success; any other code is only logged.
            switch (loginResultBean.getResultCode()) {
                case 103:
                    onLogout();
                    break;
                case 102:
                    onLogin();
                    break;
                case 201:
                    handleHomeCountryChange(true);
                    break;
                case 202:
                    onUserInfoSuccess();
                    break;
                default:
                    AppLogger2.logInfo("LiteGamesAccountObserver", "no accept");
            }
        }
    }

    /**
     * Does the cleanup for a changed country: an analytics report, cancelTasks(1) on the download
     * manager, a reset of button status, and a cancel of recommend-switch requests. It is
     * protected, so a subclass can override it.
     */
    protected void onCountryChanged() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "LiteGamesAccountObserverdeal with Country Changed");
        AnalyticsUtils.onReport();

        DownloadTaskManager.getInstance().cancelTasks(1);
        SettingDB.getInstance().resetButtonStatus();
        RecommendSwitchManager.getInstance().cancelRequests();
    }

    private void onLogout() {
        // Only the country refresh is posted to the main looper; the user-ID, analytics and
        // sign-free cleanup below run at once on the calling thread.
        new Handler(Looper.getMainLooper()).post(new HomeCountryRunnable());
        // Clean logged-in user ID
        UserSession.getInstance().setLastUserId("");
        AnalyticsUtils.setUpid(null);
        SignFreeHelper.getInstance().reset();
    }

    private void onLogin() {
        // A restart needs all three: this is not the first login, the session reports a changed
        // user ID, and the child-mode manager also reports a changed user.
        if (!mFirstLogin && UserSession.getInstance().isUserIdChange()
            && ChildModeSwitchManager.getInstance().hasUserChanged()) {
            AppLogger2.logInfo("LiteGamesAccountObserver", " Account login success, restart ");
            new Handler(Looper.getMainLooper()).post(new RestartRunnable());
        }
        // The current ID is stored as the last one only after the check, so the next login
        // compares against this user.
        UserSession.getInstance().setLastUserId(UserSession.getInstance().getUserId());
        mFirstLogin = false;

        AnalyticsUtils.setUpid(UserSession.getInstance().getUserId());
    }

    public void setFirstLogin(boolean isFirstLogin) {
        this.mFirstLogin = isFirstLogin;
    }

    /**
     * Runs the country cleanup and then restarts the main activity; the context argument is not
     * read.
     */
    protected void restartClientForCountryChange(Context context) {
        onCountryChanged();
        AppLogger2.logInfo("GLOBAL_START_FLOW", "LiteGamesAccountObserver homeCountry changed, restart client");
        GlobalUtils.restartMainActivity();
    }

    /**
     * Static, so the posted task holds no reference to the observer.
     */
    private static class RestartRunnable implements Runnable {
        @Override
        public void run() {
            AppLogger2.logVerbose("LiteGamesAccountObserver", " Account login success, restart begin");
            GlobalUtils.restartMainActivity();
        }
    }

    private static class ReportRunnable implements Runnable {
        /**
         * May be null; run then does nothing.
         */
        private Activity activity;

        public ReportRunnable(@Nullable Activity activity) {
            AppLogger2.logInfo("LiteGamesAccountObserver", "LiteGamesAccountObserverReportRunnable activity = " + activity);
            this.activity = activity;
        }

        @Override
        public void run() {
            if (this.activity != null) {
                NormalCheckCallback normalCheckCallback = new NormalCheckCallback();
                // One NormalCheckCallback instance is passed for both callback parameters of the
                // online-terms check.
                ProtocolComponent.getComponent().checkOnLineTerm(activity, normalCheckCallback, normalCheckCallback);
            }
        }
    }
}
