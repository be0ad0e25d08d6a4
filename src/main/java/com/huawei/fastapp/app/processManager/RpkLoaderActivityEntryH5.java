package com.huawei.fastapp.app.processManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.ProcessUtils;
import com.huawei.fastapp.utils.SystemUtils;

/**
 * Registers this H5 activity, clears the pending-start flag and sets the package key before the
 * intent check, so they run even when the intent is rejected.
 */
public class RpkLoaderActivityEntryH5 extends PrivateRpkLoaderActivityEntry {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        FastLogUtils.d("RpkLoaderActivityEntry5", "onCreate");
        H5ActivityManager.getInstance().putActivity(this);
        H5ActivityManager.getInstance().unmarkActivityStarting();
        activityRef = this;
        packageNameKey = ProcessUtils.h5Key;
        Intent intent = getIntent();
        if (intent == null || SystemUtils.hasParseException(intent)) {
            FastLogUtils.e("RpkLoaderActivityEntry5", "null == intent ");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        FastLogUtils.d("RpkLoaderActivityEntry5", "onDestroy");
        super.onDestroy();
        // Falls back to getRpkPackageName when packageName is empty. Removal only happens if
        // this instance is still the registered one, so a newer activity for the same package
        // stays.
        String mPackageName =
                TextUtils.isEmpty(packageName) ? getRpkPackageName() : packageName;
        H5ActivityManager.getInstance().removeActivityIfCurrent(mPackageName, this);
    }
}
