/*
 * Selects the node at a one-based position in the set's iteration order and returns it as a
 * one-element set, or an empty set when there is no such node.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.tortetia.litegames.LayoutNode2;
import com.tortetia.litegames.ViewTreeTransformer;

import java.util.LinkedHashSet;

public class NthSelector implements ViewTreeTransformer.NodeSetSelector {

    private final int index;

    public NthSelector(int index){
        this.index = index;
    }

    @NonNull
    @Override
    public <T> LinkedHashSet<LayoutNode2<T>> select(@NonNull LinkedHashSet<LayoutNode2<T>> inputSet) {
        LinkedHashSet<LayoutNode2<T>> set = new LinkedHashSet<>();
        // A position below 1 or past the end gives an empty set, e.g. index 3 on a two-node set.
        if (index < 1 || index > inputSet.size()){
            return set;
        }
        int i = 0;
        for(LayoutNode2<T> node : inputSet){
            // The counter starts at zero, so index 1 matches the first node.
            if (i == index - 1){
                set.add(node);
                return set;
            }
            i++;
        }
        return set;
    }
}
