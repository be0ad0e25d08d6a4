/*
 * Interface to update management. It binds update buttons, tracks a state per package name,
 * controls auto-update, silent-update and notification switches and the network type, and
 * schedules checks using a stored last-check time and interval.
 */
package com.huawei.appgallery.updatemanager.api;

import android.app.PendingIntent;
import android.content.Context;

import com.huawei.appgallery.foundation.ui.framework.widget.button.ButtonStatus;

public interface UpdateManager
{
	void bindUpdateButton(Context context, UpdateButtonType type, ButtonStatus status);
	void setUpdateStatus(String pkgName, int status);
	void setAutoUpdateNetwork(Context context, UpdateManager.UpdateNetworkType type);

	void refreshUpdateState(Context context);

	/**
	 * Network choice for automatic updates. Each constant carries an int code that fromValue maps
	 * back to the constant.
	 */
	public enum UpdateNetworkType
	{
		SHUT_DOWN(0),WIFI(1),
		WIFI_AND_MOBILE_NETWORT(2);

		private UpdateNetworkType(int value)
		{
			this.value = value;
		}

		/**
		 * A total mapping: 0, 1 and 2 give SHUT_DOWN, WIFI and WIFI_AND_MOBILE_NETWORT. Any other
		 * value, such as 5 or -1, also yields SHUT_DOWN instead of throwing.
		 */
		public static UpdateManager.UpdateNetworkType fromValue(int value)
		{
			switch(value)
			{
				case 0:
					return SHUT_DOWN;
				case 1:
					return WIFI;
				case 2:
					return WIFI_AND_MOBILE_NETWORT;
				default:
					return SHUT_DOWN;
			}
		}
		private int value;
	}

	int getUpdateState(String pkgName);
	PendingIntent getPendingIntent(Context context, String pkgName);
	boolean isUpdateInProgress();
	void cancelAllUpdates();
	boolean isAutoUpdateAllowed(Context context);
	long getUpdateInterval(Context context);
	void clearUpdateCache(Context context);

	boolean isAutoUpdateOnWifi(Context context);
	void setUpdateNotifyEnabled(boolean enabled);
	boolean isAutoInstall();

	void setSilentUpdateEnabled(Context context, boolean enabled);
	void setInstallNotifyEnabled(boolean enabled);

	boolean isBatchUpdating();
	void setAutoUpdateEnabled(Context context, boolean enabled);

	void scheduleUpdateCheck(Context context, long interval);
	void startAutoUpdateCheck(Context context);
	PendingIntent getUpdateIntent();
	void setLastCheckTime(Context context, long time);
	void setCheckInterval(Context context, long interval);
	void setUpdateMode(int mode);
	long getLastCheckTime(Context context);
	long getCheckInterval(Context context);

	BatchUpdateButtonState getBatchUpdateButtonState(Context context);
	boolean isUpdateRequired(Context context);
}
