package com.huawei.fastapp.app.recommend.factory;

import android.app.Activity;

import com.huawei.fastapp.api.module.webview.IRecommendFactory;
import com.huawei.fastapp.app.recommend.view.RecommendSection;

/**
 * Factory that decorates an activity with recommended rpks
 */

public class AutoRecommendFactory implements IRecommendFactory {
    @Override
    public void onRecommend(Activity activity, int displayMode) {
        // The constructor binds the activity's views and sizes the grid. applyLayoutMode then picks
        // the layout and may start loading.
        new RecommendSection(activity).applyLayoutMode(displayMode);
    }
}
