package com.huawei.quickapp.init;

import android.app.Application;

/**
 * Supplies the host's service token for reports. An empty or null token means none.
 */
public interface ServiceTokenProvider {
    String getServiceToken(Application application);
}
