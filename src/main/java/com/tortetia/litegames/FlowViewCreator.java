/*
 * Hooks for a flexible-layout flow list: one supplies the adapter for the list data, one supplies
 * its RecyclerView from non-null arguments, and one is told when that view is attached.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.FLAdapter;
import com.huawei.page.flowlist.FlowList;
import com.huawei.page.flowlist.FlowListData;

public interface FlowViewCreator {
    FLAdapter createAdapter(FLContext layoutContext, FLayout layout, FlowListData data);

    RecyclerView createRecyclerView(@NonNull FLContext layoutContext, @NonNull FlowList flowList);

    void onViewAttached(FLContext layoutContext, FLayout layout, RecyclerView recyclerView);
}
