// Stand-in for HMS Core's Consent: gives the consent client. The consent service is not on this
// device, so every call fails with CONSENT_UNAVAILABLE (nothing is recorded as signed).
package com.huawei.hms.support.api.consent;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.consent.entity.req.VisitorQueryReq;
import com.huawei.hms.support.api.consent.entity.req.VisitorSignReq;
import com.huawei.hms.support.api.consent.entity.resp.VisitorQueryResp;
import com.huawei.hms.support.api.consent.entity.resp.VisitorSignResp;

public final class Consent {
    /** The code of a call with no consent service. */
    public static final int CONSENT_UNAVAILABLE = 907135000;

    private Consent() {
    }

    public static ConsentClient getConsentClient(Context context) {
        return new ConsentClient() {
            @Override
            public Task<VisitorQueryResp> visitorQuery(String serviceCountry, VisitorQueryReq req) {
                return unavailable();
            }

            @Override
            public Task<VisitorSignResp> visitorSign(String serviceCountry, VisitorSignReq req) {
                return unavailable();
            }

            @Override
            public Task<VisitorSignResp> canSign() {
                return unavailable();
            }
        };
    }

    private static <T> Task<T> unavailable() {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(CONSENT_UNAVAILABLE, "consent service not available")));
        return source.getTask();
    }
}
