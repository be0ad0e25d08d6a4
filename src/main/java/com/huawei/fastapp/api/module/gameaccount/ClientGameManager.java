package com.huawei.fastapp.api.module.gameaccount;

import android.content.Context;

import com.huawei.quickapp.framework.QASDKInstance;

/**
 * Adds nothing to BaseGameManager. Its package-private constructor limits creation to this
 * package.
 */
public class ClientGameManager extends BaseGameManager {

    /**
     * Create the client game manager
     *
     * @param context The Android-Context context
     * @param instance The weex instance
     */
    public ClientGameManager(Context context, QASDKInstance instance) {
        super(context, instance);
    }
}
