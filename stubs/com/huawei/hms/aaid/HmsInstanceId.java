// Stand-in for the HMS push kit's HmsInstanceId: the app instance id (AAID), a random id made once
// and kept in shared preferences, and the push token, which only the push service gives (there is
// none here, so getToken throws ApiException).
package com.huawei.hms.aaid;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

public final class HmsInstanceId {
    /** The code of getToken with no push service. */
    public static final int PUSH_UNAVAILABLE = 907122030;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public Task<AAIDResult> getAAID() {
        SharedPreferences prefs = context.getSharedPreferences("hms_aaid", Context.MODE_PRIVATE);
        String id = prefs.getString("aaid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("aaid", id).apply();
        }
        TaskCompletionSource<AAIDResult> source = new TaskCompletionSource<>();
        source.setResult(new AAIDResult(id));
        return source.getTask();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(new Status(PUSH_UNAVAILABLE, "push service not available"));
    }
}
