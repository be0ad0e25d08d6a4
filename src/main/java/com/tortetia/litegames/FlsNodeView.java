package com.tortetia.litegames;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLContext;
import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.FLAdapter;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLSNodeData;

/**
 * Node of type "flsnode": shows the nodes of its FLSNodeData as a list of their own, in a
 * RecyclerView with a child FLayout over the node's data source. The FLayoutNodeAdapter kept by
 * the DelegateAware service makes the list, its adapter and the controller that is bound with it;
 * without one the nodes are shown in a plain horizontal list.
 */
public class FlsNodeView extends FlexNodeView<FLSNodeData> {
    private FLayout childLayout;
    private RecyclerView listView;
    private RecyclerViewBinder controller;

    @Override
    public String getType() {
        return "flsnode";
    }

    private static FLayoutNodeAdapter getDelegate(FLContext flContext) {
        DelegateAware holder = flContext.getService(DelegateAware.class);
        return holder != null ? holder.getDelegate() : null;
    }

    @Override
    public View build(FLContext flContext, FLSNodeData data, ViewGroup parent) {
        childLayout = flContext.getFLayout().createChildFLayout();
        FLayoutNodeAdapter delegate = getDelegate(flContext);
        listView = delegate != null ? delegate.createRecyclerView(flContext, childLayout) : null;
        if (listView == null) {
            listView = new RecyclerView(flContext.getContext());
            listView.setLayoutManager(new LinearLayoutManager(flContext.getContext(), RecyclerView.HORIZONTAL, false));
        }
        listView.setLayoutParams(new LinearLayout.LayoutParams(getLayoutWidth(flContext.getFLayout()),
                getLayoutHeight(flContext.getFLayout())));
        if (delegate != null) {
            delegate.bindRecyclerView(flContext, childLayout, listView);
        }
        setRootView(listView);
        return listView;
    }

    /**
     * The first bind moves the node's children into a group of a new data source, which the list
     * then shows.
     */
    @Override
    protected void bindChild(FLContext flContext, FLCardDataGroup nodeGroup, FLSNodeData data) {
        if (data.getDataSource() == null) {
            DataSource2 source = new DataSource2();
            FLCardDataGroup group = FLCardDataGroup.create().build();
            data.appendToGroup(group);
            source.addGroup(group);
            data.setDataSource(source);
        }
        if (controller != null) {
            controller.onUnbind(listView);
        }
        FLayoutNodeAdapter delegate = getDelegate(flContext);
        RecyclerView.Adapter adapter = delegate != null ? delegate.createAdapter(flContext, childLayout, data) : null;
        childLayout.unbind();
        childLayout.setDataSource(data.getDataSource());
        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            childLayout.bind(FLayout.recyclerView(listView, (context, source) -> new FLAdapter(source)));
        }
        controller = delegate != null ? delegate.createNode(flContext, childLayout, data) : null;
        if (controller != null) {
            controller.onBind(listView);
        }
    }

    @Override
    public void bindEnvironment(FLContext flContext) {
        super.bindEnvironment(flContext);
        if (controller != null) {
            controller.onUnbind(listView);
            controller = null;
        }
    }
}
