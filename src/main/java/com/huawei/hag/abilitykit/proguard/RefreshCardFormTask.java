package com.huawei.hag.abilitykit.proguard;

import com.huawei.hag.abilitykit.utils.PriorityRunnable;

/**
 * Task that refreshes the card form with the given id
 */
public class RefreshCardFormTask extends PriorityRunnable {
    public final AbilityFormPresenter presenter;
    public final long formId;

    /**
     * RefreshCardFormTask constructs
     *
     * @param presenter presenter
     * @param priority priority
     * @param formId formId
     */
    public RefreshCardFormTask(AbilityFormPresenter presenter, int priority, long formId) {
        super(priority);
        this.presenter = presenter;
        this.formId = formId;
    }

    @Override
    public void run() {
        AbilityKitLog.info("AbilityFormPresenter", "refresh card form id is " + formId);
        // The id is only logged and forwarded. The presenter does the refresh on the thread
        // running this task.
        presenter.requestForm(formId);
    }

}
