package com.huawei.hag.abilitykit.proguard;

import android.content.Context;
import android.content.Intent;

import com.huawei.hag.abilitykit.entities.AbilityBasicInfo;
import com.huawei.hag.abilitykit.utils.PriorityRunnable;

/**
 * Task that acquires a form through the presenter's ability strategy
 */
public class AcquireFormTask extends PriorityRunnable {
    public final AbilityFormPresenter presenter;
    public final Context context;
    public final Intent intent;
    public final ResponseCallback2 callback;
    public final AbilityBasicInfo info;

    /**
     * AcquireFormTask constructs
     *
     * @param presenter presenter
     * @param priority priority
     * @param context context
     * @param intent intent
     * @param info info
     * @param callback callback
     */
    public AcquireFormTask(AbilityFormPresenter presenter, int priority, Context context, Intent intent,
                           AbilityBasicInfo info, ResponseCallback2 callback) {
        super(priority);
        this.presenter = presenter;
        this.context = context;
        this.intent = intent;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void run() {
        AbilityFormPresenter presenter = this.presenter;
        Context context = this.context;
        Intent intent = this.intent;
        AbilityBasicInfo info = this.info;
        ResponseCallback2 callback = this.callback;
        // A new FormAcquireCallback is built on every run. It copies the acquired form's name and
        // id into info and hands the result to callback. The strategy call starts on the thread
        // running this task.
        presenter.abilityStrategy
            .acquireContentForm(context, intent, new FormAcquireCallback(presenter, info, callback));
    }

}
