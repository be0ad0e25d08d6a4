/*
 * Base class for the handlers that ViewAction creates by reflection for a URI. It keeps the
 * creating action and the activity host for jump to use. Subclasses need a public constructor with
 * this exact two-argument signature, or ViewAction cannot instantiate them.
 */
package com.huawei.gamebox.service.actions;

import androidx.annotation.NonNull;

import com.tortetia.litegames.ExternalAction;
import com.tortetia.litegames.ExternalActionRegistry.ActivityHost;

public abstract class ViewActionJumper {
    /**
     * The host whose intent is handled; subclasses use it to read the intent and calling package
     * and to finish the activity.
     */
    protected ActivityHost callback;
    protected ExternalAction viewAction;

    public abstract void jump();

    public ViewActionJumper(@NonNull ExternalAction externalAction, @NonNull ActivityHost activityHost) {
        this.viewAction = externalAction;
        this.callback = activityHost;
    }
}
