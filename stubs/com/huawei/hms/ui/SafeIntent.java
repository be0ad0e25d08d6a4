// Stand-in for HMS Core's own SafeIntent (com.huawei.hms.ui): the same guarded Intent as the
// security SDK's SafeIntent.
package com.huawei.hms.ui;

import android.content.Intent;

public class SafeIntent extends com.huawei.secure.android.common.intent.SafeIntent {
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
