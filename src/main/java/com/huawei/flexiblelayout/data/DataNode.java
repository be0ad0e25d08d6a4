package com.huawei.flexiblelayout.data;

import com.huawei.flexiblelayout.data.NodeTree.NodeContext;

/**
 * A step of a chain that builds card data from a data frame; each step may hand the frame, or
 * frames derived from it, on to the step after it.
 */
public interface DataNode {
    /**
     * Builds from the frame; returns the card data built, or null when this step gives none.
     */
    CardData process(NodeContext context, DataFrame frame);

    /**
     * Sets the step that follows this one.
     */
    void setNext(DataNode next);
}
