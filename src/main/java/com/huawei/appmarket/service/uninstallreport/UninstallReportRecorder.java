package com.huawei.appmarket.service.uninstallreport;

import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Default UninstallReportCallback: keeps each uninstall as an unmarked record of the uninstall
 * report table, to be reported later.
 */
public class UninstallReportRecorder implements UninstallReportCallback {
    @Override
    public void onUninstallReceived(String pkgName, SafeIntent intent) {
        UninstallRecord record = new UninstallRecord();
        record.setPkgName(pkgName);
        record.setUninstallTime(System.currentTimeMillis());
        record.setState(0);
        UninstallReportDao.getInstance().insert(record);
    }
}
