/*
 * Header and footer wrapper that reports zero items while the inner adapter is missing or empty,
 * so headers and footers show up only next to real content.
 */
package com.huawei.appgallery.pageframe.view;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.FixedViewInfo;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.HeaderViewAdapter;

import java.util.List;

public class PullUpListAdapter extends HeaderViewAdapter {
    /**
     * Holds the inner adapter passed to the constructor, and counts are read from it.
     */
    private final RecyclerView.Adapter layoutManager;

    public PullUpListAdapter(RecyclerView.Adapter adapter, List<FixedViewInfo> headerViewInfos,
                             List<FixedViewInfo> footViewInfos) {
        super(adapter, headerViewInfos, footViewInfos);
        layoutManager = adapter;
    }

    @Override
    public int getItemCount() {
        // 内部列表为空时不显示头部和尾部
        if (layoutManager == null || layoutManager.getItemCount() == 0) {
            return 0;
        }
        // With 5 inner items, 1 header and 1 footer, the count is 7. With 0 inner items it is 0,
        // even though the header and footer exist.
        return layoutManager.getItemCount() + getHeaderCount() + getFooterCount();
    }
}
