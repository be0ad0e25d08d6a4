// Stand-in for HMS Core's IntentResult: the page to open, with its Status.
package com.huawei.hms.support.api.sns;

import android.content.Intent;

import com.huawei.hms.support.api.client.Result;

public class IntentResult extends Result {
    private final Intent intent;

    public IntentResult(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
