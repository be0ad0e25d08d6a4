// Stand-in for the in-app purchases kit's IsSandboxActivatedResult: whether the user and the app
// are in the test sandbox (neither is, here).
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class IsSandboxActivatedResult extends IapResult {
    private final boolean sandboxUser;
    private final boolean sandboxApk;
    private final String versionInApk;
    private final String versionFrMarket;

    public IsSandboxActivatedResult(Status status, boolean sandboxUser, boolean sandboxApk, String versionInApk,
            String versionFrMarket) {
        super(status);
        this.sandboxUser = sandboxUser;
        this.sandboxApk = sandboxApk;
        this.versionInApk = versionInApk;
        this.versionFrMarket = versionFrMarket;
    }

    public Boolean getIsSandboxUser() {
        return sandboxUser;
    }

    public Boolean getIsSandboxApk() {
        return sandboxApk;
    }

    public String getVersionInApk() {
        return versionInApk;
    }

    public String getVersionFrMarket() {
        return versionFrMarket;
    }
}
