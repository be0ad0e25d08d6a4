package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.tortetia.litegames.ViewTreeTransformer;
import com.tortetia.litegames.LayoutNode2;

import java.util.LinkedHashSet;

/**
 * A {@link ViewTreeTransformer.NodeSetMapper} which returns the original {@link LinkedHashSet} without any modification.
 */
public class PassThroughFilter implements ViewTreeTransformer.NodeSetMapper {

    /**
     * Stateless, so one shared instance serves all callers.
     */
    public static final PassThroughFilter INSTANCE = new PassThroughFilter();

    @NonNull
    @Override
    public <T> LinkedHashSet<LayoutNode2<T>> map(@NonNull LinkedHashSet<LayoutNode2<T>> nodes) {
        // The same set instance is returned, so changing the result also changes the input.
        return nodes;
    }
}
