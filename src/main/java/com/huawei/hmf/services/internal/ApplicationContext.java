package com.huawei.hmf.services.internal;

import android.content.Context;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

/**
 * The application context for the module framework's classes, as the Application set it in
 * {@link ApplicationWrapper}.
 */
public final class ApplicationContext {
    private ApplicationContext() {
    }

    public static Context getContext() {
        return ApplicationWrapper.getInstance().getContext();
    }
}
