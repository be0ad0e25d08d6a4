/*
 * Handles a deep link card tap: if the target package is installed it opens the deep link, after a
 * launch check when SubstanceDeeplinkUtils requires one, and otherwise starts a download unless
 * one is already busy or pending. onSubstanceDeeplink stores the context, card and link strings in
 * fields because onContinue, called back by SubstanceLaunchCheck, needs them later. Opening
 * reports a page view carrying the result code, and a -1 result also starts a background update
 * check whose outcome is shown as a toast.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.framework.app.ServiceTypeResolver;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.service.store.awk.bean.SubstanceDeeplinkCardBean;
import com.huawei.appmarket.wisedist.WisedistStrings;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

/**
 * 实现SubstanceLaunchCheck.Callback接口,处理深链卡片拉起应用或下载应用的逻辑
 */
public class SubstanceDeeplinkListener implements SubstanceLaunchCheck.Callback {
    /**
     * Log tag shared with the nested UpdateCheckTask.
     */
    private static final String TAG = "SubstanceDeeplinkEventListener";
    private SubstanceDeeplinkCardBean cardBean;
    private Context context;
    private String deepLinkUrl;
    private String pkgName;

    private void processDeeplinkCard(Context context, SubstanceDeeplinkCardBean substanceDeeplinkCardBean, String str, String str2) {
        // -2 stops here with no report; -1 starts an update check and is still reported; any other
        // code is only reported.
        int errCode = SubstanceDeeplinkUtils.openDeeplink(context, substanceDeeplinkCardBean.getDetailId_(), str, str2);
        if (errCode == -2) {
            return;
        }
        if (errCode == -1) {
            // Runs in the background; its result only produces a toast and does not affect the
            // report below.
            new SubstanceDeeplinkListener.UpdateCheckTask(context, str, substanceDeeplinkCardBean.getAppName_()).execute(new Void[0]);
        }
        int serviceType = ServiceTypeResolver.getServiceType(ActivityUtil.getActivityFromContext(context));
        AnalyticsHelper.reportPageView("340301", putLogFields(DeeplinkReportUtils.buildReportParams(str2, substanceDeeplinkCardBean.getDetailId_(), substanceDeeplinkCardBean.getPkgName_(), serviceType, errCode), substanceDeeplinkCardBean.getLogId_(), substanceDeeplinkCardBean.getLogSource_()));
    }

    /**
     * Adds logId and logSource only when non-empty and returns the same map, or a new one when
     * null is passed; for example null, "a1", null gives a new map holding only logId.
     */
    public static LinkedHashMap<String, String> putLogFields(LinkedHashMap<String, String> linkedHashMap, String str, String str2) {
        LinkedHashMap<String, String> linkedHashMap2 = linkedHashMap == null ? new LinkedHashMap() : linkedHashMap;
        if (!TextUtils.isEmpty(str)) {
            linkedHashMap2.put("logId", str);
        }
        if (!TextUtils.isEmpty(str2)) {
            linkedHashMap2.put("logSource", str2);
        }
        return linkedHashMap2;
    }

    private void startDownloadFlow(final Context context, final SubstanceDeeplinkCardBean substanceDeeplinkCardBean) {
        SubstanceDownloadFlow substanceGameDownloadFlow;
        String pkg = substanceDeeplinkCardBean.getPkgName_();
        String name = substanceDeeplinkCardBean.getAppName_();
        String str = SubstanceDeeplinkUtils.getDownloadParam(substanceDeeplinkCardBean.getDetailId_());
        // A version code of 11 from the package manager is answered with the busy toast and no
        // download.
        if (ServiceLocator.getService(AppPackageManager.class).getVersionCode(pkg) == 11) {
            ToastMaker.show(context.getString(WisedistStrings.app_busy_toast, new Object[]{name}));
            return;
        }
        SessionDownloadTask sessionDownloadTask = DownloadTaskManager.getInstance().getTask(pkg);
        if (sessionDownloadTask != null) {
            int j = sessionDownloadTask.getStatus();
            // An existing task with status 0 or 2 gets the busy toast, status 6 the pending toast;
            // any other status, or no task at all, starts a new download flow.
            if (j == 0 || j == 2) {
                ToastMaker.show(context.getString(WisedistStrings.app_busy_toast, new Object[]{name}));
                return;
            } else if (j == 6) {
                ToastMaker.show(context.getString(WisedistStrings.app_task_pending_toast, new Object[]{name}));
                return;
            } else {
                substanceGameDownloadFlow = new SubstanceDownloadFlow(context, substanceDeeplinkCardBean, str);
            }
        } else {
            substanceGameDownloadFlow = new SubstanceDownloadFlow(context, substanceDeeplinkCardBean, str);
        }
        substanceGameDownloadFlow.start();
    }

