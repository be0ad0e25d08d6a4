/*
 * Builds the device locale tag and the OS version string.
 */
package com.tortetia.litegames;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

import java.util.Locale;

/** 设备系统版本相关工具类 */
public class DeviceVersionUtils
{
	public static String getLocaleTag()
	{
		StringBuffer localeTag = new StringBuffer();
		// The language comes from the default Locale but the country comes from the app's resource
		// configuration, so language "zh" and country "CN" give "zh-CN".
		localeTag.append(Locale.getDefault()
				.getLanguage())
			.append("-")
			.append(ApplicationWrapper.getInstance()
				.getContext()
				.getResources()
				.getConfiguration().locale.getCountry());
		return localeTag.toString();
	}
	
	public static String getOsVersion()
	{
		// Falls back to Build.VERSION.RELEASE when DeviceInfo2 reports a null or empty version.
		if (!TextUtils.isEmpty(DeviceInfo2.getInstance().getOsVersion()))
		{
			return DeviceInfo2.getInstance().getOsVersion();
		}
		else
		{
			return Build.VERSION.RELEASE;
		}
	}
}
