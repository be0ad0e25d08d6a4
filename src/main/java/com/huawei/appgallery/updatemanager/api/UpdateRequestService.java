/*
 * Fetches and reads upgrade information. requestUpgradeInfo reports its result through the given
 * IServerCallBack. The getUpgradeInfo lookups may return null, while getUpdateCounter is declared
 * never to return null.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.application.pkgmanage.model.update.ApkUpgradeInfo;
import com.huawei.appgallery.serverreqkit.api.listener.IServerCallBack;

public interface UpdateRequestService
{
	/**
	 * Values for the mode argument of requestUpgradeInfo.
	 */
	int MODE_DEFAULT = 0;
	int MODE_WIFI = 1;
	int MODE_MOBILE = 2;

	void requestUpgradeInfo(@NonNull Context context, @Nullable String updateUrl, IServerCallBack callBack, int mode);
	void setAutoUpdate(Context context, boolean enable, boolean allowMetered);
	@Nullable ApkUpgradeInfo getUpgradeInfo(@NonNull Context context, @NonNull String pkgName, int upReturn, int needDSInfo);
	@Nullable
	ApkUpgradeInfo getUpgradeInfoForType(@NonNull Context context, @NonNull String pkgName, int upReturn, int needDSInfo,
										 int grade);
	@NonNull
	UpdateCounter getUpdateCounter(@NonNull Context context, boolean withLocalApk, int grade);
}
