/*
 * Describes a set of split APKs to install together. Instances come only from
 * AppPackageBundleBuilder, because the constructor is private. The builder collects install
 * settings and SplitInfo entries, either passed in or made by createSplit. build then copies the
 * settings into a new bundle, stamps the current time and sorts the splits so that base splits
 * come first. SplitInfo converts to and from the pipe-separated text name|type|version|file, and
 * SplitPriorityComparator supplies the sort order.
 */
package com.huawei.appgallery.packagemanager.api.bean;

import android.os.Handler;
import android.text.TextUtils;

import com.tortetia.litegames.AppLogger2;
import com.huawei.appgallery.packagemanager.impl.install.control.InstallCallback;
import com.tortetia.litegames.InstallMode;
import com.tortetia.litegames.TimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*** A group of split packages. */
public class AppPackageBundle extends BasePackageInfo
{
	private AppPackageBundle()
	{
	}

	// 保存的安装包的列表
	List<SplitInfo> splits;
	// 名字的信息
	List<String> names;
	// 是否自动安装
	boolean autoInstall;

	/**
	 * Setter chain whose fields keep Java defaults (0, false, null) when not set, except mode,
	 * which starts as NORMAL; build copies every one of them into the bundle.
	 */
	public static final class AppPackageBundleBuilder
	{
		private boolean autoInstall;

		private int priority;

		private String title;

		private int versionCode;

		private List<SplitInfo> entries = new ArrayList<SplitInfo>();

		private Object extra;

		private InstallMode mode = InstallMode.NORMAL;

		private int flags;

		private Handler handler;

		private String tag;

		private InstallCallback callback;

		private String packageName;

		private int maxRetry;

		private List<String> names;

		/**
		 * Builds a SplitInfo without adding it to the builder; a null or empty moduleType becomes
		 * the base type, so such a split sorts ahead of the others in build.
		 */
		public SplitInfo createSplit(String name, String moduleType,
			int versionCode, String fileName)
		{
			SplitInfo info = new SplitInfo();
			info.name = name;
			if (TextUtils.isEmpty(moduleType))
			{
				info.moduleType = SplitInfo.BASE_TYPE;
			}
			else
			{
				info.moduleType = moduleType;
			}
			info.versionCode = versionCode;
			info.fileName = fileName;
			return info;
		}

		/** Add a split information */
		public AppPackageBundleBuilder addSplit(String name,
			String moduleType, int versionCode, String fileName)
		{
			// Goes through createSplit so the empty-type default applies; the SplitInfo overload
			// below adds its argument as given.
			SplitInfo info = createSplit(name, moduleType, versionCode,
				fileName);
			entries.add(info);
			return this;
		}

		public AppPackageBundleBuilder addSplit(SplitInfo info)
		{
			entries.add(info);
			return this;
		}

		public AppPackageBundleBuilder setAutoInstall(boolean autoInstall)
		{
			this.autoInstall = autoInstall;
			return this;
		}

		public AppPackageBundleBuilder setTitle(String title)
		{
			this.title = title;
			return this;
		}

		public AppPackageBundle build()
		{
			AppPackageBundle bundle = new AppPackageBundle();
			// 时间戳
			bundle.timestamp = TimeUtil.currentTimestamp();
			bundle.packageName = packageName;
			bundle.title = title;
			bundle.flags = flags;
			bundle.versionCode = versionCode;
			// Sorts the builder's own list in place with a stable sort, so splits of equal rank
			// keep the order they were added in; e.g. feature(v1), base(v5), language(v2) rank 1,
			// 10, 0 and end up as base, feature, language.
			Collections.sort(entries, new SplitPriorityComparator());
			// The list is assigned, not copied, so the bundle and this builder hold the same list
			// object.
			bundle.splits = entries;
			bundle.extra = extra;
			bundle.mode = mode;
			bundle.callback = callback;
			bundle.handler = handler;
			bundle.tag = tag;
			bundle.maxRetry = maxRetry;
			bundle.priority = priority;
			bundle.names = names;
			bundle.autoInstall = autoInstall;
			return bundle;
		}

		public AppPackageBundleBuilder setNames(List<String> names)
		{
			this.names = names;
			return this;
		}

		public AppPackageBundleBuilder setExtra(Object extra)
		{
			this.extra = extra;
			return this;
		}

		public AppPackageBundleBuilder setVersionCode(int versionCode)
		{
			this.versionCode = versionCode;
			return this;
		}

		public AppPackageBundleBuilder setHandler(Handler handler)
		{
			this.handler = handler;
			return this;
		}

