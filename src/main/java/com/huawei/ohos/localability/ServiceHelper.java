package com.huawei.ohos.localability;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.List;

import ability.local.internal.bridge.service.helper.AbilityBridge;

/**
 * The helper class for separate service.
 *
 */
public class ServiceHelper {
    /**
     * Connect ability.
     *
     * @param context The invoking environment.
     * @param intent Specifies some description about the ability.
     * @param serviceConnection A callback interface used to check whether the service has connected.
     *
     * @return Returns the connection result.
     */
    public static boolean connectAbility(Context context, Intent intent, ServiceConnection serviceConnection) {
        // Disconnecting later unbinds through Context.unbindService, so keep this same
        // ServiceConnection instance and pass it to disconnectAbility.
        return AbilityBridge.connectAbility(context, intent, serviceConnection);
    }

    /**
     * Disconnect from ability.
     *
     * @param context The invoking environment.
     * @param serviceConnection A callback interface used to check whether the service has disconnected.
     */
    public static void disconnectAbility(Context context, ServiceConnection serviceConnection) {
        // A null context is rejected with an IllegalArgumentException and a message, instead of
        // the NullPointerException the unbind call would raise.
        if (context == null) {
            throw new IllegalArgumentException("context is null, can't disconnect ability");
        }

        // Android throws IllegalArgumentException if this connection is not currently bound, for
        // example on a second disconnect.
        context.unbindService(serviceConnection);
    }

    /**
     * Query the ability information list which supports a specific intent.
     *
     * @param intentAction Specifies some description about the ability.
     *
     * @return Returns the ability information list.
     */
    public static List<Intent> queryAbilities(String intentAction) {
        return AbilityBridge.queryAbilities(intentAction);
    }

    /**
     * Start an ability.
     *
     * @param abilityInstance The invoking environment.
     * @param intent Target ability to start
     */
    public static void startAbility(Context abilityInstance, Intent intent) {
        AbilityBridge.startAbility(abilityInstance, intent);
    }
}
