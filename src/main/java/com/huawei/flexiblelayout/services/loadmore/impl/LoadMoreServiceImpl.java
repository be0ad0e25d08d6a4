/*
 * Holds a single load-more listener, and the getter returns whichever listener was last
 * registered, or null before any registration.
 */
package com.huawei.flexiblelayout.services.loadmore.impl;

import com.huawei.flexiblelayout.services.loadmore.LoadMoreListener;
import com.huawei.flexiblelayout.services.loadmore.LoadMoreService;

/**
 * @hide
 * LoadMoreServiceImpl with a single LoadMoreListener
 *
 */
public class LoadMoreServiceImpl implements LoadMoreService {
    private LoadMoreListener mLoadMoreListener;

    @Override
    public LoadMoreListener getLoadMoreListener() {
        return mLoadMoreListener;
    }

    @Override
    public void registerLoadMoreListener(LoadMoreListener loadListener) {
        // A new registration replaces the previous listener instead of adding to it.
        mLoadMoreListener = loadListener;
    }
}
