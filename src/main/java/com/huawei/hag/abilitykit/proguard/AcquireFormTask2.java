/*
 * Carries the Intent and card info that AbilityFormPresenter prepared onto the priority thread
 * pool. When run, it calls the presenter's strategy to add the form, with a new
 * FormAcquireCallback wrapping the presenter, the ability info and the caller's callback. Results
 * reach the caller through that wrapper.
 */
package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.Intent;

import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

/**
 * 异步获取卡片task
 */
public class AcquireFormTask2 extends PriorityRunnable {
    public final Context context;

    public final Intent intent;

    public final ResponseCallback2 callback;

    public final AbilityBasicInfo abilityInfo;

    public final AbilityFormPresenter presenter;

    public AcquireFormTask2(
            AbilityFormPresenter presenter,
            int level,
            Context context,
            Intent intent,
            AbilityBasicInfo abilityInfo,
            ResponseCallback2 callback) {
        // The level sets this task's priority in PriorityRunnable; the presenter passes 2.
        super(level);
        this.presenter = presenter;
        this.context = context;
        this.intent = intent;
        this.abilityInfo = abilityInfo;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The boolean that acquireForm returns is discarded, so the caller learns the outcome only
        // through the FormAcquireCallback.
        presenter.strategy.acquireForm(context, intent, new FormAcquireCallback(presenter, abilityInfo, callback));
    }
}
