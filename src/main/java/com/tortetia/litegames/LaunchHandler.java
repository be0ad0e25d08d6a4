/*
 * Contract for a launcher that reports whether it can open a loader info or handle an agent
 * resource, then launches with a callback.
 */
package com.tortetia.litegames;

import android.content.Context;
import android.content.Intent;

public interface LaunchHandler {
    BaseComponent getLauncher();

    boolean canOpen(com.huawei.fastapp.app.bean.LoaderInfo paramLoaderInfo, Context paramContext);

    boolean canHandle(AgentResource paramIAgentResource, Context paramContext);

    void launch(Context paramContext, Intent paramIntent, AgentResource paramIAgentResource, LaunchCallback paramLaunchCallback);

    interface LaunchCallback {
    }
}
