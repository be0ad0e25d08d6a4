package com.tortetia.litegames;

import android.os.AsyncTask;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataMonitor;

/**
 * The counterpart of AddInstalledTask for a removed package: the package leaves the package caches
 * and the installed list is told that it was deleted.
 */
public class RemoveInstalledTask extends AsyncTask<Void, Void, Void> {
	private final String packageName;

	public RemoveInstalledTask(String packageName) {
		this.packageName = packageName;
	}

	protected Void doInBackground(Void... voids) {
		if (packageName == null) {
			DeviceInstallationInfosType.INSTANCE.i("RemoveInstalledTask", "null packageName");
		} else {
			PackageInfoCache.removePackage(packageName);
		}
		InterfaceBusManager.callMethod(IAppDataMonitor.class).dataChange(IAppDataMonitor.DataType.TYPE_INSTALLED_LIST,
				packageName, IAppDataMonitor.ChangeType.DELETED);
		return null;
	}
}
