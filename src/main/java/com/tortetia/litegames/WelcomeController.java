/*
 * Startup step that shows a welcome fragment and, in the background, fetches the startup
 * configuration for the activity's service type. The single instance keeps a weak reference to the
 * activity passed to run, which the fetch and gotoHomePage read later. A startup request is sent
 * only when no result is registered for that service type. A successful reply is registered and
 * passed to the content restrict provider, then the first tab is preloaded.
 */
package com.tortetia.litegames;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.appgallery.foundation.ui.framework.uikit.LaunchRequest;
import com.huawei.appgallery.foundation.ui.framework.uikit.Launcher2;
import com.huawei.appgallery.serverreqkit.api.bean.RequestBean;
import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;
import com.huawei.appgallery.serverreqkit.api.bean.startup.StartupRequest;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;
import com.huawei.appgallery.taskfragment.api.TaskFragment;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.framework.startevents.bean.DistStartupResponse;
import com.huawei.appmarket.framework.startevents.control.StartEventAction;
import com.huawei.appmarket.framework.startevents.control.StartEventsListener;
import com.huawei.appmarket.support.storage.FlagSharedPref;
import com.huawei.litegames.service.startevents.welcome.protocol.WelcomeFragmentProtocol;

import java.lang.ref.WeakReference;
import com.huawei.appgallery.foundation.store.ServerAgent;

public class WelcomeController extends StartEventAction {

    private static WelcomeController instance = new WelcomeController();

    /**
     * Weak so the controller does not keep a finished activity alive; null until run is called.
     */
    private WeakReference<Activity> activityRef = null;
    
    private boolean welcomeEnabled = true;

    public static WelcomeController getInstance() {
        return instance;
    }

    /**
     * Always reports false, whatever welcomeEnabled holds.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * The argument is ignored; starting depends only on welcomeEnabled, which stays true until
     * setWelcomeEnabled changes it.
     */
    @Override
    protected boolean tryStart(boolean enabled) {
        return welcomeEnabled;
    }

    @Override
    protected void run(Activity activity) {
        // Only a FragmentActivity can host the welcome fragment; any other activity is ignored and
        // no fetch starts.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity destActivity = (FragmentActivity) activity;
        activityRef = new WeakReference<>(destActivity);
        FragmentTransaction beginTransaction = destActivity.getSupportFragmentManager().beginTransaction();
        WelcomeFragmentProtocol.Request request = new WelcomeFragmentProtocol.Request();
        // Asks the welcome fragment to stay on screen for 1000 ms.
        request.setDisplayTime(1000L);
        WelcomeFragmentProtocol protocol = new WelcomeFragmentProtocol();
        protocol.setRequest(request);
        LaunchRequest launchRequest = new LaunchRequest("appwelcome.fragment", protocol);
        beginTransaction.replace(android.R.id.content,
                Launcher2.getInstance().createFragment(launchRequest));
        // Commits even if the activity state has already been saved, accepting that the change may
        // be lost on restore.
        beginTransaction.commitAllowingStateLoss();

        // The startup fetch runs on the background executor so it does not hold up showing the
        // fragment.
        BackgroundExecutor.INSTANCE.execute(this::fetchStartupConfig);
    }


    /**
     * Returns early when the activity is gone. Otherwise it reuses a registered startup result for
     * the service type by preloading the first tab, or sends a new startup request.
     */
    private void fetchStartupConfig() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity == null) {
            return;
        }
        int serviceType = AppFrameworkUtils.getServiceType(activity);
        if (TaskFragmentRegistry.getInstance().get(serviceType) == null) {
            StartupRequest startupRequest = StartupRequest.newInstance();
            ContentRestrictProvider.getInstance().setLastUpdateTime(System.currentTimeMillis());
            ContentRestrictProvider.getInstance().fillStartupRequest(startupRequest);
            // Marks a first launch with 1 when the stored first-launch time is 0 or absent, and
            // with 0 otherwise.
            startupRequest.setIsFirstLaunch_(0L == FlagSharedPref.getInstance().getLong("client_first_launch_time", 0L) ? 1 : 0);
            startupRequest.setServiceType_(serviceType);
            ServerAgent.invokeServer(startupRequest, new StartupCallback(serviceType));
        } else {
            FirstTabPreloader.getInstance().preloadFirstTab(serviceType);
        }
    }

    /**
     * Tells the activity to move on from the welcome image, but only when it is a
     * StartEventsListener and ActivityUtil.getForegroundOnly() returns true; returns whether it
     * did.
     */
    public boolean gotoHomePage() {
        AppLogger2.logInfo("WelcomeImageWrapper", "gotoHomePage");
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        if (activity instanceof StartEventsListener && ActivityUtil.getForegroundOnly()) {
            ((StartEventsListener) activity).onSelected("welcomeimage");
            return true;
        } else {
            return false;
        }
    }

    public void setWelcomeEnabled(boolean welcomeEnabled) {
        this.welcomeEnabled = welcomeEnabled;
    }

    /**
     * Handles the startup reply for one service type, captured when the request was sent.
     */
    private static class StartupCallback implements IServerCallBack {
        private final int serviceType;

        StartupCallback(int serviceType) {
            this.serviceType = serviceType;
        }

        @Override
        public void notifyResult(RequestBean requestBean, ResponseBean responseBean) {

            // Any nonzero return or response code drops the reply, so nothing is registered and
            // the first tab is not preloaded.
            if (responseBean.getRtnCode_() != 0 || responseBean.getResponseCode() != 0) {
                return;
            }
            TaskFragment.ResultPair resultPair = new TaskFragment.ResultPair(requestBean, responseBean);
            // Registering the result lets a later fetch for the same service type skip the server
            // call.
            TaskFragmentRegistry.getInstance().register(serviceType, resultPair);

            // Assumes a successful startup reply is a DistStartupResponse; any other type would
            // throw here.
            DistStartupResponse startupResponse = (DistStartupResponse) responseBean;
            ContentRestrictProvider.getInstance().onStartupResponse(requestBean, startupResponse, true);
            FirstTabPreloader.getInstance().preloadFirstTab(serviceType);
        }

        /**
         * Nothing is done before the result is posted; notifyResult handles every outcome.
         */
        @Override
        public void prePostResult(RequestBean requestBean, ResponseBean responseBean) {
           
        }
    }
}
