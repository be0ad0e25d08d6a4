// Stand-in for HMS Core's SnsOutIntent: the social page to open.
package com.huawei.hms.support.api.entity.sns.json;

import android.content.Intent;

public class SnsOutIntent {
    private final Intent data;

    public SnsOutIntent(Intent data) {
        this.data = data;
    }

    public Intent getIntent() {
        return data;
    }
}
