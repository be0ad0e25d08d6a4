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
    private static final Map<String, List<Runnable>> postStartupActions = new ConcurrentHashMap<>();
    private ServiceFactory factory;
    private final AtomicBoolean inStartup = new AtomicBoolean(false);

    private StartupFlowManager() {
    }

    public static StartupFlowManager getInstance() {
        return INSTANCE;
    }

    public boolean addPostStartupAction(String str, Runnable runnable) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "addPostStartupAction: state = " + str + ", isInStartup = " + this.inStartup.get());
        if (!this.inStartup.get()) {
            AppLogger2.logWarning("GLOBAL_START_FLOW", "addPostStartupAction, but isInStartup == false");
            return false;
        }
        List<Runnable> list = postStartupActions.get(str);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            postStartupActions.put(str, list);
        }
        list.add(runnable);
        return true;
    }

    public ReportProcessor getActivityPresenter(Activity activity) {
        return this.factory.createReportProcessor(activity);
    }

    public StartupFlow2 getDisplayHelper(Activity activity, boolean z) {
        return this.factory.createDownloadProcessor(activity, z);
    }

    public AbstractGrsProcessor getGrsProcessor(Context context) {
        return this.factory.createGrsProcessor(context);
    }

    public InstallProcessor getLaunchHelper(Activity activity, boolean z) {
        return this.factory.createInstallProcessor(activity, z);
    }

    public PermissionFlowTask getTaskHelper(Activity activity, boolean z) {
        return this.factory.createUpdateProcessor(activity, z);
    }

    public TermsFlowTask getFlowHelper(Activity activity, boolean z) {
        return this.factory.createAccountProcessor(activity, z);
    }

    public void setFactory(ServiceFactory serviceFactory) {
        this.factory = serviceFactory;
    }

    public boolean isInStartup() {
        return this.inStartup.get();
    }

    public void startActivityFlow(Activity activity, String str) {
        setInStartup(true, null);
        StartupFlow startupFlowCreateConfigProcessor = this.factory.createConfigProcessor(activity, str);
        if (startupFlowCreateConfigProcessor != null) {
            startupFlowCreateConfigProcessor.start(null);
        }
    }

    public void setInStartup(boolean z, String str) {
        AppLogger2.logInfo("GLOBAL_START_FLOW", "setInStartup: " + z + ", state = " + str);
        if (this.inStartup.get() == z) {
            return;
        }
        this.inStartup.set(z);
        if (z || str == null) {
            return;
        }
        // Runs only the actions queued for the finishing state; all others are discarded.
        List<Runnable> remove = postStartupActions.get(str);
        postStartupActions.clear();
        if (CollectionUtils.isEmpty(remove)) {
            return;
        }
        for (Runnable runnable : remove) {
            runnable.run();
        }
    }
}
