/*
 * On each received broadcast, reads the current network type from NetworkUtil and queues a runner
 * on the Cocos GL thread to report it to native code.
 */
package com.cocos.game;

import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

import org.cocos2dx.lib.Cocos2dxHelper;

import com.tortetia.litegames.NetworkUtil;

public class NetworkStateReceiver extends SafeBroadcastReceiver {
    @Override
    public final void onReceiveMsg(Context context, Intent intent) {
        String networkStatus = NetworkUtil.getNetworkType(context);
        Cocos2dxHelper.runOnGLThread(new NetworkStateReceiver$Runner(networkStatus));
    }
}
