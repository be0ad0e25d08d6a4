/*
 * Records one package's install state off the main thread. The background step looks the package
 * up, sorts it into one of the PackageInfoCache collections and then announces a data change
 * through IAppDataMonitor. Packages that HarmonyUtils reports as install-free are added to the
 * blocked set and return early, so no change is announced for them. Before the package is
 * classified, checkAndRegister lets a pending PackageManager task take it over.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.huawei.appgallery.foundation.apikit.InterfaceBusManager;
import com.huawei.appgallery.foundation.application.pkgmanage.IAppDataMonitor;
import com.huawei.appgallery.packagemanager.api.bean.ManagerTask;

import java.util.List;

public class AddInstalledTask extends AsyncTask<Void, Void, Void> {
	private final Context context;

	private final String packageName;

	public AddInstalledTask (Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	protected Void doInBackground(Void... voids) {
		final PackageInfo packageInfo = PackageInfoUtils.getPackageInfo4(this.context, this.packageName);
		// A null lookup result or a null package name is only logged; the data change at the end
		// still fires.
		if ((packageInfo == null) || (packageName == null)) {
			DeviceInstallationInfosType.INSTANCE.i("AddInstalledTask", "null detected, packageName:" + packageName + ", packageInfo:" + (packageInfo == null ? "null" : "not null"));
		} else if (HarmonyUtils.isInstallFreeApp(packageName)) {
			//忽略鸿蒙服务
			PackageInfoCache.blockedPackages.add(packageName);
			DeviceInstallationInfosType.INSTANCE.d("AddInstalledTask", packageName + " is harmony service, ignore");
			return null;
		} else {
			checkAndRegister(context, packageInfo);
			// The result of adjustPackageInfo picks the cache. 0 means installed and goes to
			// installedPackages. 1 means the package belongs to another user and goes to
			// uninstalledPackages. Any other value is logged and cached nowhere.
			int adjustRet = PackageInfoProcessor.adjustPackageInfo(this.context, this.packageName, packageInfo);
			if (adjustRet == 0) {
				PackageInfoCache.installedPackages.put(this.packageName, packageInfo);
			} else if (adjustRet == 1) {
				DeviceInstallationInfosType.INSTANCE.w("AddInstalledTask", "detect packageInfo of other user:" + this.packageName);
				PackageInfoCache.uninstalledPackages.put(this.packageName, packageInfo);
			} else {
				DeviceInstallationInfosType.INSTANCE.w("AddInstalledTask", "unknown type, packageName = " + this.packageName);
			}
		}

		InterfaceBusManager.callMethod(IAppDataMonitor.class).dataChange(1, packageName, 1);
		return null;
	}

	/**
	 * 若任务管理器中存在该包的任务，且已安装版本不低于任务所代表的版本，则交给任务管理器处理该包。
	 **/
	public void checkAndRegister(Context context, PackageInfo packageInfo) {
		TaskManagerBridge manager = ModuleLoader3.loadModule("PackageManager", TaskManagerBridge.class);
		List<ManagerTask> list = manager.getTasks(context);
		if (list != null && packageInfo != null) {
			for (ManagerTask data : list) {
				// Matching uses the task's packageName field, not a parameter. Only the first task
				// whose name matches and whose version the installed versionCode equals or exceeds
				// is enqueued: installed 12 against task 10 enqueues, against task 15 it does not.
				if (data.packageName.equals(packageName) && packageInfo.versionCode >= data.versionCode) {
					manager.enqueueTask(context, packageName);
					break;
				}
			}
		}
	}
}
