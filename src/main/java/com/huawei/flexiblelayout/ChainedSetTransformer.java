/*
 * Maps a node set by sending each node on its own through the inner mapper and then the expander.
 * All results are merged into one insertion-ordered set.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.tortetia.litegames.ViewTreeTransformer;
import com.tortetia.litegames.LayoutNode2;

import java.util.LinkedHashSet;

/**
 * ChainedSetTransformer for mapper and expander.
 */
public class ChainedSetTransformer implements ViewTreeTransformer.NodeSetMapper {

    @NonNull
    private final ViewTreeTransformer.NodeSetMapper delegate;

    @NonNull
    private final ViewTreeTransformer.NodeSetExpander expander;

    public ChainedSetTransformer(@NonNull ViewTreeTransformer.NodeSetMapper innerMapper,
                                 @NonNull ViewTreeTransformer.NodeSetExpander outerExpander) {
        delegate = innerMapper;
        expander = outerExpander;
    }

    @NonNull
    @Override
    public <T> LinkedHashSet<LayoutNode2<T>> map(@NonNull LinkedHashSet<LayoutNode2<T>> nodes) {
        LinkedHashSet<LayoutNode2<T>> list = new LinkedHashSet<>();
        for (LayoutNode2<T> node: nodes) {
            // Each node is wrapped in its own one-element set so its results stay in input order
            // and duplicates collapse at first sight. Example: {a, b}, where a gives {x, y} and b
            // gives {y, z}, yields {x, y, z}.
            LinkedHashSet<LayoutNode2<T>> set = new LinkedHashSet<>();
            set.add(node);
            LinkedHashSet<LayoutNode2<T>> expandedNodes = expander.expand(delegate.map(set));
            list.addAll(expandedNodes);
        }
        return list;
    }
}
