/*
 * Runnable that starts the pop-config request for the network-check flow. It stores the five
 * objects that PopConfigRetryResultCallback later passes to
 * WebsiteAppDetailsDialog.requestShareInfo, and it works the same way as PopConfigFetchTask.
 */
package com.huawei.fastapp.app.management.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.huawei.fastapp.app.management.bean.AppPackageInfo;
import com.huawei.fastapp.app.management.server.IntegrateDataRequest;

class PopConfigRetryTask implements Runnable {
    /**
     * The callback reads these fields directly, so they must already be set when run() executes.
     */
    final Activity activity;
    final AppPackageInfo info;
    final Dialog loadingDialog;
    final TextView descView;
    final AlertDialog alertDialog;

    PopConfigRetryTask(Activity activity, AppPackageInfo info, Dialog loadingDialog, TextView descView, AlertDialog alertDialog) {
        this.activity = activity;
        this.info = info;
        this.loadingDialog = loadingDialog;
        this.descView = descView;
        this.alertDialog = alertDialog;
    }

    @Override
    public void run() {
        IntegrateDataRequest integrateDataRequest = new IntegrateDataRequest(activity);
        integrateDataRequest.requestData(1L, new PopConfigRetryResultCallback(this));
    }
}
