// Stand-in for the HMS game kit's JosApps: gives the kit's start-up client. No game server can be
// reached here; starting the kit succeeds and has nothing to do.
package com.huawei.hms.jos;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public final class JosApps {
    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return getJosAppsClient(activity, null);
    }

    public static JosAppsClient getJosAppsClient(Activity activity, AuthHuaweiId huaweiId) {
        return new JosAppsClient() {
            @Override
            public Task<Void> init() {
                TaskCompletionSource<Void> source = new TaskCompletionSource<>();
                source.setResult(null);
                return source.getTask();
            }

            @Override
            public Task<Void> init(AppParams appParams) {
                return init();
            }

            @Override
            public void setSubAppId(String subAppId) throws ApiException {
                if (subAppId == null || subAppId.isEmpty()) {
                    throw new ApiException(new Status(7006, "empty sub app id"));
                }
            }
        };
    }
}
