package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;
import com.huawei.flexiblelayout.card.FLCell;

import com.huawei.flexiblelayout.data.CardData;
import com.tortetia.litegames.LayoutNode;
import com.tortetia.litegames.Logger4;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of the layout elements bound to cells.
 */
public class ElementManager {

    /**
     * Cells that are currently ready, mapped to the element each one is bound to.
     */
    private final Map<FLCell<?>, LayoutNode<CardData>> cellElements = new HashMap<>();

    /**
     * The holder class defers building the instance until getInstance first runs.
     */
    private static class SingletonHolder {
        private static final ElementManager INSTANCE = new ElementManager();
    }

    /**
     * Get the singleton instance of {@link ElementManager}.
     *
     * @return The singleton instance
     */
    public static ElementManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void attachCell(@NonNull FLCell<?> cell) {
        // Attaching an already attached cell does nothing, so repeated ready notifications are
        // harmless.
        if (cellElements.containsKey(cell)) {
            return;
        }
        Object cardData = cell.getData();
        if (!(cardData instanceof CardData)) {
            Logger4.warn("ElementManager", "onCellReady ignored, missing data");
            return;
        }
        CardData data = (CardData) cardData;
        LayoutNode<CardData> element = getOrCreateElement(data);
        // An element of any other type under the tag is neither bound nor recorded.
        if (element instanceof CellElement) {
            CellElement layoutNode = (CellElement) element;
            if (layoutNode.getBinding() != null && layoutNode.getBinding() != cell) {
                // The element is already bound to another cell, so this cell gets its own element.
                layoutNode = new CellElement(data);
                // Replacing the tag makes later getOrCreateElement calls for this data return the
                // new element.
                data.setTag("CellElement", layoutNode); // override element
            }
            layoutNode.bind(cell);
            cellElements.put(cell, layoutNode);
            ElementTreePrinter.logAdded(layoutNode);
        }
    }

    private void detachCell(@NonNull FLCell<?> cell) {
        // Removing first makes a repeated detach find nothing and do nothing.
        LayoutNode<CardData> element = cellElements.remove(cell);
        if (element instanceof CellElement) {
            ElementTreePrinter.logRemoved(element);
            ((CellElement) element).unbind();
        }
    }

    /**
     * Get the layout element from the given cell.
     *
     * @param cell The cell
     * @return The associated element
     */
    @NonNull
    public LayoutNode<CardData> getElement(@NonNull FLCell<?> cell) {
        LayoutNode<CardData> element = cellElements.get(cell);
        if (element != null) {
            return element;
        } else {
            Logger4.error("ElementManager", "get element from cell failed, missing data");
            // A fresh placeholder on every miss means callers never receive null.
            return new DummyElement();
        }
    }

    /**
     * Get the layout element for the given card data, or create a new one if it does not exist.
     *
     * @param data The card data
     * @return The associated element
     */
    @NonNull
    public LayoutNode<CardData> getOrCreateElement(@NonNull CardData data) {
        // The element is cached on the card data under the CellElement tag, so one data object
        // yields one element until that tag is replaced.
        Object element = data.getTag("CellElement");
        if (element == null) {
            element = new CellElement(data);
            data.setTag("CellElement", element);
        }
        // Whatever object is stored under that tag is taken to be a layout node.
        return (LayoutNode<CardData>) element;
    }

    /**
     * Notify the {@link ElementManager} that the readiness of the given cell status has changed.
     *
     * @param cell The cell
     * @param ready The readiness status of the cell.
     */
    public void updateCell(@NonNull FLCell<?> cell, boolean ready) {
        if (ready) {
            attachCell(cell);
        } else {
            detachCell(cell);
        }
    }
}
