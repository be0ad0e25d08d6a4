/*
 * Provides the load-more controller held in its field. The getter returns that field exactly as
 * stored.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.services.loadmore.LoadMoreController;
import com.huawei.flexiblelayout.services.loadmore.LoadMoreControllerProvider;

/**
 * 持有加载更多控制器
 */

public class LoadMoreHolder implements LoadMoreControllerProvider {

    private LoadMoreController loadMoreController;

    /**
     * 获取加载更多控制器
     */

    @Override
    public LoadMoreController getLoadMoreController() {
        return this.loadMoreController;
    }
}
