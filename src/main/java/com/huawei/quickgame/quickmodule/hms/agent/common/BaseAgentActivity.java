/*
 * Base Activity that wraps its launch Intent in a SafeIntent. During onCreate it asks for a
 * title-less window with a translucent status bar, and makes it full screen when the Intent's
 * should_be_fullscreen extra is true.
 */
package com.huawei.quickgame.quickmodule.hms.agent.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.fastapp.utils.FastLogUtils;
import com.huawei.fastapp.utils.SystemUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * Base Activity
 */
public class BaseAgentActivity extends Activity {
    private void setupTransparentWindow() {
        try {
            Intent intent = getIntent();
            // The extra is read only when the Intent parses without error. Otherwise the window
            // stays non-fullscreen.
            if (intent != null && !SystemUtils.hasParseException(intent)) {
                boolean shouldBeFillScreen = intent.getBooleanExtra("should_be_fullscreen", false);
                if (shouldBeFillScreen) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            // Window features must be requested before content is set, which is why this runs from
            // onCreate. A failure is only logged.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {
            FastLogUtils.w("requestActivityTransparent failed.");
        }
    }

    @Override
    public Intent getIntent() {
        // Each call returns a new wrapper, so every extra read in this class goes through
        // SafeIntent.
        return new SafeIntent(super.getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTransparentWindow();
    }
}
