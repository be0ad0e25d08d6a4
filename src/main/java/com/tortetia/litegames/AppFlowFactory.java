/*
 * Supplies the concrete startup pieces for this app. Most factory methods build a mini-game
 * variant of an account task, startup flow, login flow or GRS processor, or a plain sign flow and
 * agreement check, passing on the activity and whether signing happened at startup.
 * createFlowForKey differs: it reuses the manager's page launcher instead of building a new task.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import com.huawei.appmarket.service.analytics.AbstractGrsProcessor;
import com.huawei.appmarket.service.globe.util.FrontCallState;
import com.huawei.gamebox.service.analytics.MiniGameAnalyticsGrsProcessor;

public class AppFlowFactory implements FlowFactory {
    @Override
    public AccountTask createAccountTask(Activity activity, boolean signedOnStartup) {
        return new MiniGameAccountTask(activity, signedOnStartup);
    }

    @Override
    public StartupFlow createUserTask(Activity activity, boolean signedOnStartup) {
        return new MiniGameStartupFlow(activity, signedOnStartup);
    }

    @Override
    public SignFlow createSignFlow(Activity activity, boolean signedOnStartup) {
        return new SignFlow(activity, signedOnStartup);
    }

    @Override
    public AbstractGrsProcessor createGrsProcessor(Context context) {
        return new MiniGameAnalyticsGrsProcessor(context);
    }

    @Override
    public LoginFlow createLoginFlow(Activity activity, boolean signedOnStartup) {
        return new MiniGameLoginFlow(activity, signedOnStartup);
    }

    @Override
    public BaseStartupTask createFlowForKey(Activity activity, String key) {
        // Clears the front-call flag before the launcher is fetched, so a later shouldCallFront
        // check in LoginFlow finds the front not yet called and returns true.
        FrontCallState.setFrontCalled(false, null);
        BaseStartupTask startupTask = StartupFlowManager.getInstance().getPageLauncher(activity, false);
        startupTask.setKey(key);
        startupTask.setPageHandler(
                StartupFlowManager.getInstance().getPageHandler(activity, startupTask.isSignedOnStartup()));
        return startupTask;
    }

    @Override
    public ActivityPermissionHelper createAgreementTask(Activity activity) {
        return new AgreementCheckFlow(activity);
    }
}
