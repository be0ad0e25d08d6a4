/*
 * NodeFactory for one LayoutNode class: create builds a node of that class, and createData builds
 * node data of the class resolved from it.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.FLNodeData;

public class NodeDataFactory implements NodeFactory {
    private final Class<? extends LayoutNode> nodeClass;
    private Class resolvedClass;

    public NodeDataFactory(Class<? extends LayoutNode> nodeClass) {
        this.nodeClass = nodeClass;
    }

    @Override
    public <T extends FLNodeData> T createData(String type) {
        // After the first call resolvedClass is never null again, because a null result falls back
        // to FLNodeData, so resolve is not repeated.
        if (resolvedClass == null) {
            resolvedClass = NodeDataClassResolver.resolve(nodeClass);
        }
        if (resolvedClass == null) {
            resolvedClass = FLNodeData.class;
        }
        return (T) NodeInstantiator.newData(resolvedClass, type);
    }

    @Override
    public <T extends LayoutNode> T create() {
        return (T) NodeInstantiator.newNode(nodeClass);
    }
}
