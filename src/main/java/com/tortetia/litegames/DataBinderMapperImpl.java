/*
 * Data binding mapper for a module that declares no layouts. Its own lookups find nothing, and the
 * real mappings come from the three mappers returned by collectDependencies.
 */
package com.tortetia.litegames;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray layoutTagFlags = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a missing key, and the table is empty, so this returns
        // null. The exception could only come from a flagged layout whose root view has no tag.
        if (layoutTagFlags.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0 || layoutTagFlags.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        // No layout of its own, so no tag maps to a layout here.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Without layouts there are no variables; only BR._all, id 0, exists.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.huawei.appmarket.hiappbase.DataBinderMapperImpl());
        result.add(new com.huawei.appmarket.wisedist.DataBinderMapperImpl());
        return result;
    }
}