		public AppPackageBundleBuilder setPriority(int proirity)
		{
			priority = proirity;
			return this;
		}

		public AppPackageBundleBuilder setTag(String tag)
		{
			this.tag = tag;
			return this;
		}

		public AppPackageBundleBuilder setCallback(InstallCallback callback)
		{
			this.callback = callback;
			return this;
		}

		public AppPackageBundleBuilder setPackageName(String packageName)
		{
			this.packageName = packageName;
			return this;
		}

		public AppPackageBundleBuilder setMaxRetry(int maxRetry)
		{
			this.maxRetry = maxRetry;
			return this;
		}

		public AppPackageBundleBuilder setMode(InstallMode mode)
		{
			this.mode = mode;
			return this;
		}

		public AppPackageBundleBuilder setFlags(int flags)
		{
			this.flags = flags;
			return this;
		}
	}

	/**
	 * One split; toString and parse use the text form name|moduleType|versionCode|fileName.
	 */
	public static class SplitInfo
	{
		private static final String SEPARATOR = "|";

		private static final String SEPARATOR_REGEX = "\\|";

		private static final int MIN_PART_COUNT = 3;

		private static final int FULL_PART_COUNT = 4;

		public static final int STATUS_0 = 0;

		public static final int STATUS_1 = 1;

		public static final int STATUS_2 = 2;

		public static final int STATUS_3 = 3;

		public static final int STATUS_4 = 4;

		public static final int STATUS_5 = 5;

		public static final int STATUS_6 = 6;

		public static final int STATUS_7 = 7;

		public static final int STATUS_8 = 8;

		public static final int STATUS_9 = 9;

		public static final String BASE_TYPE = "base";

		public static final String FEATURE_TYPE = "feature";

		public static final String LANGUAGE_TYPE = "language";

		private static final int INDEX_NAME = 0;

		private static final int INDEX_TYPE = 1;

		private static final int INDEX_VERSION = 2;

		private static final int INDEX_FILE_NAME = 3;

		public String name;

		/** Module type: base, feature or language */
		public String moduleType;

		public int versionCode;

		public String fileName;

		/**
		 * Parses leniently: empty text or fewer than three parts gives null strings and version 0.
		 * "core|base|12|core.apk" fills all four fields. Unlike createSplit, an empty type is kept
		 * as it is.
		 */
		public static SplitInfo parse(String text)
		{
			SplitInfo info = new SplitInfo();
			if (TextUtils.isEmpty(text))
			{
				return info;
			}
			// String.split drops trailing empty parts, so "a|b|3|" yields three parts and no file
			// name.
			String[] parts = text.split(SEPARATOR_REGEX);
			if (parts.length < MIN_PART_COUNT)
			{
				return info;
			}
			info.name = parts[INDEX_NAME];
			info.moduleType = parts[INDEX_TYPE];
			try
			{
				// A non-numeric version is logged and left at 0, which the comparator treats like
				// any version other than 1.
				info.versionCode = Integer.parseInt(parts[INDEX_VERSION]);
			}
			catch (NumberFormatException e)
			{
				AppLogger2.logInfo("InstallApk", "can not parseInt:" + parts[INDEX_VERSION]);
			}
			try
			{
				// With exactly three parts this index is out of range; the caught exception leaves
				// fileName null.
				info.fileName = parts[INDEX_FILE_NAME];
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				AppLogger2.logInfo("InstallApk", "can not split fileName");
			}
			return info;
		}

		@Override
		public String toString()
		{
			return TextUtils.join(SEPARATOR, new String[]
				{ name, moduleType, String.valueOf(versionCode), fileName });
		}
	}

	/** Sorts base splits first, then splits whose version code is 1 */
	private static class SplitPriorityComparator
		implements Comparator<SplitInfo>,
		Serializable
	{
		private static final long serialVersionUID = 2377006361665605363L;

		/**
		 * Scores a split as 10 for the base type plus 1 for version code 1: base v1 = 11, other
		 * base = 10, non-base v1 = 1, all the rest 0.
		 */
		private int priority(SplitInfo packages)
		{
			int v = 0;
			// base first
			if (SplitInfo.BASE_TYPE.equals(packages.moduleType))
			{
				v += 10;
			}
			// version code 1 secondary
			if (packages.versionCode == 1)
			{
				v += 1;
			}
			return v;
		}

		@Override
		public int compare(SplitInfo info1, SplitInfo info2)
		{
			// Higher score sorts first; the subtraction cannot overflow because scores lie between
			// 0 and 11.
			return priority(info2) - priority(info1);
		}
	}
}
