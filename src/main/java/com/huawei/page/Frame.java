package com.huawei.page;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.FLAdapter;

/**
 * The view a frame card shows a page in: the page's layout is shown in a list that fills the
 * frame.
 */
public class Frame extends FrameLayout {
    private RecyclerView listView;

    public Frame(@NonNull Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the manager's layout in this frame, then loads the page into it. Each call starts a
     * new load.
     */
    public void load(@NonNull PageInstanceManager manager) {
        FLayout layout = manager.getLayout();
        if (layout != null && layout.getLayoutView() == null) {
            if (listView == null) {
                listView = new RecyclerView(getContext());
                addView(listView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            layout.bind(FLayout.recyclerView(listView, (context, source) -> new FLAdapter(source)));
        }
        manager.load();
    }
}
