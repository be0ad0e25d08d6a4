/*
 * Subclass of RpkLoaderActivityEntry3 that points activityRef at this instance after the parent's
 * onCreate.
 */
package com.huawei.fastapp.app.processManager;

import android.os.Bundle;

public class RpkLoaderActivityEntryPort3 extends RpkLoaderActivityEntry3 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = this;
    }
}
