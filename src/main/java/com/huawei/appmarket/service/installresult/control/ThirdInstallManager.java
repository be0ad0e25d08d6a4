/*
 * Process-wide holder of an install type integer persisted under the "thirdInstall" key of the
 * "thirdInstall" shared preferences. The value is cached in memory after a successful read, with
 * -1 meaning not loaded. When nothing is stored, reads return 0, which both isDefaultType and
 * isThirdInstallAllowed accept.
 */
package com.huawei.appmarket.service.installresult.control;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.AppLogger2;

public class ThirdInstallManager {
	private static final ThirdInstallManager instance = new ThirdInstallManager();
	private int thirdInstalleType = -1;

	private ThirdInstallManager() {}

	public static ThirdInstallManager getInstance() {
		return instance;
	}

	private SharedPreferences getPreferences() {
		Context context = ApplicationWrapper.getInstance().getContext();
		return context.getSharedPreferences("thirdInstall", Context.MODE_PRIVATE);
	}

	public int getInstallType() {
		// While nothing is stored, the cache stays -1, so each call rereads preferences and
		// returns 0.
		if(-1 == thirdInstalleType){
			thirdInstalleType = getPreferences().getInt("thirdInstall", -1);
			AppLogger2.logVerbose("ThirdInstalled", "get Type = " + thirdInstalleType);
			if(-1 == thirdInstalleType){
				return 0;
			}
		}
		return thirdInstalleType;
	}

	public boolean isDefaultType() {
		return getInstallType() == 0;
	}

	public boolean isThirdInstallAllowed() {
		return getInstallType() == 0
				|| getInstallType() == 2;
	}

	public void setInstallType(int type) {
		this.thirdInstalleType = type;
		// The cache is updated first, and commit() then writes synchronously, so a following
		// getInstallType sees the new value even before disk.
		getPreferences().edit().putInt("thirdInstall", type).commit();
	}
}
