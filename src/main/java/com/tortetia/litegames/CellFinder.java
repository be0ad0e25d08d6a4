package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.CellElement;
import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;

/**
 * Finds the cell a path leads to from a cell, e.g. "../*[@id='stateful']" for a sibling with that
 * id (see {@link UriFinderFactory} for the forms of path).
 */
public class CellFinder {
    @NonNull
    private final FLCell<?> cell;

    public CellFinder(@NonNull FLCell<?> cell) {
        this.cell = cell;
    }

    /**
     * The first bound cell the path matches, or null.
     */
    @Nullable
    public FLCell<?> find(@NonNull String path) {
        LayoutNode<CardData> found = LayoutNode.of(cell).find(UriFinderFactory.createFinder(path, null));
        return found instanceof CellElement ? ((CellElement) found).getBinding() : null;
    }
}
