/*
 * Lets card script ask for its data to be refreshed: init stores the Vm and a Handler on the main
 * looper, and refreshCardData posts vm.refreshCardData() there, so the refresh runs on the main
 * thread after the call returns; init must run first.
 */
package com.huawei.fastapp.quickcard.ability.impl;

import android.os.Handler;
import android.os.Looper;

import com.huawei.fastapp.quickcard.Vm;
import com.huawei.fastapp.quickcard.ability.framework.MustInit;
import com.huawei.quickcard.annotation.QuickMethod;

public class QuickCardRefreshDataUtils implements MustInit {

    private static final String logTag = "QuickCardRefreshDataUtils";

    private Vm vm;

    private Handler mainHandler;


    @Override
    public void init(Vm vm) {
        this.vm = vm;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @QuickMethod
    public void refreshCardData() {
        mainHandler.post(new Runnable() {
           @Override
            public void run() {
                vm.refreshCardData();
            }
        });
    }
}
