package com.huawei.appgallery.internal.servicetype;

import android.app.Activity;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

/**
 * Answers which store service type (app center, game center, ...) the app and its screens run as.
 */
public interface IServiceType extends IApi {
    /**
     * @return the service type the app runs as by default
     */
    int getDefaultServiceType();

    /**
     * @param currentActivity the screen asking, may be null
     * @return the service type of that screen
     */
    int getServiceType(Activity currentActivity);

    /**
     * @param type a service type
     * @return whether the type is one of the store's built-in centers
     */
    boolean isInnerCenterServiceType(int type);
}
