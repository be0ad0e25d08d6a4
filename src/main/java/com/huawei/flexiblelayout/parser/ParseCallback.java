package com.huawei.flexiblelayout.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;

/**
 * Hooks of the data parser. Each one gets what was just read or made and returns it, changed or
 * replaced, or null to drop it.
 */
public interface ParseCallback {

    /**
     * A layout was read, before its items. parent is what the layout was read from.
     */
    @Nullable
    ParseNode onParseLayout(@NonNull ParseNode parent, @NonNull ParseNode layout);

    /**
     * The group of a layout was made, before the stream adds it to the source.
     */
    @Nullable
    FLCardDataGroup onGroupCreated(DataSource2 source, FLCardDataGroup group, ParseNode layout);

    /**
     * The node of an item was made, before the stream adds it to its group.
     */
    @Nullable
    FLNodeData onNodeCreated(FLCardDataGroup group, FLNodeData node, ParseNode item);

    /**
     * An item of the layout could not be made into a node. Returns true when the callback takes
     * care of it, e.g. by calling retry once what the item needs is there; false drops the item.
     */
    boolean onParseError(ParseNode layout, ParseNode item, ParseException e, Retry retry);

    /**
     * An item of the layout's data list was read, before its node is made.
     */
    @Nullable
    ParseNode onParseItem(@NonNull ParseNode layout, @NonNull ParseNode item);

    /**
     * Makes the node of a failed item again and adds it to the end of its group.
     */
    interface Retry {
        void retry();
    }
}
