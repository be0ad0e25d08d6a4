package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.tortetia.litegames.ViewTreeTransformer;
import com.tortetia.litegames.LayoutNode2;

import java.util.LinkedHashSet;

/**
 * A {@link ViewTreeTransformer.NodeSetFilter} which filters nodes by a specified tag.
 */
public class TagFilter implements ViewTreeTransformer.NodeSetFilter {
    @NonNull
    private final String tagName;
    @NonNull
    private final String tagValue;

    /**
     * A {@link ViewTreeTransformer.NodeSetFilter} which filters nodes by a specified tag.
     * @param tagName name of the tag
     * @param tagValue value of the tag
     */
    public TagFilter(@NonNull String tagName, @NonNull String tagValue) {
        this.tagName = tagName;
        this.tagValue = tagValue;
    }

    @NonNull
    @Override
    public <T> LinkedHashSet<LayoutNode2<T>> filter(@NonNull LinkedHashSet<LayoutNode2<T>> nodes) {
        // A new set is built, so the input order is kept and the caller's set is left untouched.
        LinkedHashSet<LayoutNode2<T>> set = new LinkedHashSet<>();
        for (LayoutNode2<T> node : nodes) {
            // Calling equals on tagValue means a node without the tag, where the attribute is
            // null, simply fails to match.
            if (tagValue.equals(node.getAttribute(tagName))) {
                set.add(node);
            }
        }
        return set;
    }
}
