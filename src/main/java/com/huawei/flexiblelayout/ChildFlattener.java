/*
 * Maps a node set to the direct children of its nodes, in input order, with duplicates dropped by
 * the LinkedHashSet.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.tortetia.litegames.LayoutNode2;
import com.tortetia.litegames.ViewTreeTransformer;

import java.util.LinkedHashSet;

public class ChildFlattener implements ViewTreeTransformer.NodeSetMapper {

    public static final ChildFlattener INSTANCE = new ChildFlattener();

    @NonNull
    @Override
    public <T> LinkedHashSet<LayoutNode2<T>> map(@NonNull LinkedHashSet<LayoutNode2<T>> inputSet) {
        LinkedHashSet<LayoutNode2<T>> set = new LinkedHashSet<>();
        for(LayoutNode2<T> node : inputSet){
            // The input nodes themselves are not kept, only their children.
            set.addAll(node.getChildren());
        }
        return set;
    }

}
