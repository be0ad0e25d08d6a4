/*
 * Holds the per-template statuses passed to ISubscriptionCallback.onSuccess after a subscription
 * request. The list is null until set.
 */
package com.huawei.quickgame.api.init.subscribe;

import java.util.List;

public class SubscriptionResult {
    private List<SubscriptionStatus> subscriptionStatuses;

    public List<SubscriptionStatus> getSubscriptionStatuses() {
        return subscriptionStatuses;
    }

    public void setSubscriptionStatuses(List<SubscriptionStatus> subscriptionStatuses) {
        this.subscriptionStatuses = subscriptionStatuses;
    }
}
