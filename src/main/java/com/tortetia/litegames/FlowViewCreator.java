package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.flowlist.FlowListData;

/**
 * Supplies the adapter and RecyclerView for a FlowList, and is notified once the view is attached.
 */
public interface FlowViewCreator {
    com.huawei.flexiblelayout.adapter.b createAdapter(com.huawei.flexiblelayout.c_2 layoutContext, FLayout layout, FlowListData data);

    RecyclerView createRecyclerView(@NonNull com.huawei.flexiblelayout.c_2 layoutContext, @NonNull FlowList flowList);

    void onViewAttached(com.huawei.flexiblelayout.c_2 layoutContext, FLayout layout, RecyclerView recyclerView);
}
