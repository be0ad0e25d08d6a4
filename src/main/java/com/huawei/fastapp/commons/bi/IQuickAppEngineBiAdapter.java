/*
 * Contract for reporting a launch intent with its app id and source.
 */
package com.huawei.fastapp.commons.bi;

import android.content.Context;
import android.content.Intent;

public interface IQuickAppEngineBiAdapter {
    void reportLaunchIntent(final Context context, Intent intent, String appId, String source);
}
