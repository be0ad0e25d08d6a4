/*
 * Handles display-mode changes by running the parent listener's handling first and then sending a
 * broadcast whose action comes from ReceiverNames.
 */
package com.huawei.appgallery.foundation.deviceinfo;

import android.content.Intent;

import com.huawei.appgallery.aguikit.device.HwFoldDisplayModeListener;
import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;
import com.tortetia.litegames.ReceiverNames;

public class HwFoldDeviceDisplayModeListener extends HwFoldDisplayModeListener {
    private void sendDisplayModeBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ReceiverNames.getReceiverName());
        // Setting the package limits delivery to receivers in this app's own package.
        intent.setPackage(ApplicationWrapper.getInstance().getContext().getPackageName());
        ApplicationWrapper.getInstance().getContext().sendBroadcast(intent);
    }

    @Override // com.huawei.appgallery.aguikit.device.HwFoldDisplayModeListener
    public void onScreenDisplayModeChange(int screenDisplayMode) {
        // The parent's handling finishes before the broadcast is sent.
        super.onScreenDisplayModeChange(screenDisplayMode);
        sendDisplayModeBroadcast();
    }
}
