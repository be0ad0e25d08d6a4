/*
 * Launch screen that runs pre-checks, then the start-event flow, then opens the main page.
 * onCreate styles the window, marks the start flow active and starts the pre-check, unless the
 * intent carries the brought-to-front flag. When checks pass, showContent runs
 * proceedWithoutCheck, which prepares startup and either exits on an invalid signature or starts
 * the event flow. executeStartEvent runs handleStartEvent on a background executor; that method
 * may open the main page and files a once-per-day desktop or third-party start report. The current
 * start event is saved under "current_event" and rebuilt from it in initState.
 */
package com.huawei.litegames;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.yoga.R;
import com.huawei.appgallery.aguikit.device.FontScaleUtils;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.bean.dailyreport.DailyActiveReportContext;
import com.huawei.appmarket.framework.bean.dailyreport.DailyReportManager;
import com.huawei.appmarket.framework.startevents.control.StartEventsHelper;
import com.huawei.appmarket.framework.startevents.control.StartFragmentStateEvent;
import com.huawei.appmarket.framework.widget.WidgetManager;
import com.huawei.appmarket.service.export.check.RootChecker;
import com.huawei.appmarket.service.globe.util.AppExitUtils;
import com.huawei.appmarket.service.trial.TrialDeviceIdConfig;
import com.huawei.gamebox.PreCheckActivity;
import com.huawei.litegames.service.ageadaptmode.LiteGameAgeAdaptModeActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.AppLogger2;
import com.tortetia.litegames.LifecycleDispatcher2;
import com.tortetia.litegames.StartupHelper;
import com.tortetia.litegames.ReportContext;
import com.tortetia.litegames.StartupInitializer;
import com.tortetia.litegames.FlavorsConfig;
import com.tortetia.litegames.BackgroundExecutor;
import com.tortetia.litegames.CallerPackageHelper;
import com.tortetia.litegames.StartupManager;
import com.tortetia.litegames.TimeCostLogger;
import com.tortetia.litegames.AnalyticsApi;
import com.tortetia.litegames.StatusBarStyler;
import com.tortetia.litegames.LauncherUtils;

import java.util.LinkedHashMap;

/**
 * 启动页
 *
 */

public class LiteGamesActivity extends PreCheckActivity {
    /**
     * Set true in onCreate and false when the calling package or the main process dies. While it
     * is true, the normal path of handleStartEvent does not jump to the main page.
     */
    private boolean inStartFlow = false;

    private void reportCallingPackage(String callingPackage) {
        LinkedHashMap eventData = new LinkedHashMap();
        eventData.put("callingPackage", callingPackage);
        AnalyticsApi.onEvent("1460100301", eventData);
    }

    private void reportThirdApiStart() {
        // Reports only when DailyReportManager says "thirdapi" still needs reporting; unlike the
        // desktop branch, nothing is marked reported here.
        if (DailyReportManager.getInstance().needReport("thirdapi")) {
            LinkedHashMap eventData = new LinkedHashMap(3);
            eventData.put("start_type", "thirdapi");
            eventData.put("service_type", String.valueOf(AppFrameworkUtils.getServiceType(this)));
            AnalyticsApi.onEvent("action_start_by_type", eventData);
        }
    }

