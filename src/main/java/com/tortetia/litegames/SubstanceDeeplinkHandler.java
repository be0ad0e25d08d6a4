/*
 * Opens a content card's deep link in an installed app or, when the app is missing, takes the
 * download path. handleDeeplink saves the context, card, package and link in fields so that
 * onConfirm, called back by the confirmation dialog, can make the same jump later; each call
 * overwrites those fields. A jump is reported to analytics with the card's log id and source, and
 * a launch result of -1 also starts a background update check whose result is shown as a toast.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.downloadengine.api.SessionDownloadTask;
import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appmarket.framework.app.AppFrameworkUtils;
import com.huawei.appmarket.service.deamon.download.DownloadTaskManager;
import com.huawei.appmarket.service.store.awk.bean.SubstanceDeeplinkCardBean;
import com.huawei.appmarket.wisedist.WisedistStrings;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;

public class SubstanceDeeplinkHandler implements DeeplinkJumpDialog.DeeplinkJumpListener {
    private Context appContext;
    private SubstanceDeeplinkCardBean cardBean;
    private String refPackage;
    private String refDetailId;

    /**
     * Looks up upgrade info for a package off the main thread and shows a toast naming the app
     * with either the update-available or the no-update text. The context is held only through a
     * WeakReference, so once it has been collected the proxy lookup or the toast is skipped with a
     * warning.
     */
    private static class CheckThirdAppUpdateTask extends AsyncTask<Void, Void, ApkUpgradeInfo> {

        private String pkgName;

        private WeakReference<Context> contextRef;

        private String appName;

        CheckThirdAppUpdateTask(Context context, String pkgName, String appName) {
            this.pkgName = pkgName;
            this.contextRef = new WeakReference<>(context);
            this.appName = appName;
        }

        @Override
        protected ApkUpgradeInfo doInBackground(Void... voidArr) {
            AppLogger2.logInfo("SubstanceDeeplinkEventListener", "CheckThirdAppUpdateTask doInBackground");
            // This first lookup needs no context; only when it returns null is UpdateManagerProxy
            // asked, which needs a live context.
            ApkUpgradeInfo upgradeInfo = AppUpgradeUtil.getUpgradeInfo(this.pkgName);
            if (upgradeInfo != null) {
                return upgradeInfo;
            }
            WeakReference<Context> weakReference = this.contextRef;
            if (weakReference != null && weakReference.get() != null) {
                return UpdateManagerProxy.getInstance().getUpgradeInfo(this.contextRef.get(), this.pkgName, 0, 1);
            }
            AppLogger2.logWarning("SubstanceDeeplinkEventListener", "context == null");
            return null;
        }

        @Override
        protected void onPostExecute(ApkUpgradeInfo apkUpgradeInfo) {
            String message;
            WeakReference<Context> weakReference = this.contextRef;
            if (weakReference == null) {
                message = "contextWeakReference  == null";
            } else {
                Context context = weakReference.get();
                if (context != null) {
                    // A null result counts as no update, whether both lookups found nothing or the
                    // context was lost during the background step.
                    if (apkUpgradeInfo != null) {
                        ToastManager.showText(context.getString(WisedistStrings.update_available_tip, new Object[]{this.appName}));
                    } else {
                        ToastManager.showText(context.getString(WisedistStrings.no_update_tip, new Object[]{this.appName}));
                    }
                    return;
                }
                message = "context == null";
            }
            AppLogger2.logWarning("SubstanceDeeplinkEventListener", message);
        }
    }

    private void jumpWithReport(Context context, SubstanceDeeplinkCardBean substanceDeeplinkCardBean, String packageName, String deeplinkUri) {
        int launchDeepLink = DeepLinkHandler.launchDeepLink(context, substanceDeeplinkCardBean.getDetailId_(), packageName, deeplinkUri);
        // -2 ends the jump with no report; -1 starts the update check and is still reported; any
        // other code is reported directly, with the code itself among the report parameters.
        if (launchDeepLink == -2) {
            return;
        }
        if (-1 == launchDeepLink) {
            new CheckThirdAppUpdateTask(context, packageName, substanceDeeplinkCardBean.getAppName_()).execute(new Void[0]);
        }
        AnalyticsUtils.onEventWithMap("", addLogParams(DeepLinkReportParams.build(deeplinkUri, substanceDeeplinkCardBean.getDetailId_(), substanceDeeplinkCardBean.getPkgName_(), AppFrameworkUtils.getServiceType(ActivityUtil.findActivity(context)), launchDeepLink), substanceDeeplinkCardBean.getLogId_(), substanceDeeplinkCardBean.getLogSource_()));
    }

    /**
     * Adds logId and logSource only when they are non-empty, either to the given map, which is
     * changed in place, or to a new map when it is null.
     */
    public static LinkedHashMap<String, String> addLogParams(LinkedHashMap<String, String> params, String logId, String logSource) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        if (!TextUtils.isEmpty(logId)) {
            params.put("logId", logId);
        }
        if (!TextUtils.isEmpty(logSource)) {
            params.put("logSource", logSource);
        }
        return params;
    }

    private void startDownload(Context context, SubstanceDeeplinkCardBean substanceDeeplinkCardBean) {
        SubstanceDeeplinkDialog substanceDeeplinkDialog;
        String pkgName_ = substanceDeeplinkCardBean.getPkgName_();
        String appName_ = substanceDeeplinkCardBean.getAppName_();
        String deeplinkUri = DeepLinkHandler.extractUri(substanceDeeplinkCardBean.getDetailId_());
        // An app status of 11 shows the downloading toast before the download task is even looked
        // up.
        if (InterfaceBusManager.callMethod(PackageListService.class).getAppStatus(pkgName_) == 11) {
            ToastManager.showText(context.getString(WisedistStrings.downloading_tip, new Object[]{appName_}));
            return;
        }
        SessionDownloadTask task = DownloadTaskManager.getInstance().getTask(pkgName_);
        if (task != null) {
            int status = task.getStatus();
            // An existing task with status 0 or 2 shows the downloading toast and status 6 the
            // download-status toast; any other status, or no task at all, opens the download
            // dialog with the link taken from the card's detail id.
            if (status == 0 || status == 2) {
                ToastManager.showText(context.getString(WisedistStrings.downloading_tip, new Object[]{appName_}));
                return;
            } else if (status == 6) {
                ToastManager.showText(context.getString(WisedistStrings.download_status_tip, new Object[]{appName_}));
                return;
            }
        }
        substanceDeeplinkDialog = new SubstanceDeeplinkDialog(context, substanceDeeplinkCardBean, deeplinkUri);
        substanceDeeplinkDialog.show();
    }

    private void requestDetail(Context context, String packageName, String uri) {
        // This handler is the dialog's listener, so confirming runs onConfirm with the fields
        // saved by handleDeeplink.
        DeeplinkJumpDialog deeplinkJumpDialog = new DeeplinkJumpDialog(context, packageName, uri, this);
        deeplinkJumpDialog.show(context);
    }

    @Override
    public void onConfirm() {
        // Uses the package and link passed to handleDeeplink, not the card's package and detail id
        // that were shown in the dialog.
        jumpWithReport(this.appContext, this.cardBean, this.refPackage, this.refDetailId);
    }

    @Override
    public void onCancel() {
    }

    public void handleDeeplink(@NonNull Context context, @NonNull SubstanceDeeplinkCardBean substanceDeeplinkCardBean, String packageName, String deeplinkUri) {
        this.appContext = context;
        this.cardBean = substanceDeeplinkCardBean;
        this.refPackage = packageName;
        this.refDetailId = deeplinkUri;
        // The installed check uses the packageName argument, while shouldHandlePackage and the
        // dialog use the card's own package name.
        if (BasePackageUtils.isPackageExists(context, packageName)) {
            if (DeepLinkHandler.shouldHandlePackage(substanceDeeplinkCardBean.getPkgName_())) {
                requestDetail(context, substanceDeeplinkCardBean.getPkgName_(), substanceDeeplinkCardBean.getDetailId_());
            } else {
                jumpWithReport(context, substanceDeeplinkCardBean, packageName, deeplinkUri);
            }
            return;
        }
        startDownload(context, substanceDeeplinkCardBean);
    }
}
