/*
 * ActivityStarter that builds a RecommendSection for the given activity and applies the requested
 * app mode to its layout.
 */
package com.tortetia.litegames;

import android.app.Activity;

import com.huawei.fastapp.api.module.webview.ActivityStarter;
import com.huawei.fastapp.app.recommend.view.RecommendSection;

public class RecommendWebViewHook implements ActivityStarter {
    @Override
    public void start(Activity activity, int appMode) {
        new RecommendSection(activity).applyLayoutMode(appMode);
    }
}