    private void handleStartEvent() {
        boolean fromRestart;
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Reading the extra is guarded because a malformed intent can throw; any failure counts as
        // not a restart.
        try {
            fromRestart = safeIntent.getBooleanExtra("from_restart", false);
        } catch (Throwable t) {
            AppLogger2.logError("LiteGamesActivity", " get fromRestart info error, intent error");
            fromRestart = false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" fromRestart = ");
        sb.append(fromRestart);
        AppLogger2.logInfo("LiteGamesActivity", sb.toString());
        // A restart goes straight to the main page and returns, so no daily start report is filed.
        if (fromRestart) {
            gotoPageOfTheFirstLoaded();
            return;
        }
        boolean noPendingEvents = !startEvent.hasPendingEvents();
        // The main page opens here only while the activity is alive, no start events are pending
        // and the start flow is not active; the report step below runs either way.
        if (!isDestroyed() && !isFinishing() && noPendingEvents && !isInStartFlow()) {
            gotoPageOfTheFirstLoaded();
        }
        if (DailyReportManager.getInstance().needReport("desktop")) {
            // Counts as a desktop start when the launcher package is unknown or matches the
            // caller. For example, with service type 3 the event is sent and the key "desktop|3"
            // is marked with 3, then the method returns.
            if (LauncherUtils.getLauncherPackage(getApplicationContext()) == null || LauncherUtils.getLauncherPackage(getApplicationContext()).equals(getCallingPackage())) {
                int serviceType = AppFrameworkUtils.getServiceType(this);
                LinkedHashMap eventData = new LinkedHashMap(2);
                eventData.put("start_type", "desktop");
                eventData.put("service_type", String.valueOf(serviceType));
                AnalyticsApi.onEvent("action_start_by_type", eventData);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("desktop");
                sb2.append("|");
                sb2.append(serviceType);
                DailyReportManager.getInstance().markReported(sb2.toString(), serviceType);
                return;
            }
            // Any other caller is recorded by package name, then a third-party start is reported
            // if one is still due today.
            reportCallingPackage(getCallingPackage());
            reportThirdApiStart();
        }
    }

