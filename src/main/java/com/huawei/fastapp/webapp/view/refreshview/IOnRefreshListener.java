package com.huawei.fastapp.webapp.view.refreshview;

import android.view.View;

/**
 * Told when the user pulls a PullToRefreshBase down far enough to refresh.
 */
public interface IOnRefreshListener<T extends View> {
    /**
     * The view was pulled down and now shows its refreshing header.
     *
     * @param refreshView the view that is refreshing
     */
    void onPullDownToRefresh(PullToRefreshBase<T> refreshView);
}
