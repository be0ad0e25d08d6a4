package com.huawei.ohos.localability;

import android.app.ActivityOptions;

/**
 * ActivityOptionsProvider
 *
 */
public interface ActivityOptionsProvider {
    /**
     * get the default activity options
     *
     * @return ActivityOptions
     */
    ActivityOptions getDefaultActivityOptions();

    /**
     * get activity options according to the bundle
     *
     * @param bundle the bundle
     * @return ActivityOptions
     */
    ActivityOptions getActivityOptions(String bundle);
}
