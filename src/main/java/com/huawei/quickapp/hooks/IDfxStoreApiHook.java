/*
 * Host hook that receives a package's name, version code, time spent and server response.
 */
package com.huawei.quickapp.hooks;

import android.content.Context;

import com.huawei.appgallery.serverreqkit.api.bean.ResponseBean;

public interface IDfxStoreApiHook {
    void dfxStoreReportBI(Context context, String packageName, String versionCode, long timeSpent, ResponseBean responseBean);
}
