/*
 * Describes a single package install request, built only through PackageInfoBuilder because the
 * constructor is private. build copies the builder's settings into a new PackageInfo2, stamps the
 * current time and takes its own copy of the names list.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import android.os.Handler;

import com.huawei.appgallery.packagemanager.impl.install.control.InstallCallback;
import com.tortetia.litegames.InstallMode;
import com.tortetia.litegames.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PackageInfo2
	extends BasePackageInfo
{
	private PackageInfo2()
	{
	}

	/**
	 * Starts empty rather than null, and build keeps this empty list when setNames(null) was
	 * called.
	 */
	List<String> names = new ArrayList<>();

	boolean autoInstall = false;

	public static final class PackageInfoBuilder
	{
		private List<String> names = new ArrayList<>();

		private Object extra;

		private InstallMode mode = InstallMode.NORMAL;

		private int flags;

		private Handler handler;

		private InstallCallback callback;

		private String packageName;

		private int versionCode;

		private String title;

		private boolean autoInstall = false;

		public PackageInfoBuilder setExtra(Object extra)
		{
			this.extra = extra;
			return this;
		}

		public PackageInfoBuilder setAutoInstall(boolean autoInstall)
		{
			this.autoInstall = autoInstall;
			return this;
		}

		/**
		 * The builder has no setter for tag, maxRetry or priority, so a built PackageInfo2 keeps
		 * the BasePackageInfo defaults for them: null, 0 and 0.
		 */
		public PackageInfo2 build()
		{
			PackageInfo2 bundle = new PackageInfo2();
			bundle.packageName = packageName;
			bundle.flags = flags;
			bundle.title = title;
			bundle.versionCode = versionCode;
			bundle.timestamp = TimeUtil.currentTimestamp();
			if (names != null)
			{
				// Copies the list, so changes the caller makes to its list after build do not
				// reach the new object.
				bundle.names = new ArrayList<>(names);
			}
			bundle.mode = mode;
			bundle.autoInstall = autoInstall;
			bundle.extra = extra;
			bundle.callback = callback;
			bundle.handler = handler;
			return bundle;
		}

		public PackageInfoBuilder setVersionCode(int versionCode)
		{
			this.versionCode = versionCode;
			return this;
		}

		public PackageInfoBuilder setHandler(Handler handler)
		{
			this.handler = handler;
			return this;
		}

		public PackageInfoBuilder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		public PackageInfoBuilder setCallback(InstallCallback callback)
		{
			this.callback = callback;
			return this;
		}

		public PackageInfoBuilder setPackageName(String packageName)
		{
			this.packageName = packageName;
			return this;
		}

		public PackageInfoBuilder setNames(List<String> names)
		{
			this.names = names;
			return this;
		}

		public PackageInfoBuilder setMode(InstallMode mode)
		{
			this.mode = mode;
			return this;
		}

		public PackageInfoBuilder setFlags(int flags)
		{
			this.flags = flags;
			return this;
		}
	}
}
