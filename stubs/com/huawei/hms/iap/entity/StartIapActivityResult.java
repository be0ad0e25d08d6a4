// Stand-in for the in-app purchases kit's StartIapActivityResult: the purchases page to open.
package com.huawei.hms.iap.entity;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.api.client.Status;

public class StartIapActivityResult extends IapResult {
    private final Intent intent;

    public StartIapActivityResult(Status status, Intent intent) {
        super(status);
        this.intent = intent;
    }

    /** Opens the purchases page, when there is one. */
    public void startActivity(Activity activity) {
        if (intent != null && activity != null) {
            activity.startActivity(intent);
        }
    }
}
