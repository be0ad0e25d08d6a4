/*
 * Checks the incoming intent, removes two load extras from it and passes the rest to
 * QuickAppManager.launchFromIntent. With the RpkShortAction action, the activity finishes right
 * after that call. With any other action, it hands this::finish to the call as the callback
 * instead. onPause turns off the transition animation for the non-short case.
 */
package com.huawei.fastapp.app.processManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fastapp.app.base.activity.SafeActivity;
import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.quickapp.QuickAppManager;

public class RpkLoaderActivityEntry extends SafeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // A null intent, or one that fails to parse, ends the activity before any launch.
        if (i == null || SystemUtils.hasParseException(i)) {
            FastLogUtils.eF("RpkLoaderActivityEntry", "getIntent() == null");
            SystemUtils.finishSafely(this);
            return;
        }
        Intent intent = new SafeIntent(i);

        // Removed before launching, so values the caller put under these keys are not passed on.
        intent.removeExtra("rpk_load_path");
        intent.removeExtra("rpk_load_hash");
        if (TextUtils.equals(intent.getAction(), "com.huawei.fastapp.app.RpkShortAction")) {
            FastLogUtils.iF("RpkLoaderActivityEntry", "new jump activity");
            QuickAppManager.getInstance().launchFromIntent(this, intent, null);
            SystemUtils.finishSafely(this);
        } else {
            FastLogUtils.iF("RpkLoaderActivityEntry", "old jump activity");
            QuickAppManager.getInstance().launchFromIntent(this, intent, this::finish);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent intent = new SafeIntent(getIntent());
        if (TextUtils.equals(intent.getAction(), "com.huawei.fastapp.app.RpkShortAction")) {
            FastLogUtils.iF("RpkLoaderActivityEntry", "old jump onPause");
        } else {
            // Outside the short action, the pause runs with no transition animation.
            overridePendingTransition(0, 0);
        }
    }
}
