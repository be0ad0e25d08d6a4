/*
 * Declares how upgrade information is obtained. It offers a state check that returns a non-null
 * UpgradeResult, a lookup for a single package that may return null, and a request whose result
 * goes to an IServerCallBack.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

public interface UpgradeRequestService {
    @NonNull
    UpgradeResult checkUpdateState(@NonNull Context context, boolean flag, int type);

    @Nullable
    ApkUpgradeInfo getApkUpgradeInfo(@NonNull Context context, @NonNull String packageName, int type, int flags);

    /**
     * packageName may be null, unlike in getApkUpgradeInfo.
     */
    void requestUpgradeInfo(@NonNull Context context, @Nullable String packageName, IServerCallBack callBack, int type);
}
