/*
 * Module API contract that passes an Activity to its implementation through bindActivity.
 */
package com.huawei.appgallery.detail.detailbase.api.dependent;

import android.app.Activity;

import com.huawei.appgallery.foundation.apikit.method.module.IApi;

public interface DetailActivityService extends IApi {
    void bindActivity(Activity activity);
}
