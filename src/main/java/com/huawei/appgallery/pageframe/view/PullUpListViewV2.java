/*
 * List view that keeps the parent's pull-up behaviour but swaps in its own wrapper adapter.
 * Headers and footers are therefore hidden while the list has no content. Each constructor only
 * passes its arguments on to the parent.
 */
package com.huawei.appgallery.pageframe.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.FixedViewInfo;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.HeaderViewAdapter;

import java.util.ArrayList;

public class PullUpListViewV2 extends PullUpListView {
    public PullUpListViewV2(Context context) {
        super(context);
    }

    public PullUpListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullUpListViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overrides the parent's wrapper factory so the adapter it returns is a PullUpListAdapter. The
     * inner adapter may be null, which that class counts as zero items.
     */
    @Override
    public HeaderViewAdapter createWrapperAdapter(@Nullable RecyclerView.Adapter adapter,
                                                           ArrayList<FixedViewInfo> headerViews,
                                                           ArrayList<FixedViewInfo> footerViews) {
        return new PullUpListAdapter(adapter, headerViews, footerViews);
    }
}
