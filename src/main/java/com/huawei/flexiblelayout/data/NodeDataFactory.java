package com.huawei.flexiblelayout.data;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.creator.NodeResolver;

/**
 * Makes the node that wraps data which must sit in a node: a plain "flnode", or the data class
 * its registered resolver names.
 */
public class NodeDataFactory {

    private static final String DEFAULT_NODE_TYPE = "flnode";

    private static final NodeDataFactory INSTANCE = new NodeDataFactory();

    public static NodeDataFactory getInstance() {
        return INSTANCE;
    }

    @NonNull
    public FLNodeData createNodeData() {
        NodeResolver resolver = FLResolverRegistry.getNodeProvider(DEFAULT_NODE_TYPE);
        FLNodeData data = resolver != null ? resolver.createData(DEFAULT_NODE_TYPE) : null;
        return data != null ? data : new FLNodeData(DEFAULT_NODE_TYPE);
    }

    /**
     * What a node that makes its own children is handed along with the engine while its node is
     * being made.
     */
    public static final class CreateContext {
    }
}
