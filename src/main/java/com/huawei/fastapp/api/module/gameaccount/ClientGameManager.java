package com.huawei.fastapp.api.module.gameaccount;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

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
    ClientGameManager(Context context, WXSDKInstance instance) {
        super(context, instance);
    }
}
