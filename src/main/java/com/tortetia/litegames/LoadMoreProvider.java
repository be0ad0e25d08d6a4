/*
 * Answers getLoadMoreController with whatever its single loadMoreResult field holds.
 */
package com.tortetia.litegames;

public class LoadMoreProvider implements com.huawei.flexiblelayout.services.loadmore.b {
    private com.huawei.flexiblelayout.services.loadmore.a_2 loadMoreResult;

    @Override
    public com.huawei.flexiblelayout.services.loadmore.a_2 getLoadMoreController() {
        return loadMoreResult;
    }
}
