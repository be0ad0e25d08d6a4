/*
 * Maps a list of cells to their parents, keeping a parent only when it is itself an FLCell.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;

import java.util.ArrayList;
import java.util.List;

/**
 * 返回列表中各节点的父节点（仅当父节点也是 Card 时）
 */
public class ParentCardFilter implements CardFinder.Filter {
    public static final ParentCardFilter INSTANCE = new ParentCardFilter();

    @NonNull
    @Override
    public List<FLCell<?>> filter(@NonNull List<FLCell<?>> list) {
        // The result keeps input order and repeats a parent once for each of its child cells in
        // the list.
        List<FLCell<?>> result = new ArrayList<>();
        for (FLCell<?> sentinel : list) {
            if (sentinel.getParent() instanceof FLCell) {
                result.add((FLCell<?>) sentinel.getParent());
            }
        }
        return result;
    }
}
