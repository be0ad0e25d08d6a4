/*
 * Tree node contract that narrows children and parent to LayoutNode2 and adds a non-null type and
 * a nullable attribute lookup by name.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.TreeNode;

import java.util.List;

public interface LayoutNode2<T> extends TreeNode<T> {
    @Nullable
    Object getAttribute(@NonNull String name);

    @Override
    @NonNull
    List<LayoutNode2<T>> getChildren();

    @Nullable
    LayoutNode2<T> getParent();

    @NonNull
    String getType();
}
