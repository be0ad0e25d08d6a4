/*
 * Group of cards with an optional title and header, a sort order, and read-only views of its item
 * and extra lists, plus a lookup for the first item of a given type.
 */
package com.tortetia.litegames;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public class CardGroup {
    @Nullable
    public final String title;

    public final long sortOrder;

    public final List<CardItem> items;

    public final List<CardExtra> extras;

    @Nullable
    public final CardHeader header;

    public CardGroup(@Nullable String title, long sortOrder, List<CardItem> items,
            List<CardExtra> extras) {
        this(title, sortOrder, items, extras, null);
    }

    public CardGroup(@Nullable String title, long sortOrder, List<CardItem> items,
            List<CardExtra> extras, @Nullable CardHeader header) {
        this.title = title;
        this.sortOrder = sortOrder;
        // unmodifiableList wraps rather than copies, so later changes the caller makes to the
        // passed lists still show through, and a null list throws here.
        this.items = Collections.unmodifiableList(items);
        this.extras = Collections.unmodifiableList(extras);
        this.header = header;
    }

    /**
     * Linear scan for the first item whose type matches; e.g. types [3, 5, 5] searched for 5 give
     * 1, and a missing type gives -1.
     */
    public int indexOfItemType(int type) {
        int i = 0, count = items.size();
        for (i = 0; i < count; ++i) {
            if (items.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }
}
