/*
 * Before running PrivateRpkLoaderActivityEntry.onCreate, stores this activity in activityRef and
 * sets packageNameKey to launcher0Key. If the intent is null or fails to parse, it only logs and
 * skips the base onCreate.
 */
package com.huawei.fastapp.app.processManager;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;

public class RpkLoaderActivityEntry0 extends PrivateRpkLoaderActivityEntry {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FastLogUtils.iF("RpkLoaderActivityEntry0", "onCreate");
        activityRef = this;
        packageNameKey = ProcessUtils.launcher0Key;
        Intent i = getIntent();
        if (i == null || SystemUtils.hasParseException(i)) {
            FastLogUtils.eF("RpkLoaderActivityEntry0", "null == i ");
            return;
        }
        // Reached only with a readable intent, when both fields are already set for the base
        // class.
        super.onCreate(savedInstanceState);
    }
}
