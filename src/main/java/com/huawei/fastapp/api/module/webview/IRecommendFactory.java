package com.huawei.fastapp.api.module.webview;

import android.app.Activity;

/**
 * Hook for similar-app recommendations, registered through RecommendView.setFactory.
 */
public interface IRecommendFactory {

    /**
     * 提供相似应用推荐。
     *
     * @param activity 当前activity页面。
     * @param pageID 页面ID。
     */
    public void onRecommend(Activity activity, int pageID);
}
