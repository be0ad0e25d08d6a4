package com.huawei.flexiblelayout.services.loadmore;

/**
 * @hide
 * To enable the capability of loading more data for the the FLayout,
 * we need implement the service and register it to support the data loading.
 *
 * To get this service:
 *
 * dataService = engine.getService(LoadMoreService.class);
 *
 */
public interface LoadMoreService {

    /**
     * Register the listener which contains the load-more logic
     * @param loadListener the load listener
     */
    void registerLoadMoreListener(LoadMoreListener loadListener);

    /**
     * get the listener which contains the load-more logic
     * @return the load listener
     */
    LoadMoreListener getLoadMoreListener();

}
