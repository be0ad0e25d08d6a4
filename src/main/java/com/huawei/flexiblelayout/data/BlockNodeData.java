/*
 * Children added here are also kept in this node's own list by the superclass. onAttach then
 * replays them to the destination chosen from the provider, and later additions follow the same
 * destination. onAttach returns false, so FLNodeData.addChild never stores this node in its
 * parent's list.
 */
package com.huawei.flexiblelayout.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.ValueProvider2;

/**
 * Forwards its children either into a bound FLCardDataGroup, each wrapped as a node, or into a parent
 * that shares its data group.
 */
public class BlockNodeData extends FLNodeData {

    @Nullable
    private FLCardDataGroup dataGroup;

    public BlockNodeData(String alias) {
        super(alias);
    }

    /**
     * Groups are compared by reference. Two items that both have no group also count as matching,
     * since both lookups return null.
     */
    private boolean isSameDataGroup(@NonNull CardData data, @NonNull CardData other) {
        return DataSource2.findDataGroup(data) == DataSource2.findDataGroup(other);
    }

    /**
     * Nodes pass through as they are; any other data gets a fresh wrapper node from the factory.
     */
    private FLNodeData toDataNode(CardData data) {
        if (data instanceof FLNodeData) {
            return (FLNodeData) data;
        }
        FLNodeData node = NodeDataFactory.getInstance().createNodeData();
        node.addChild(data);
        return node;
    }

    /**
     * Returns null when there is no parent or when the parent belongs to a different data group.
     */
    private CardData getSameGroupParent(@NonNull CardData data) {
        CardData parent = data.getParent();
        return (parent != null && isSameDataGroup(data, parent)) ? parent : null;
    }

    @Override
    public void addChild(CardData data) {
        // The superclass runs the child's onAttach and keeps the child in this node's list only if
        // that call returns true.
        super.addChild(data);
        // Without a bound group, the child is forwarded to a same-group parent. If there is no
        // such parent, or it is not a node, the child stays only in this list.
        if (dataGroup != null) {
            // add wrapped in a node.
            dataGroup.addData(toDataNode(data));
        } else {
            // add to the same parent
            CardData parent = getSameGroupParent(this);
            if (parent instanceof FLNodeData) {
                ((FLNodeData) parent).addChild(data);
            }
        }
    }

    @Override
    boolean onAttach(ValueProvider2<CardData> provider) {
        setProvider(provider);
        // A group provider takes priority over a parent. Children added before attaching are
        // copied into the group, each one wrapped as a node.
        if (provider instanceof FLCardDataGroup.GidGroupProvider) {
            dataGroup = ((FLCardDataGroup.GidGroupProvider) provider).getGroup();
            // move all children to dataGroup.
            for (int i = 0, count = getSize(); i < count; i++) {
                dataGroup.addData(toDataNode(getChild(i)));
            }
        } else if (provider != null && provider.get() == getSameGroupParent(this)) {
            // move all children to parent node.
            final CardData parent = provider.get();
            if (parent instanceof FLNodeData) {
                for (int i = 0, count = getSize(); i < count; i++) {
                    ((FLNodeData) parent).addChild(getChild(i));
                }
            } else {
                Logger4.error("BlockNodeData", "onAttach failed, parentData is not FLNodeData");
            }
        }
        // Returning false keeps this node out of the attaching parent's child list, so only its
        // children appear there.
        return false;
    }

    @Override
    void onDetach(ValueProvider2<CardData> provider) {
    }

}
