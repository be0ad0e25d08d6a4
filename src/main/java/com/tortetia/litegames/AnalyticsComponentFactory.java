/*
 * Supplies the startup, terms, login, agreement and GRS processors through the ServiceFactory
 * interface, and all but one of its methods just construct a new object from their arguments.
 * createConfigProcessor is different. It resets country info, takes the flow helper from the
 * StartupFlowManager singleton and gives it the message key. It then chains on a task helper that
 * is chosen by that flow's signing requirement.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import com.huawei.appmarket.service.analytics.AbstractGrsProcessor;
import com.huawei.appmarket.service.globe.util.GlobalUtils;
import com.huawei.gamebox.service.analytics.MiniGameAnalyticsGrsProcessor;
import com.huawei.gamebox.service.globe.startupflow.impl.MiniGameTermsFlow;

public class AnalyticsComponentFactory implements ServiceFactory {

    @Override
    public PermissionFlowTask createUpdateProcessor(Activity activity, boolean isSilent) {
        return new PermissionFlowTask(activity, isSilent);
    }

    @Override
    public TermsFlowTask createAccountProcessor(Activity activity, boolean isSilent) {
        return new MiniGameTermsFlow(activity, isSilent);
    }

    @Override
    public StartupFlow2 createDownloadProcessor(Activity activity, boolean silent) {
        return new LiteGamesStartFlow(activity, silent);
    }

    @Override
    public AbstractGrsProcessor createGrsProcessor(Context context) {
        return new MiniGameAnalyticsGrsProcessor(context);
    }

    @Override
    public InstallProcessor createInstallProcessor(Activity activity, boolean silent) {
        return new MiniGameLoginFlow(activity, silent);
    }

    @Override
    public StartupFlow createConfigProcessor(Activity activity, String msgKey) {
        GlobalUtils.setCountryInfo(false, null);
        PermissionFlowTask taskHelper;
        StartupFlowManager configManager = StartupFlowManager.getInstance();
        StartupFlow configHelper = configManager.getFlowHelper(activity, false);
        configHelper.setMsgKey(msgKey);
        // The task helper depends on isSignRequired of the flow just obtained, so the flow must be
        // fetched before this call. The helper is then attached as its extra flow, and that same
        // flow object is returned.
        taskHelper = StartupFlowManager.getInstance().getTaskHelper(activity, configHelper.isSignRequired());
        configHelper.setExtraFlow(taskHelper);
        return configHelper;
    }

    @Override
    public ReportProcessor createReportProcessor(Activity activity) {
        return new AgreementCheckFlow(activity);
    }
}
