package com.tortetia.litegames;

/**
 * A node of a regression tree: a leaf, or a split on one feature with a child taken when the
 * feature is missing.
 */
public abstract class NodeBase {

    public abstract boolean isLeaf();

    public abstract int getSplitFeature();

    public abstract boolean hasDefaultLeft();

    public abstract int getDefaultChild();

    /**
     * The index of the child that the row goes to.
     */
    public abstract int nextNodeIndex(FeatureMatrix data);
}
