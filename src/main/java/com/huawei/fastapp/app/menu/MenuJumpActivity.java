/*
 * Trampoline activity that passes its launching intent, wrapped in SafeIntent, to QuickAppManager
 * to start the quick app, then finishes itself at once.
 */
package com.huawei.fastapp.app.menu;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.quickapp.QuickAppManager;
import com.huawei.secure.android.common.intent.SafeIntent;

public class MenuJumpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FastLogUtils.iF("MenuJumpActivity", "MenuJumpActivity onCreate");
        SafeIntent intent = new SafeIntent(getIntent());
        QuickAppManager.getInstance().launchFromIntent(getApplicationContext(), intent, null);
        // Finishing inside onCreate means this activity never stays on the back stack.
        SystemUtils.finishSafely(this);
    }
}
