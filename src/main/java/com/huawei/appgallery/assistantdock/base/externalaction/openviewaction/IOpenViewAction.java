/*
 * Base for game-service actions that open a view. It keeps the SafeIntent for subclasses and
 * returns true from isFinishOnResume unless a subclass overrides it.
 */
package com.huawei.appgallery.assistantdock.base.externalaction.openviewaction;

import com.huawei.gamebox.plugin.gameservice.action.IGameServiceAction;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.tortetia.litegames.ExternalActionRegistry.ActivityHost;

public abstract class IOpenViewAction extends IGameServiceAction {

    protected SafeIntent intent;

    public IOpenViewAction(ActivityHost callback, SafeIntent intent) {
        super(callback);
        this.intent = intent;
    }

    public boolean isFinishOnResume() {
        return true;
    }
}
