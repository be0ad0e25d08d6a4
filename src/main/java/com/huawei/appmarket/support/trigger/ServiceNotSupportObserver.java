/*
 * Callback that ServiceNotSupportTrigger invokes with the activity passed to its refreshResult.
 */
package com.huawei.appmarket.support.trigger;

import android.app.Activity;

public interface ServiceNotSupportObserver {
    void onServiceNotSupport(Activity activity);
}