    private void launchAgeCheck(Context context, String pkg, String detailId) {
        // The check calls back onContinue or onCancel on this listener; onCancel does nothing, so
        // a cancelled check opens nothing.
        new SubstanceLaunchCheck(context, pkg, detailId, this).start(context);
    }

    @Override // com.tortetia.litegames.SubstanceLaunchCheck.Callback
    public void onContinue() {
        // Uses the values stored by onSubstanceDeeplink, so that call must come first.
        processDeeplinkCard(this.context, this.cardBean, this.pkgName, this.deepLinkUrl);
    }

    @Override // com.tortetia.litegames.SubstanceLaunchCheck.Callback
    public void onCancel() {
    }

    /**
     * str is stored as pkgName and is the package checked for installation; str2 is stored as
     * deepLinkUrl.
     */
    public void onSubstanceDeeplink(@NonNull Context context, @NonNull SubstanceDeeplinkCardBean substanceDeeplinkCardBean, String str, String str2) {
        this.context = context;
        this.cardBean = substanceDeeplinkCardBean;
        this.pkgName = str;
        this.deepLinkUrl = str2;
        if (PackageUtils.isInstalled(context, str)) {
            if (SubstanceDeeplinkUtils.needsLaunchCheck(substanceDeeplinkCardBean.getPkgName_())) {
                launchAgeCheck(context, substanceDeeplinkCardBean.getPkgName_(), substanceDeeplinkCardBean.getDetailId_());
            } else {
                processDeeplinkCard(context, substanceDeeplinkCardBean, str, str2);
            }
        } else {
            startDownloadFlow(context, substanceDeeplinkCardBean);
        }
    }

    private static class UpdateCheckTask extends AsyncTask<Void, Void, ApkUpgradeInfo> {
        private String packageName;
        /**
         * Weak so the pending task does not keep the context alive; both phases check it before
         * use.
         */
        private WeakReference<Context> contextRef;
        private String appName;

        UpdateCheckTask(Context context, String str, String str2) {
            this.packageName = str;
            this.contextRef = new WeakReference<>(context);
            this.appName = str2;
        }

        @Override
        protected ApkUpgradeInfo doInBackground(Void... voidArr) {
            Logger2.info(SubstanceDeeplinkListener.TAG, "CheckThirdAppUpdateTask doInBackground");
            // A locally known upgrade wins; the update manager is asked only without one, and only
            // while the context is still alive.
            ApkUpgradeInfo upgradeInfo = AppUpgradeUtils.getUpgradeInfo(this.packageName);
            if (upgradeInfo != null) {
                return upgradeInfo;
            }
            WeakReference<Context> weakReference = this.contextRef;
            if (weakReference != null && weakReference.get() != null) {
                return UpdateManagerFacade.getInstance().getUpgradeInfo(this.contextRef.get(), this.packageName, 0, 1);
            }
            Logger2.warn(SubstanceDeeplinkListener.TAG, "context == null");
            return null;
        }

        @Override
        protected void onPostExecute(ApkUpgradeInfo apkUpgradeInfo) {
            WeakReference<Context> weakReference = this.contextRef;
            if (weakReference == null) {
                Logger2.warn(SubstanceDeeplinkListener.TAG, "contextWeakReference  == null");
                return;
            }
            Context context = weakReference.get();
            // If the context has been collected nothing is shown; otherwise a found or no-update
            // toast names the app.
            if (context == null) {
                Logger2.warn(SubstanceDeeplinkListener.TAG, "context == null");
            } else if (apkUpgradeInfo != null) {
                ToastMaker.show(context.getString(WisedistStrings.app_update_found_toast, new Object[]{this.appName}));
            } else {
                ToastMaker.show(context.getString(WisedistStrings.app_no_update_toast, new Object[]{this.appName}));
            }
        }
    }
}
