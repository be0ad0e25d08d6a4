/*
 * Runs on the GL thread and forwards the network type string to nativeOnNetworkStatusChange.
 */
package com.cocos.game;

import com.huawei.fastapp.utils.FastLogUtils;

public final class NetworkStateReceiver$Runner implements Runnable {
    public final String networkStatus;

    public NetworkStateReceiver$Runner(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    @Override
    public final void run() {
        // When native code is not ready, the change is logged as an error and lost, not retried.
        if (!JNI.nativeReady) {
            FastLogUtils.eF("NetworkStateReceiver", "detect game not running before call nativeOnNetworkStatusChange");
            return;
        }

        JNI.nativeOnNetworkStatusChange(this.networkStatus);
    }
}
