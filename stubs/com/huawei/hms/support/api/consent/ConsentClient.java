// Stand-in for HMS Core's ConsentClient: the user-agreement consent service. See Consent.
package com.huawei.hms.support.api.consent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.consent.entity.req.VisitorQueryReq;
import com.huawei.hms.support.api.consent.entity.req.VisitorSignReq;
import com.huawei.hms.support.api.consent.entity.resp.VisitorQueryResp;
import com.huawei.hms.support.api.consent.entity.resp.VisitorSignResp;

public interface ConsentClient {
    Task<VisitorQueryResp> visitorQuery(String serviceCountry, VisitorQueryReq req);

    Task<VisitorSignResp> visitorSign(String serviceCountry, VisitorSignReq req);

    Task<VisitorSignResp> canSign();
}
