package com.huawei.flexiblelayout.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;
import com.tortetia.litegames.ResourceNode;

/**
 * One entry the data parser reads: a layout, which becomes a group, or an item of its data list,
 * which becomes a node. Parse callbacks read and change its data, and may give a layout its
 * layout strategy and style sheet.
 */
public class ParseNode {

    @NonNull
    private final JsonObj data;

    private final int layoutId;

    private GroupLayoutStrategy layoutStrategy;

    private ResourceNode style;

    public ParseNode(@NonNull JsonObj data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    /**
     * The entry's json. Changes made here are what the group or node is made from.
     */
    @NonNull
    public JsonObj getData() {
        return data;
    }

    /**
     * The id of the layout the entry belongs to; the group takes it as its id.
     */
    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Null until a callback sets one; the group then keeps its default strategy.
     */
    @Nullable
    public GroupLayoutStrategy getLayoutStrategy() {
        return layoutStrategy;
    }

    public void setLayoutStrategy(@Nullable GroupLayoutStrategy layoutStrategy) {
        this.layoutStrategy = layoutStrategy;
    }

    /**
     * The style sheet whose rules the cards of this layout take, by their type or style name.
     */
    @Nullable
    public ResourceNode getStyle() {
        return style;
    }

    public void setStyle(@Nullable ResourceNode style) {
        this.style = style;
    }
}
