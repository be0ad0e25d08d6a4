/*
 * Holds the install fields shared by AppPackageBundle and PackageInfo2. The fields are
 * package-private, so the builders in this package fill them, and only the timestamp has a public
 * getter.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import android.os.Handler;

import com.huawei.appgallery.packagemanager.impl.install.control.InstallCallback;
import com.tortetia.litegames.InstallMode;

public class BasePackageInfo
{
	String packageName;

	String title;

	int versionCode;

	InstallMode mode = InstallMode.NORMAL;

	int flags;

	Handler handler;

	String tag;

	long timestamp;

	InstallCallback callback;

	int maxRetry;

	int priority;

	Object extra;

	/*** 获取时间戳 */
	public long getTimestamp()
	{
		return timestamp;
	}
}