    /**
     * Method: executeStartEvent
     * Description: hand the start flow to the background executor
     * 开始拉取任务
     */
    @Override
    public void executeStartEvent() {
        AppLogger2.logVerbose("LiteGamesActivity", "executeStartEvent");
        // handleStartEvent runs on BackgroundExecutor.INSTANCE, not on the thread that called
        // executeStartEvent.
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                LiteGamesActivity.this.handleStartEvent();
            }
        });
    }

    /**
     * Method: initActionBar
     * 刷新标题
     */
    @Override
    public void initActionBar() {
        titleView.setText(getResources().getString(R.string.app_name));
    }

    /**
     * Method: gotoPageOfTheFirstLoaded
     * This method is overridden to start the master interface
     * 加载完成，跳转主页面
     */
    @Override
    protected void gotoPageOfTheFirstLoaded() {
        Intent intent;
        // Widgets are disabled, start events cleared and the trial device id reset before leaving
        // this screen.
        WidgetManager.getInstance().setEnabled(false);
        StartEventsHelper.clear();
        TrialDeviceIdConfig.reset();
        // Age adapter mode opens LiteGameAgeAdaptModeActivity instead of the main activity; finish
        // then closes this launch screen.
        if (FontScaleUtils.isAgeAdapterMode(this)) {
            intent = new Intent(this, LiteGameAgeAdaptModeActivity.class);
        } else {
            intent = new Intent(this, LiteGamesMainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Method: getCallingPackage
     * Description: obtain the name of the calling package
     * @return name of the calling package
     * @see android.app.Activity#getCallingPackage()
     */
    @Override // android.app.Activity
    public String getCallingPackage() {
        // handleStartEvent relies on this override when it compares the caller with the launcher
        // package.
        String callingPackage = super.getCallingPackage();
        // A null or empty result from the platform falls back to CallerPackageHelper.
        if (TextUtils.isEmpty(callingPackage)) {
            callingPackage = CallerPackageHelper.getCallerPackage(this, false);
        }
        return callingPackage;
    }

    /**
     * Method: unregisterAllBroadcast
     * Description: log off the broadcast
     * 注销广播
     */
    @Override
    protected void unregisterAllBroadcast() {
        AppLogger2.logInfo("GLOBAL_START_FLOW", " unregisterBroadcast ");
        super.unregisterAllBroadcast();
    }

    /**
     * Method: onCallingPackageDead
     * 调用程序死亡
     */
    @Override
    public void onCallingPackageDead() {
        setInStartFlow(false);
        super.onCallingPackageDead();
    }

    /**
     * Method: createCheckManager
     * Description: create a new pre-check object
     * @return pre-check object
     */
    @Override
    protected LifecycleDispatcher2 createCheckManager() {
        // The pre-check manager runs a single RootChecker and reports its outcome to
        // checkListener.
        LifecycleDispatcher2 handler = new LifecycleDispatcher2(checkListener);
        handler.addChecker(new RootChecker(this));
        return handler;
    }

    /**
     * Method: showContent
     * Description: the pre-checks have passed, go on with the start flow
     */
    @Override
    protected void showContent() {
        proceedWithoutCheck();
    }

    /**
     * Method: onMainProcessDead
     * 主进程死亡
     */
    @Override
    public void onMainProcessDead() {
        setInStartFlow(false);
        super.onMainProcessDead();
    }

    /**
     * Method: proceedWithoutCheck
     * 通过检查
     */
    @Override
    public void proceedWithoutCheck() {
        // Startup and reporting context are prepared and the loading view hidden before the
        // signature check, so an invalid signature exits the app without starting the event flow.
        StartupHelper.prepare(this);
        ReportContext.setServiceType(AppFrameworkUtils.getServiceType(this));
        prepareStartFlow();
        setLoadingVisibility(8);
        if (FlavorsConfig.isSignInvalid()) {
            AppLogger2.logError("LiteGamesActivity", "check apk sign invalid and exit app!");
            AppExitUtils.exit();
            finish();
            return;
        }
        startEventFlow();
    }

    /**
     * Method: onCreate
     * Description: create
     * @param savedInstanceState savedInstanceState
     *      创建页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window styling, the start-flow flag and StartupInitializer all come before
        // super.onCreate.
        TimeCostLogger.logTimeCost("app_begin_nomal", "");
        StatusBarStyler.changeStatusBarColor(this, com.tortetia.litegames.R.color.appgallery_color_appbar_bg,
                com.tortetia.litegames.R.color.appgallery_color_sub_background);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(com.tortetia.litegames.R.color.appgallery_color_sub_background));
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setAutoStatusBar(false);
        setInStartFlow(true);
        StartupInitializer.init();
        super.onCreate(savedInstanceState);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT
        if ((getIntent().getFlags() & 4194304) != 0) {
            // When the intent has the brought-to-front flag, the activity finishes right after
            // base creation, with no pre-check and no daily-active check.
            finish();
            return;
        }
        DailyActiveReportContext.getInstance().isFirstActive(DailyActiveReportContext.FROM_BACKGROUND);
        startPreCheck();
        // The startup listener is cleared only after the pre-check has started.
        StartupManager.getInstance().setListener(null);
    }

    @Override // android.app.Activity
    protected void onSaveInstanceState(Bundle outState) {
        // The current event name is stored for initState; super.onSaveInstanceState is called only
        // when both the bundle and startEvent exist.
        if (outState != null && this.startEvent != null) {
            StartFragmentStateEvent startEvent = this.startEvent;
            outState.putString("current_event", startEvent.currentEvent);
            super.onSaveInstanceState(outState);
        }
    }

    public boolean isInStartFlow() {
        return this.inStartFlow;
    }

    public void setInStartFlow(boolean inStartFlow) {
        this.inStartFlow = inStartFlow;
    }

    /**
     * Empty override, so no theme update runs for this activity.
     */
    @Override
    protected void updateTheme() {
    }

    @Override
    protected void initState(Bundle savedInstanceState) {
        super.initState(savedInstanceState);
        // A saved bundle rebuilds startEvent at its stored event, or "" if the key is missing;
        // otherwise a fresh start event is created.
        if (savedInstanceState != null) {
            this.startEvent = new StartFragmentStateEvent(this, null, savedInstanceState.getString("current_event", ""));
        } else {
            this.startEvent = new StartFragmentStateEvent(this);
        }
    }
}
