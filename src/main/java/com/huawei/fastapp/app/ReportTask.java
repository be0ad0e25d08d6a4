/*
 * Carries the arguments of one typed report onto a background thread, where run asks BiUtils for
 * the advertising ID and hands the outcome to a SignFetchCallback.
 */
package com.huawei.fastapp.app;

import android.content.Context;

import com.tortetia.litegames.BiUtils;

class ReportTask implements Runnable {

    final Context context;

    final String reportType;

    final String content;

    final int appVersion;

    ReportTask(Context context, String reportType, String content, int appVersion) {
        this.context = context;
        this.reportType = reportType;
        this.content = content;
        this.appVersion = appVersion;
    }

    @Override
    public void run() {
        BiUtils.fetchAdvertisingId(context,
            new SignFetchCallback(this));
    }
}
