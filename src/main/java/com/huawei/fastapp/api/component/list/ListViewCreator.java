/*
 * Supplies the views pooled under the "list" view type: each call to onCreateView builds a new
 * FlexRecyclerView with its boolean argument set to false, and strategy() hands back a new
 * SimplePoolStrategy created with 4.
 */
package com.huawei.fastapp.api.component.list;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.FlexRecyclerView;

import com.huawei.quickapp.framework.ui.SimplePoolStrategy;
import com.huawei.quickapp.framework.ui.ViewCreator;
import com.huawei.quickapp.framework.ui.ViewPoolStrategy;

public class ListViewCreator implements ViewCreator {
    @Override
    public View onCreateView(Context context) {
        return new FlexRecyclerView(context, false);
    }

    @NonNull
    @Override
    public ViewPoolStrategy strategy() {
        return new SimplePoolStrategy(4);
    }

    @Override
    public String viewType() {
        return "list";
    }
}
