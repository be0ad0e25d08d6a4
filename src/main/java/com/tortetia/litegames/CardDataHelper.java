package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Walks the card data tree: the children of a node and the parent of a card.
 */
public final class CardDataHelper {
    private CardDataHelper() {
    }

    /**
     * The children of a node in order; a card that is no node has none. With visibleOnly, hidden
     * children are skipped.
     */
    @NonNull
    public static Iterator<CardData> iterateChildren(@NonNull CardData data, boolean visibleOnly) {
        if (!(data instanceof FLNodeData)) {
            return Collections.<CardData>emptyList().iterator();
        }
        FLNodeData node = (FLNodeData) data;
        List<CardData> children = new ArrayList<>();
        for (int i = 0; i < node.getSize(); i++) {
            CardData child = node.getChild(i);
            if (child != null && (!visibleOnly || child.isVisible())) {
                children.add(child);
            }
        }
        return children.iterator();
    }

    /**
     * The card's parent; with visibleOnly, the nearest ancestor that is shown. Null at the root.
     */
    @Nullable
    public static CardData findParent(@NonNull CardData data, boolean visibleOnly) {
        CardData parent = data.getParent();
        while (visibleOnly && parent != null && !parent.isVisible()) {
            parent = parent.getParent();
        }
        return parent;
    }
}
