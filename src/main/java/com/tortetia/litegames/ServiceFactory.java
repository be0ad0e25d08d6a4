/*
 * Declares seven factory methods, each creating a processor or flow object from an Activity (a
 * Context for createGrsProcessor). Most also take a boolean flag or a handler string, whose effect
 * is left to the implementation.
 */
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;

import com.huawei.appmarket.service.analytics.AbstractGrsProcessor;

public interface ServiceFactory {
    StartupFlow2 createDownloadProcessor(Activity activity, boolean isNeedAccountIdentity);

    TermsFlowTask createAccountProcessor(Activity activity, boolean isSpecifiedLogin);

    PermissionFlowTask createUpdateProcessor(Activity activity, boolean isNeedAccountIdentity);

    StartupFlow createConfigProcessor(Activity baseActivity, String downloadHandler);

    InstallProcessor createInstallProcessor(Activity activity, boolean isNeedAccountIdentity);

    ReportProcessor createReportProcessor(Activity activity);

    AbstractGrsProcessor createGrsProcessor(Context activity);
}
