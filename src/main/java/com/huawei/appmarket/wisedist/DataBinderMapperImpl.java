/*
 * Turns the layout id passed in by the data-binding runtime into an internal number through
 * INTERNAL_LAYOUT_ID_LOOKUP, and builds that layout's binding once the root's tag matches.
 * getLayoutId runs the other way, from tag to layout id through TAG_TO_LAYOUT. The array overload
 * accepts only a single root and passes it on.
 */
package com.huawei.appmarket.wisedist;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.huawei.appmarket.wisedist.databinding.SmallHorizontalAppListCardBindingImpl;
import com.huawei.appmarket.wisedist.databinding.ThreeVerticalAppCardBindingImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the two data-binding layouts of this module to their bindings. A layout's root carries the
 * tag "layout/NAME_0", which is checked before the binding is made.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 has
     * to mean an unknown layout.
     */
    private static final int LAYOUT_SMALLHORIZONTALAPPLISTCARD = 1;

    private static final int LAYOUT_THREEVERTICALAPPCARD = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    private static final Map<String, Integer> TAG_TO_LAYOUT = new HashMap<>(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.small_horizontal_app_list_card, LAYOUT_SMALLHORIZONTALAPPLISTCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.three_vertical_app_card, LAYOUT_THREEVERTICALAPPCARD);
        TAG_TO_LAYOUT.put("layout/small_horizontal_app_list_card_0", R.layout.small_horizontal_app_list_card);
        TAG_TO_LAYOUT.put("layout/three_vertical_app_card_0", R.layout.three_vertical_app_card);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id missing from the lookup gives 0, and the method then returns null instead of
        // throwing.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A known layout whose root has no tag throws here rather than returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Only two internal numbers exist, so anything that is not the small horizontal card falls
        // through to the three-vertical card.
        if (localizedLayoutId == LAYOUT_SMALLHORIZONTALAPPLISTCARD) {
            if ("layout/small_horizontal_app_list_card_0".equals(tag)) {
                return new SmallHorizontalAppListCardBindingImpl(component, view);
            }
            // Rejects a tag that belongs to the other layout, e.g.
            // "layout/three_vertical_app_card_0" arriving with the small horizontal layout id.
            throw new IllegalArgumentException("The tag for small_horizontal_app_list_card is invalid. Received: " + tag);
        }
        if ("layout/three_vertical_app_card_0".equals(tag)) {
            return new ThreeVerticalAppCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for three_vertical_app_card is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Neither layout has a merge root, so there is never more than one root view to bind.
        if (views == null || views.length != 1) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag gives 0, the same value the lookup uses for no layout.
        if (tag == null) {
            return 0;
        }
        Integer layoutId = TAG_TO_LAYOUT.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The layouts declare no variables; BR has only its _all entry, id 0.
        return localId == 0 ? "_all" : null;
    }
}
