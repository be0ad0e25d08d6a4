package com.huawei.appgallery.forum.postslite.view;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 帖子详情列表滚动监听
 */
public interface PostDetailScrollListener {
    /**
     * 滑动状态发生变化
     */
    void onScrollStateChanged(RecyclerView listView, int scrollState);

    /**
     * 滚动值变化
     */
    void onScrollOffsetChanged(int scrollYOffset, int scrollDirection);
}
