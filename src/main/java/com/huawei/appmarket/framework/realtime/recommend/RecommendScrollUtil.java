package com.huawei.appmarket.framework.realtime.recommend;

import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.BaseRecyclerView;

/**
 * Brings a list back to its top once its recommended content was refreshed, so the new items are
 * seen; the scroll is posted so it runs after the list laid out the new data.
 */
public class RecommendScrollUtil {
    private final BaseRecyclerView listView;

    public RecommendScrollUtil(BaseRecyclerView listView) {
        this.listView = listView;
    }

    public void postRecommendScrollRunnable() {
        if (listView == null) {
            return;
        }
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.scrollToTop();
            }
        });
    }
}
