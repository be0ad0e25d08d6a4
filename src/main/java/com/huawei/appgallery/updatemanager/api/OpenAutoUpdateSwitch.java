/*
 * Applies a switch's checked state to the pre-update setting in PreDownloadUtils. For a system app
 * the state is stored directly. For any other app, turning it on is refused: the setting is forced
 * off, the switch is unchecked and a toast is shown. Turning it off just stores false.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;
import android.widget.CompoundButton;

import com.huawei.appgallery.aguikit.emui.EMUISupportUtil;
import com.huawei.appgallery.foundation.pm.PackageManager;
import com.huawei.appgallery.updatemanager.R;
import com.huawei.appgallery.updatemanager.UpdateManagerLog;
import com.huawei.appgallery.updatemanager.impl.autoupdate.PreDownloadUtils;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.huawei.appmarket.support.util.Toast;

public class OpenAutoUpdateSwitch {

    private static final String TAG = "OpenAutoUpdateSwitch";

    /**
     * May be null, in which case only the setting and the toast change.
     */
    private CompoundButton button;

    public OpenAutoUpdateSwitch(Context context, CompoundButton button) {
        this.button = button;
    }

    /**
     * 不能开启自动更新
     */
    private void canNotOpenAutoUpdate() {
        //设备不支持自动更新
        PreDownloadUtils.setOpenPreUpdate(false);
        if (this.button != null) {
            this.button.setChecked(false);
        }
        // Uses the application context, so the toast does not depend on the switch's own context.
        Toast.makeText(ApplicationWrapper.getInstance().getContext(), R.string.updatemanager_settings_auto_update_switchbutton_toast, 0).show();
    }

    public void setCheck(boolean isChecked) {
        if (!PackageManager.isSystemApp()) {		//如果不是系统应用
            openAutoUpdate(isChecked);
        } else {
            PreDownloadUtils.setOpenPreUpdate(isChecked);
        }
    }

    private void openAutoUpdate(final boolean isChecked) {
        if (isChecked) {
            UpdateManagerLog.LOG.i(TAG, "can not open auto update,emuiVersion:"+EMUISupportUtil.getInstance().getEmuiVersion());
            // Every request to enable on a non-system app ends here. The EMUI version is only
            // logged and does not change the outcome.
            canNotOpenAutoUpdate();
        } else {
            PreDownloadUtils.setOpenPreUpdate(false);
        }
    }
}
