/*
 * Defines the list-item component, which must sit inside a List; vmDataChanged and createViewImpl
 * throw IllegalArgumentException otherwise. createViewImpl builds a ListPercentFlexboxLayout,
 * takes its Yoga node as mNode and stretches it across the list's cross axis. The columnSpan style
 * is cached in bindStyles, while getComputedStyle reports the span the parent's layout manager
 * actually uses.
 */
package com.huawei.fastapp.api.component.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.FlexRecyclerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.huawei.fastapp.api.view.list.FlexGridLayoutManager;
import com.huawei.fastapp.api.view.list.FlexStaggeredGridLayoutManager;
import com.huawei.quickapp.framework.QASDKInstance;
import com.huawei.quickapp.framework.ui.component.QAVContainer;

import java.util.Map;

public class ListItem extends QAVContainer<ListPercentFlexboxLayout> {
    /**
     * Styled span; bindStyles resets it to 1 when the style is absent.
     */
    private int columnSpan = 1;

    public ListItem(QASDKInstance instance, String ref, QAVContainer parent) {
        super(instance, ref, parent);
    }

    @Override
    public void bindAttrs(Map<String, Object> map) {
        super.bindAttrs(map);

        // In quick card rendering, a c_for attribute registers this item's repeat data with the
        // parent.
        if (quickCardRender) {
            Object vf = map.get("c_for");
            if (vf != null) {
                quickVm.addRepeatDomData(vf.toString(), getParent());
            }
        }
    }

    @Override
    public void bindStyles(Map style) {
        super.bindStyles(style);
        this.columnSpan = getCurStateStyleInt("columnSpan", 1);
    }

    public int getColumnSpan() {
        return this.columnSpan;
    }

    /**
     * Returns 0 when there is no List parent, no RecyclerView, or a layout manager that is neither
     * of the two Flex grid types. In a staggered grid, a full-span item reports the span count (3
     * in a three-column grid) and any other item reports 1. In a plain grid, the span comes from
     * the span-size lookup at this item's index.
     */
    private int getColumnSpanForLLT() {
        if (mParent == null) {
            return 0;
        }

        if (!(mParent instanceof List)) {
            return 0;
        }

        RecyclerView recyclerView = ((List) mParent).getHostView();
        if (recyclerView == null) {
            return 0;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int columnSpan = 0;

        if (layoutManager instanceof FlexStaggeredGridLayoutManager) {
            View hostView = this.getHostView();
            if (null != hostView) {
                ViewGroup.LayoutParams currentParams = hostView.getLayoutParams();
                if (currentParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    columnSpan = ((StaggeredGridLayoutManager.LayoutParams) currentParams).isFullSpan() ? ((FlexStaggeredGridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            }
        } else if (layoutManager instanceof FlexGridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((FlexGridLayoutManager) layoutManager).getSpanSizeLookup();
            if (null != lookup) {
                columnSpan = lookup.getSpanSize(this.getIndex());
            }
        }

        return columnSpan;
    }

    @Override
    public JSONObject getComputedStyle() {
        JSONObject computedStyle = super.getComputedStyle();
        computedStyle.put("columnSpan", this.getColumnSpanForLLT());
        return computedStyle;
    }

    /**
     * Any data change makes the parent list re-process its attributes, with null passed for both
     * arguments.
     */
    @Override
    protected void vmDataChanged() {
        if (!(mParent instanceof List)) {
            throw new IllegalArgumentException("list-item must be added in list");
        }

        ((List) mParent).onAttrsChange(null, null);
    }

    @Override
    public boolean isAttributeSupMarginAuto() {
        return true;
    }

    @Override
    protected ListPercentFlexboxLayout createViewImpl() {
        ListPercentFlexboxLayout listPercentFlexboxLayout = new ListPercentFlexboxLayout(mContext);
        listPercentFlexboxLayout.setComponent(this);
        mNode = listPercentFlexboxLayout.getYogaNode();

        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();

        // This check runs after the view and mNode are set up, so mNode is already assigned when
        // it throws.
        if (!(mParent instanceof List)) {
            throw new IllegalArgumentException("list-item must be added in list");
        }

        // A horizontal list stretches the item to full height and a vertical one to full width,
        // and that dimension is marked as defined.
        boolean horizontal = ((List) mParent).isHorizontal();
        if (horizontal) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setHeightDefined(true);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setWidthDefined(true);
        }

        listPercentFlexboxLayout.setLayoutParams(layoutParams);
        return listPercentFlexboxLayout;
    }

    @Override
    public boolean isContainerListView() {
        return true;
    }
}
