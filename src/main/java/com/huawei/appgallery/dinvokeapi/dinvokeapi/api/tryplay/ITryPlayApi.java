package com.huawei.appgallery.dinvokeapi.dinvokeapi.api.tryplay;

import android.content.Context;

/**
 * Starts a game's try-play from an outside call.
 */
public interface ITryPlayApi {
    /**
     * @param context the caller's context
     * @param action what the caller asks for
     * @param params the call's parameters as JSON
     * @return the outcome as a string for the caller
     */
    String play(Context context, String action, String params);
}
