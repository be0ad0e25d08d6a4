// Stand-in for HMS Core's GetWalletUiIntentResult (old payment API): the wallet page to open.
package com.huawei.hms.support.api.pay;

import android.app.PendingIntent;

import com.huawei.hms.support.api.client.Status;

public class GetWalletUiIntentResult {
    private final Status status;
    private final PendingIntent pendingIntent;

    public GetWalletUiIntentResult(Status status, PendingIntent pendingIntent) {
        this.status = status;
        this.pendingIntent = pendingIntent;
    }

    public Status getStatus() {
        return status;
    }

    public PendingIntent getPindingIntent() {
        return pendingIntent;
    }
}
