package com.huawei.hmf.services;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * A module's own start-up: {@link #register()} runs the module's registrations at bootstrap and
 * gives its API set; {@link #initialize()} runs when the module is first looked up.
 */
public abstract class ModuleProvider {
    private ApiSet apiSet;

    void setApiSet(ApiSet apiSet) {
        this.apiSet = apiSet;
    }

    /**
     * @return the API set that the module's bootstrap gave
     */
    protected ApiSet register() {
        return apiSet;
    }

    protected void initialize() {
    }

    /**
     * @return the application context
     */
    protected Context getContext() {
        return ApplicationWrapper.getInstance().getContext();
    }
}
