/*
 * Applies the auto-update switch to AutoUpdateSettings. A system app stores whatever the user
 * chose. Any other app may only turn the feature off: an attempt to turn it on is logged, the
 * switch is set back to off, and a toast reports the failure.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;
import android.widget.CompoundButton;

import com.huawei.gamebox.AppContextHolder;
import com.huawei.gamebox.AutoUpdateSettings;
import com.huawei.gamebox.EmuiSupportUtil;
import com.huawei.gamebox.LogManager;
import com.huawei.gamebox.SystemAppChecker;
import com.huawei.gamebox.ToastUtils;
import com.huawei.gamebox.UpdateManagerResources;

public class AutoUpdateSwitchController
{
	private static final String TAG = "OpenAutoUpdateSwitch";

	private CompoundButton switchView;

	/**
	 * The context argument is not kept; only the switch is stored, and it may be null.
	 */
	public AutoUpdateSwitchController(Context context, CompoundButton swithcView)
	{
		this.switchView = swithcView;
	}

	public void onSwitchChanged(boolean isChecked)
	{
		// For a non-system app, isChecked true goes through handleOpenRequest to revertSwitch, and
		// isChecked false stores false. Either way, the stored setting ends up false.
		boolean isSystem = SystemAppChecker.isSystemApp();
		//非系统应用不能打开自更新
		if(!isSystem)
		{
            handleOpenRequest(isChecked);
		}
		else
		{
			AutoUpdateSettings.setAutoUpdateEnabled(isChecked);
		}
	}

	/***
	 * 处理打开自更新
	 * @param isChecked
	 */
	private void handleOpenRequest(boolean isChecked)
	{
		//开开关
		if(isChecked)
		{
			LogManager.INSTANCE.info(TAG, "can not open auto update,emuiVersion:" + EmuiSupportUtil.getInstance().getEmuiVersion());
			revertSwitch();
		}
		else
		{
			AutoUpdateSettings.setAutoUpdateEnabled(false);
		}
	}
	/***
	 * 错误提示，开关还原
	 */
	private void revertSwitch()
	{
		// The setting is stored as false before the view is touched, so it is off even when
		// switchView is null.
		AutoUpdateSettings.setAutoUpdateEnabled(false);
		if(this.switchView != null)
		{
			this.switchView.setChecked(false);
		}
		ToastUtils.makeText(AppContextHolder.getInstance().getContext(),
				UpdateManagerResources.string.auto_update_open_failed, 0).show();
	}
}
