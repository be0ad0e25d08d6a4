// Stand-in for the update SDK's CheckUpdateCallBack: told the outcome of an update check.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    /** The check's result: extras "status", "failcause" and, with an update, "updatesdk_update_info". */
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
