/*
 * Completes a download report bean on the caller's thread with its type, device model, current
 * network type and engine version. It then converts the bean to a map and sends it as event QC02
 * on the shared pool, so the analytics call does not block the caller.
 */
package com.huawei.quickcard.cardmanager.report;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.quickcard.cardmanager.bean.ManagerReportBean;
import com.huawei.quickcard.cardmanager.util.VersionUtils;

public class ManagerReporter {
    private static final String TYPE_DOWNLOAD_CARD = "downloadCard";

    private static final String EVENT_DOWNLOAD_CARD = "QC02";

    public static void reportDownload(Context ctx, @NonNull ManagerReportBean reportBean) {
        reportBean.setType(TYPE_DOWNLOAD_CARD);
        reportBean.setDeviceModel(Build.MODEL);
        reportBean.setNetwork(NetworkUtil.getNetworkType(ctx));
        reportBean.setEngineVersion(VersionUtils.getPlatformVersion(ctx) + "");
        ThreadUtils.INST.execute(() -> ManagerReportHelper.onEvent(ctx, EVENT_DOWNLOAD_CARD, reportBean.convertToMap()));
    }
}
