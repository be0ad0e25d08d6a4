package com.tortetia.litegames;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.adapter.AdapterFactory;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;

/**
 * Shows an FLayout in a tab content pager: each item of the layout's data source is one page, in
 * an adapter the factory makes for the source.
 */
public class TabContentLayoutBinder implements FLayoutHost {
    @NonNull
    private final TabContentPager pager;

    @NonNull
    private final AdapterFactory factory;

    private FLayout layout;

    private RecyclerView.Adapter adapter;

    public TabContentLayoutBinder(@NonNull TabContentPager pager, @NonNull AdapterFactory factory) {
        this.pager = pager;
        this.factory = factory;
    }

    @Override
    public View getView() {
        return pager.getContainer();
    }

    @Override
    public Orientation getOrientation() {
        View view = pager.getContainer();
        if (view instanceof ViewPager2
                && ((ViewPager2) view).getOrientation() == ViewPager2.ORIENTATION_VERTICAL) {
            return Orientation.VERTICAL;
        }
        return Orientation.HORIZONTAL;
    }

    /**
     * The pages are shown again, as any of them may have changed.
     */
    @Override
    public void requestDataChanged(FLDataChangedRequest request) {
        if (adapter != null && layout != null && layout.getDataSource() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A new adapter is made for each data source; without a source the pager shows nothing.
     */
    @Override
    public void attachLayout(FLayout newLayout) {
        layout = newLayout;
        DataSource2 source = newLayout != null ? newLayout.getDataSource() : null;
        adapter = source != null ? factory.create(pager.getContext(), source) : null;
        pager.setAdapter(adapter);
    }

    @Override
    public void detachLayout() {
        layout = null;
        adapter = null;
        pager.setAdapter(null);
    }
}
