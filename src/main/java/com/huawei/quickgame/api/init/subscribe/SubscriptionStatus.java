/*
 * Pairs a template id with its status string, as one entry of SubscriptionResult's list. Both
 * fields are null until set.
 */
package com.huawei.quickgame.api.init.subscribe;

public class SubscriptionStatus {
    private String tmplId;
    private String status;

    public String getStatus() {
        return status;
    }

    public String getTmplId() {
        return tmplId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTmplId(String tmplId) {
        this.tmplId = tmplId;
    }
}
