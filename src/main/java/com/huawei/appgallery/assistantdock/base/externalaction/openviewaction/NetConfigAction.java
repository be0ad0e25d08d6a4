/*
 * Sends the user to the wireless settings screen and closes the host. onAction opens the settings,
 * then finishes the host when it is an Activity.
 */
package com.huawei.appgallery.assistantdock.base.externalaction.openviewaction;

import android.app.Activity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ExternalActionRegistry.ActivityHost;
import com.tortetia.litegames.NetConfigUtils;

public class NetConfigAction extends IOpenViewAction {

    public static final String ACTION_NET_CONFIG = "com.huawei.gamebox.ACTION_NET_CONFIG";

    public NetConfigAction(ActivityHost callback, SafeIntent intent) {
        super(callback, intent);
    }
    
    private void dispatchGuideConnectNetwork() {
        // A host that is not an Activity gets no effect. Settings are opened before finish, so the
        // launch comes from a still-running activity.
        if (callback instanceof Activity) {
            NetConfigUtils.openWirelessSettings((Activity) callback);
            ((Activity) callback).finish();
        }
    }

    @Override
    public void onAction() {
        dispatchGuideConnectNetwork();
    }
}
