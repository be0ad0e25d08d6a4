// Stand-in for the in-app purchases kit's IsEnvReadyResult: whether purchases can be made here.
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class IsEnvReadyResult extends IapResult {
    public IsEnvReadyResult(Status status) {
        super(status);
    }
}
