// Stand-in for HMS Core's Sns (social service): gives the social client. The social service is
// not on this device, so every call fails with SNS_UNAVAILABLE.
package com.huawei.hms.support.api.sns.json;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.sns.UserUnreadMsg;
import com.huawei.hms.support.api.entity.sns.internal.SnsSendMsgIntentReq;
import com.huawei.hms.support.api.entity.sns.internal.UiIntentReq;
import com.huawei.hms.support.api.entity.sns.internal.UserUnreadMsgReq;
import com.huawei.hms.support.api.entity.sns.json.SnsOutIntent;

public final class Sns {
    /** The code of a call that the missing social service cannot serve. */
    public static final int SNS_UNAVAILABLE = 907135000;

    private Sns() {
    }

    public static SnsClient getSnsClient(Context context, SnsOptions options) {
        return new SnsClient() {
            @Override
            public Task<SnsOutIntent> sendMsgIntent(SnsSendMsgIntentReq req, String transactionId) {
                return unavailable();
            }

            @Override
            public Task<SnsOutIntent> getUiIntent(UiIntentReq req, String transactionId) {
                return unavailable();
            }

            @Override
            public Task<UserUnreadMsg> getUserCount(UserUnreadMsgReq req, String transactionId) {
                return unavailable();
            }
        };
    }

    private static <T> Task<T> unavailable() {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(SNS_UNAVAILABLE, "social service not available")));
        return source.getTask();
    }
}
