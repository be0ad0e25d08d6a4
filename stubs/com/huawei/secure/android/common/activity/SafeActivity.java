// Stand-in for the security SDK's SafeActivity: an Activity whose launch intent is handed out as
// a SafeIntent, so reading bad extras cannot crash it.
package com.huawei.secure.android.common.activity;

import android.app.Activity;
import android.content.Intent;

import com.huawei.secure.android.common.intent.SafeIntent;

public class SafeActivity extends Activity {
    @Override
    public Intent getIntent() {
        Intent intent = super.getIntent();
        return intent == null || intent instanceof SafeIntent ? intent : new SafeIntent(intent);
    }
}
