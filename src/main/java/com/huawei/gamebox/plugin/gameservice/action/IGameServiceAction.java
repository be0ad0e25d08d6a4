/*
 * Abstract base for game-service actions built on ExternalAction. It passes the activity host up
 * and adds empty onResume, onStop and doFinish hooks for subclasses to override.
 */
package com.huawei.gamebox.plugin.gameservice.action;

import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry;

public abstract class IGameServiceAction extends ExternalAction {

    public IGameServiceAction(ExternalActionRegistry.ActivityHost activityHost) {
        super(activityHost);
    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void doFinish() {

    }
}
