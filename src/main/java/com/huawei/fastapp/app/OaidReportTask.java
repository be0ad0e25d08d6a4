/*
 * Holds the context and report fields for one operation report. Calling call starts an
 * advertising-id fetch, and its callback reads these fields to send the report.
 */
package com.huawei.fastapp.app;

import android.content.Context;

import com.tortetia.litegames.Task2;
import com.tortetia.litegames.BiUtils;

class OaidReportTask implements Task2 {
    final Context context;
    final String oper;
    final String uri;
    final int serviceType;

    OaidReportTask(final Context context, final String oper, final String uri,
        final int serviceType) {
        this.context = context;
        this.oper = oper;
        this.uri = uri;
        this.serviceType = serviceType;
    }

    @Override
    public void call() {
        BiUtils.fetchAdvertisingId(this.context, new OaidCallback(this));
    }
}
