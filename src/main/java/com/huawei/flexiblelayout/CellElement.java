/*
 * Ties a node of the layout tree to card data and, while bound, to the cell that shows that data.
 * The tree it exposes holds only bound cells: getChildren and getParent look up each related
 * data's node through ElementManager and keep only CellElements that have a binding. bind and
 * unbind also switch the node's ready flag.
 */
package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.huawei.flexiblelayout.card.FLCell;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.tortetia.litegames.LayoutNode;
import com.tortetia.litegames.ValueProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CellElement extends LayoutNode<CardData> {
    @Nullable
    private FLCell<?> binding = null;

    public CellElement(@NonNull CardData data) {
        super(data);
    }

    @Nullable
    public FLCell<?> getBinding() {
        return binding;
    }

    public void bind(@NonNull FLCell<?> binding) {
        this.binding = binding;
        // Ready is set only after the cell is stored, so a ready node always has one.
        setReady(true);
    }

    public void unbind() {
        // The reverse order: the node stops being ready before its cell is dropped.
        setReady(false);
        this.binding = null;
    }

    @Override
    public List<LayoutNode<CardData>> getChildren() {
        // Only FLNodeData has children; other data is a leaf.
        if (!(this.data instanceof FLNodeData)) {
            return Collections.emptyList();
        }
        List<LayoutNode<CardData>> result = new ArrayList<>();
        FLNodeData cardData = (FLNodeData) this.data;
        int childrenCount = cardData.getSize();
        for (int i = 0; i < childrenCount; i++) {
            CardData child = cardData.getChild(i);
            LayoutNode<CardData> element = ElementManager.getInstance().getOrCreateElement(child);
            // Children without a bound cell are left out, so the list can be shorter than getSize.
            if (element instanceof CellElement && ((CellElement) element).getBinding() != null) {
                result.add(element);
            }
        }
        return result;
    }

    @Nullable
    @Override
    public <CTRL> CTRL getController() {
        // Only a cell that is a ValueProvider supplies a controller; other cells give null.
        if (this.binding instanceof ValueProvider) {
            return (CTRL) ((ValueProvider) this.binding).provide();
        }
        return null;
    }

    @Override
    public LayoutNode<CardData> getParent() {
        CardData parent = data.getParent();
        if (parent == null) {
            return null;
        }
        LayoutNode<CardData> result = ElementManager.getInstance().getOrCreateElement(parent);
        // A parent without a bound cell gives null, the same as having no parent.
        if (result instanceof CellElement && ((CellElement) result).getBinding() != null) {
            return result;
        } else {
            return null;
        }
    }
}
