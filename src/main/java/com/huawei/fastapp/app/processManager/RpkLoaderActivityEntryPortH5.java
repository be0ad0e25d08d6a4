/*
 * Sets activityRef after RpkLoaderActivityEntryH5.onCreate returns, even when that method stopped
 * early on a bad intent.
 */
package com.huawei.fastapp.app.processManager;

import android.os.Bundle;

public class RpkLoaderActivityEntryPortH5 extends RpkLoaderActivityEntryH5 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
    }
}
