/*
 * Base for jumpers whose subclasses perform a jump in doJump through the activity host given to
 * the constructor.
 */
package com.huawei.gamebox.service.actions;

import androidx.annotation.NonNull;

import com.tortetia.litegames.ExternalActionRegistry;

abstract public class IViewActionJumper {
    private static final String TAG = "IViewActionJumper";
    protected ExternalActionRegistry.ActivityHost callback;

    public IViewActionJumper(@NonNull ExternalActionRegistry.ActivityHost callBack) {
        this.callback = callBack;
    }

    public abstract void doJump();
}
