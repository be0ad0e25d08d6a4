package com.huawei.flexiblelayout.data;

/**
 * Links data nodes into chains.
 */
public final class NodeLinks {
    private NodeLinks() {
    }

    /**
     * Sets next as the step after node and returns node, the head of the chain.
     */
    public static DataNode link(DataNode node, DataNode next) {
        node.setNext(next);
        return node;
    }
}
