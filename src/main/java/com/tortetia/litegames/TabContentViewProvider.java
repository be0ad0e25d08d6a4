package com.tortetia.litegames;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.page.tabcontent.TabContentData;

/**
 * A service that lets the host app give tab content cards its own pager and page adapter. A null
 * answer keeps the card's default (a ViewPager2 over an FLAdapter).
 */
public interface TabContentViewProvider {
    @Nullable
    TabContentPager createPager(FLContext context);

    @Nullable
    RecyclerView.Adapter createAdapter(FLContext context, FLayout layout, TabContentData data);
}
