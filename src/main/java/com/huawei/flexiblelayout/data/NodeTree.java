package com.huawei.flexiblelayout.data;

/**
 * The node tree that data nodes build into.
 */
public final class NodeTree {
    private NodeTree() {
    }

    /**
     * What a chain of data nodes builds for: the node's spec, its node data and the holder of the
     * data it was started with.
     */
    public static class NodeContext {
        private final FLayoutSpec.FNodeSpec spec;

        private final FLNodeData nodeData;

        private final DataHolder dataHolder;

        public NodeContext(FLayoutSpec.FNodeSpec spec, FLNodeData nodeData, DataHolder dataHolder) {
            this.spec = spec;
            this.nodeData = nodeData;
            this.dataHolder = dataHolder;
        }

        public FLayoutSpec.FNodeSpec getSpec() {
            return spec;
        }

        public FLNodeData getNodeData() {
            return nodeData;
        }

        public DataHolder getDataHolder() {
            return dataHolder;
        }
    }
}
