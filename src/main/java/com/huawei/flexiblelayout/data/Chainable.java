package com.huawei.flexiblelayout.data;

/**
 * A data node that another node can follow.
 */
public interface Chainable extends DataNode {
    /**
     * Links the given node after this one; returns the head of the chain.
     */
    DataNode chain(DataNode nextNode);
}
