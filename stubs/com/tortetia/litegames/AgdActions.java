// Stand-in for the AGD kit's actions of its download button. Download, pause, resume and cancel
// go to the app store service through the kit's AgdManager, which no store app answers here, so
// they start nothing; open starts the installed app.
package com.tortetia.litegames;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.appgallery.agd.base.api.AgdManager;
import com.huawei.appgallery.agd.base.api.AppMarketApi;
import com.huawei.appgallery.agd.internal.support.log.AgdLog;
import com.huawei.appmarket.service.externalservice.distribution.download.request.CancelTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.PauseTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.ResumeTaskIPCRequest;
import com.huawei.appmarket.service.externalservice.distribution.download.request.StartDownloadV2IPCRequest;

public final class AgdActions {
    private static final String TAG = "AgdActions";

    private static final String SOURCE = "AgdDownloadButton";

    private AgdActions() {
    }

    public static void download(Context context, StartDownloadV2IPCRequest request) {
        AgdManager.startDownloadTaskV2(ActivityUtil.findActivity(context), request, null, SOURCE);
    }

    public static void pause(Context context, String packageName, String mediaPkg) {
        PauseTaskIPCRequest request = new PauseTaskIPCRequest();
        request.setPackageName(packageName);
        request.setMediaPkg(mediaPkg);
        AgdManager.pauseTask(ActivityUtil.findActivity(context), request, null, SOURCE);
    }

    public static void resume(Context context, String packageName, String mediaPkg, int supportFunction) {
        ResumeTaskIPCRequest request = new ResumeTaskIPCRequest();
        request.setPackageName(packageName);
        request.setMediaPkg(mediaPkg);
        request.setSupportFunction(supportFunction);
        AgdManager.resumeTask(ActivityUtil.findActivity(context), request, null, SOURCE);
    }

    public static void cancel(Context context, String packageName, String mediaPkg) {
        CancelTaskIPCRequest request = new CancelTaskIPCRequest();
        request.setPackageName(packageName);
        request.setMediaPkg(mediaPkg);
        AgdManager.cancelTask(ActivityUtil.findActivity(context), request, null);
    }

    /**
     * Starts the installed app, from the button's activity when there is one.
     */
    public static void open(Context context, String packageName, String mediaPkg) {
        Activity activity = ActivityUtil.findActivity(context);
        if (activity != null) {
            AgdLog.LOG.i(TAG, "open " + packageName + ": " + AppMarketApi.openNative(activity, packageName).second);
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            AgdLog.LOG.w(TAG, "no launch intent for " + packageName);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
