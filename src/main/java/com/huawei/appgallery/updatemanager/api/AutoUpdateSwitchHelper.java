/*
 * Handles changes to the auto-update switch. For a legacy self-preinstalled package, the user's
 * choice is written straight to the pre-update setting. For any other package, turning the switch
 * on is undone: the setting is forced off, the switch is unchecked and a failure toast appears.
 * Turning it off just clears the setting.
 */
package com.huawei.appgallery.updatemanager.api;

import android.content.Context;
import android.widget.CompoundButton;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.DeviceInfo2;
import com.tortetia.litegames.PackageTypeHelper;
import com.tortetia.litegames.PreUpdateSettings;
import com.tortetia.litegames.StringIds2;
import com.tortetia.litegames.ToastManager;
import com.tortetia.litegames.UpdateManagerSingleton;

public class AutoUpdateSwitchHelper {
    private CompoundButton autoUpdateSwitch;

    public AutoUpdateSwitchHelper(Context context, CompoundButton compoundButton) {
        this.autoUpdateSwitch = compoundButton;
    }

    /**
     * Clears the setting first, then unchecks the switch if one was given, so the switch does not
     * stay on while the setting is off. The toast uses the application context, not the one passed
     * to the constructor.
     */
    private void revertSwitch() {
        PreUpdateSettings.setPreUpdateEnabled(false);
        CompoundButton compoundButton = this.autoUpdateSwitch;
        if (compoundButton != null) {
            compoundButton.setChecked(false);
        }
        ToastManager.makeText(ApplicationWrapper.getInstance().getContext(), StringIds2.auto_update_open_failed, 0).show();
    }

    // Auto update cannot be turned on here: an attempt to enable it is reverted.
    private void handleSwitchFailure(boolean isChecked) {
        if (isChecked) {
            UpdateManagerSingleton.INSTANCE.info("OpenAutoUpdateSwitch", "can not open auto update,emuiVersion:" + DeviceInfo2.getInstance().getEmuiVersion());
            revertSwitch();
            return;
        }
        // A switch-off needs no revert or toast; the setting is simply cleared.
        PreUpdateSettings.setPreUpdateEnabled(false);

    }

    public void onSwitchChanged(boolean isChecked) {
        // Only this package type keeps the choice as given; elsewhere, for example, checking the
        // switch ends with it unchecked and the failure toast shown.
        if (!PackageTypeHelper.isSelfPreinstalledLegacy()) {
            handleSwitchFailure(isChecked);
        } else {
            PreUpdateSettings.setPreUpdateEnabled(isChecked);
        }
    }
}
