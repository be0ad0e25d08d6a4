package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.tortetia.litegames.LayoutNode2;
import com.tortetia.litegames.ViewTreeTransformer;

import java.util.LinkedHashSet;

/**
 * {@link ViewTreeTransformer.NodeSetMapper} implementation that maps a node set to
 * the parents of its nodes; nodes without a parent are dropped.
 */
public class ParentNodeSelector implements ViewTreeTransformer.NodeSetMapper {
    public static final ParentNodeSelector INSTANCE = new ParentNodeSelector();

    @NonNull
    @Override
    public <T> LinkedHashSet<LayoutNode2<T>> map(@NonNull LinkedHashSet<LayoutNode2<T>> input) {
        // A LinkedHashSet keeps input order and stores a parent shared by several input nodes only
        // once. Nodes without a parent add nothing, so the result may be smaller or empty.
        LinkedHashSet<LayoutNode2<T>> parents = new LinkedHashSet<>();
        for (LayoutNode2<T> node : input) {
            LayoutNode2<T> parent = node.getParent();
            if (parent != null) {
                parents.add(parent);
            }
        }

        return parents;
    }
}
