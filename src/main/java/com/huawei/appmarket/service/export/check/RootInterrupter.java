/*
 * Adapts RootChecker to the Interrupter contract. needInterruption always returns true,
 * doInterruption starts the check, and the check's success and failure hooks are passed to the
 * registered listener as true or false.
 */
package com.huawei.appmarket.service.export.check;

import android.content.Context;

import com.tortetia.litegames.Interrupter;

public class RootInterrupter extends RootChecker implements Interrupter {

    private Listener listener;

    public RootInterrupter(Context context) {
        super(context);
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void checkSuccess() {
        // With no listener set, the result is dropped.
        if (null != listener) {
            listener.onResult(true);
        }
    }

    @Override
    protected void checkFailed() {
        if (null != listener) {
            listener.onResult(false);
        }
    }

    @Override
    public boolean needInterruption() {
        return true;
    }

    @Override
    public void doInterruption() {
        doCheck();
    }
}
