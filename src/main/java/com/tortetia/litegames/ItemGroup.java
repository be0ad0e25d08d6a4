/*
 * Collects ColorSwatch items that share one ColorTone and keeps a running sum of their counts.
 */
package com.tortetia.litegames;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {
    private List<ColorSwatch> items = new ArrayList();
    private ColorTone type;
    private int totalSize;

    ItemGroup(ColorSwatch item) {
        this.items.add(item);
        this.totalSize = item.count;
        this.type = item.tone;
    }

    /**
     * A swatch with a different tone is refused and the group stays unchanged, so the caller must
     * start a new group. A GRAY group with count 3 plus a GRAY swatch of count 2 totals 5.
     */
    public boolean add(ColorSwatch item) {
        if (this.type != item.tone) {
            return false;
        } else {
            this.items.add(item);
            this.totalSize += item.count;
            return true;
        }
    }

    /**
     * The constructor always adds one item. The 0 fallback only applies if a caller empties the
     * list returned by getItems.
     */
    public int getFirstItemKey() {
        return this.items != null && this.items.size() > 0 ? this.items.get(0).getKey() : 0;
    }

    public int getTotalSize() {
        return this.totalSize;
    }

    public List<ColorSwatch> getItems() {
        return this.items;
    }

    public boolean isGray() {
        return this.type == ColorTone.GRAY;
    }

}
