/*
 * Wraps a BaseLoaderActivity in a final field so it can be handed over as a
 * LaunchHandler.LaunchCallback.
 */
package com.huawei.fastapp.app;

import com.tortetia.litegames.LaunchHandler;

public final class BaseLoaderActivityHolder implements LaunchHandler.LaunchCallback {
    public final BaseLoaderActivity activity;

    public BaseLoaderActivityHolder(BaseLoaderActivity activity) {
        this.activity = activity;
    }
}
