/*
 * Holds a row of ElasticItem objects. Each item's parameter comes from a ParamTransfer applied to
 * a spread and the item's distance to the current index. setCurrentIndex recomputes every
 * parameter when the index changes.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class ElasticGroup {
    private int currentIndex = 0;
    private List<ElasticItem> items;
    private float spread;
    private ParamTransfer<Float> transfer;

    private ElasticGroup(ParamTransfer<Float> paramTransfer) {
        this.transfer = paramTransfer;
        items = new ArrayList<>();
    }

    /**
     * Items start at distance i from index 0, which matches currentIndex's initial value. For
     * example, count 3 passes 0, 1 and 2 to transfer.
     */
    public static ElasticGroup create(int count, int itemValue, float spread1, ParamTransfer<Float> paramTransfer) {
        if ((count <= 0) || (paramTransfer == null)) {
            throw new IllegalArgumentException("should >0 || paramTransfer cannt be null");
        }
        ElasticGroup group = new ElasticGroup(paramTransfer);
        group.transfer = paramTransfer;
        group.spread = spread1;
        int i = 0;
        while (i < count){
            ElasticItem item = new ElasticItem(itemValue, paramTransfer.transfer(group.spread, i).floatValue());
            group.items.add(item);
            i += 1;
        }
        return group;
    }

    public float getItemValue(int index, float input) {
        // A negative index is not checked here and fails in List.get with
        // IndexOutOfBoundsException.
        if ((index >= this.items.size()) || (this.items.get(index) == null)) {
            throw new IllegalArgumentException("index cannt >= " + this.items.size());
        }
        return this.items.get(index).getValue(input);
    }

    /**
     * The index is not range-checked. For example, index 2 in a group of 3 gives distances 2, 1
     * and 0, and passing the current index again does nothing.
     */
    public void setCurrentIndex(int index) {
        if (index == this.currentIndex) {
            return;
        }
        this.currentIndex = index;
        int i = 0;
        while (i < this.items.size()) {
            ElasticItem item = this.items.get(i);
            if (item != null) {
                // each item's parameter depends on its distance from the current index
                item.setParam(this.transfer.transfer(this.spread, Math.abs(i - index)).floatValue());
            }
            i += 1;
        }
    }
}
