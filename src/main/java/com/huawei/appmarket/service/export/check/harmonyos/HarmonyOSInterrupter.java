/*
 * Adapts the Huawei-or-Honor device check to the Interrupter contract. It always asks to
 * interrupt, runs the check when told to, and reports the check's success as true and its failure
 * as false to the listener.
 */
package com.huawei.appmarket.service.export.check.harmonyos;

import android.content.Context;

import com.tortetia.litegames.Interrupter;

public class HarmonyOSInterrupter extends HuaweiOrHonorDeviceChecker implements Interrupter {

    private Interrupter.Listener listener;

    public HarmonyOSInterrupter(Context context) {
        super(context);
    }

    @Override
    protected void checkSuccess() {
        if (listener != null) {
            listener.onResult(true);
        }
    }

    @Override
    protected void checkFailed() {
        if (listener != null) {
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

    @Override
    public void setListener(Interrupter.Listener listener) {
        // Set this before doInterruption, because a result that arrives with no listener set is
        // dropped.
        this.listener = listener;
    }
}
