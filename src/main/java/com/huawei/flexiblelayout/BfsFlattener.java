/*
 * Maps a set of layout nodes to the nodes a breadth-first TreeTraversal visits from each input
 * node in turn, collected into one insertion-ordered set.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.tortetia.litegames.LayoutNode2;
import com.tortetia.litegames.ViewTreeTransformer;

import java.util.LinkedHashSet;

public class BfsFlattener implements ViewTreeTransformer.NodeSetMapper {

    /**
     * Shared instance; the constructor is private, and map keeps no state between calls.
     */
    public static final BfsFlattener INSTANCE = new BfsFlattener();

    private BfsFlattener(){

    }

    @NonNull
    @Override
    public <T> LinkedHashSet<LayoutNode2<T>> map(@NonNull LinkedHashSet<LayoutNode2<T>> inputSet) {
        LinkedHashSet<LayoutNode2<T>> set = new LinkedHashSet<>();
        TreeTraversal traversal = new TreeTraversal(TreeTraversal.TraversalOrder.bfs);
        for(LayoutNode2<T> node : inputSet){
            // Since the result is a LinkedHashSet, a node reached from two inputs is kept once, at
            // its first position.
            traversal.traverse(node, set::add);
        }
        return set;
    }

}
