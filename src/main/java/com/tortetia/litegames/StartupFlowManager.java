/*
 * Process-wide singleton that tracks whether the startup flow is running and queues actions to run
 * when it finishes in a given state. The flag controls queuing: actions are accepted only while
 * startup is on, and switching it off with a state runs that state's queue and clears every queue.
 * The processor getters all delegate to a ServiceFactory, so setFactory must be called before any
 * of them or before startActivityFlow.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import com.huawei.appmarket.service.analytics.AbstractGrsProcessor;
import com.huawei.fastapp.utils.CollectionUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartupFlowManager {
    private static final StartupFlowManager INSTANCE = new StartupFlowManager();
    /**
     * Static and keyed by finishing state; each list is a CopyOnWriteArrayList, so it can be
     * iterated while another thread appends to it.
     */
    private static final Map<String, List<Runnable>> postStartupActions = new ConcurrentHashMap<>();
    private ServiceFactory factory;
    private final AtomicBoolean inStartup = new AtomicBoolean(false);

    private StartupFlowManager() {
    }

    public static StartupFlowManager getInstance() {
        return INSTANCE;
    }

    public boolean addPostStartupAction(String state, Runnable runnable) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "addPostStartupAction: state = " + state + ", isInStartup = " + this.inStartup.get());
        // Outside startup the runnable is not stored and false is returned.
        if (!this.inStartup.get()) {
            AppLogger2.logWarning("GLOBAL_START_FLOW", "addPostStartupAction, but isInStartup == false");
            return false;
        }
        List<Runnable> actions = postStartupActions.get(state);
        // The first action queued for a state creates that state's list.
        if (actions == null) {
            actions = new CopyOnWriteArrayList<>();
            postStartupActions.put(state, actions);
        }
        actions.add(runnable);
        return true;
    }

    public ReportProcessor getActivityPresenter(Activity activity) {
        return this.factory.createReportProcessor(activity);
    }

    public StartupFlow2 getDisplayHelper(Activity activity, boolean isNeedAccountIdentity) {
        return this.factory.createDownloadProcessor(activity, isNeedAccountIdentity);
    }

    public AbstractGrsProcessor getGrsProcessor(Context context) {
        return this.factory.createGrsProcessor(context);
    }

    public InstallProcessor getLaunchHelper(Activity activity, boolean isNeedAccountIdentity) {
        return this.factory.createInstallProcessor(activity, isNeedAccountIdentity);
    }

    public PermissionFlowTask getTaskHelper(Activity activity, boolean isNeedAccountIdentity) {
        return this.factory.createUpdateProcessor(activity, isNeedAccountIdentity);
    }

    public TermsFlowTask getFlowHelper(Activity activity, boolean isSpecifiedLogin) {
        return this.factory.createAccountProcessor(activity, isSpecifiedLogin);
    }

    public void setFactory(ServiceFactory serviceFactory) {
        this.factory = serviceFactory;
    }

    public boolean isInStartup() {
        return this.inStartup.get();
    }

    public void startActivityFlow(Activity activity, String msgKey) {
        // The flag is raised before the config processor is created, so actions queued while it is
        // built and started are kept.
        setInStartup(true, null);
        StartupFlow configFlow = this.factory.createConfigProcessor(activity, msgKey);
        if (configFlow != null) {
            // A null config processor leaves the flag on with nothing started.
            configFlow.start(null);
        }
    }

    public void setInStartup(boolean isStarting, String state) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "setInStartup: " + isStarting + ", state = " + state);
        // Repeating the current value does nothing, so setInStartup(false, state) while startup is
        // already off runs no actions.
        if (this.inStartup.get() == isStarting) {
            return;
        }
        this.inStartup.set(isStarting);
        // Starting, or stopping with a null state, leaves the queues untouched.
        if (isStarting || state == null) {
            return;
        }
        // Runs only the actions queued for the finishing state; all others are discarded.
        List<Runnable> actions = postStartupActions.get(state);
        // The state's list was fetched before the clear, so it still runs after the map is
        // emptied.
        postStartupActions.clear();
        if (CollectionUtils.isEmpty(actions)) {
            return;
        }
        for (Runnable runnable : actions) {
            runnable.run();
        }
    }
}
