package com.huawei.flexiblelayout.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.FLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of cards a layout shows, in order. Positions run through the groups one after the
 * other, so a group's first position comes after all positions of the groups before it.
 */
public class DataSource2 {

    private final List<FLCardDataGroup> groups = new ArrayList<>();

    private FLayout layout;

    /**
     * The group that holds the card: the card's outermost parent was added to it.
     */
    @Nullable
    public static FLCardDataGroup findDataGroup(@Nullable CardData data) {
        CardData root = data;
        while (root != null && root.getParent() != null) {
            root = root.getParent();
        }
        if (root == null) {
            return null;
        }
        Object group = root.getTag(FLCardDataGroup.CARD_DATA_GROUP_TAG);
        return group instanceof FLCardDataGroup ? (FLCardDataGroup) group : null;
    }

    @Nullable
    public FLayout getFLayout() {
        return layout;
    }

    /**
     * Set by the layout that takes this source, and cleared with null when it lets it go. The
     * groups follow, so their changes reach the layout while it shows them.
     */
    public void setFLayout(@Nullable FLayout newLayout) {
        if (layout == newLayout) {
            return;
        }
        if (layout != null) {
            for (FLCardDataGroup group : groups) {
                group.onDetach();
            }
        }
        layout = newLayout;
        for (FLCardDataGroup group : groups) {
            group.setFLayout(newLayout);
            if (newLayout != null) {
                group.onAttach();
            }
        }
    }

    /**
     * A group already here is not added again.
     */
    public void addGroup(@NonNull FLCardDataGroup group) {
        if (groups.contains(group)) {
            return;
        }
        groups.add(group);
        group.setFLayout(layout);
        if (layout != null) {
            group.onAttach();
        }
    }

    public void removeGroup(@NonNull FLCardDataGroup group) {
        if (!groups.contains(group)) {
            return;
        }
        // Detached while still in the list, so the layout can work out the positions it loses.
        if (layout != null) {
            group.onDetach();
        }
        groups.remove(group);
        group.setFLayout(null);
    }

    public void clear() {
        while (!groups.isEmpty()) {
            removeGroup(groups.get(groups.size() - 1));
        }
    }

    public int getDataGroupSize() {
        return groups.size();
    }

    @Nullable
    public FLCardDataGroup getDataGroupByIndex(int index) {
        return index >= 0 && index < groups.size() ? groups.get(index) : null;
    }

    @Nullable
    public FLCardDataGroup getDataGroupById(int id) {
        for (FLCardDataGroup group : groups) {
            if (group.getId() == id) {
                return group;
            }
        }
        return null;
    }

    /**
     * The group that shows the given position.
     */
    @Nullable
    public FLCardDataGroup getDataGroupByPosition(int position) {
        if (position < 0) {
            return null;
        }
        int end = 0;
        for (FLCardDataGroup group : groups) {
            end += group.getSize();
            if (position < end) {
                return group;
            }
        }
        return null;
    }

    /**
     * The first position of the group, or -1 when it is not in this source.
     */
    public int getGroupPosition(FLCardDataGroup group) {
        int start = 0;
        for (FLCardDataGroup item : groups) {
            if (item == group) {
                return start;
            }
            start += item.getSize();
        }
        return -1;
    }

    /**
     * The number of positions of all groups.
     */
    public int getSize() {
        int size = 0;
        for (FLCardDataGroup group : groups) {
            size += group.getSize();
        }
        return size;
    }

    /**
     * The first node shown at the position, or null past the end.
     */
    @Nullable
    public FLNodeData getData(int position) {
        FLCardDataGroup.Cursor cursor = getCursor(position);
        return cursor != null ? cursor.current() : null;
    }

    /**
     * The cursor of the group that shows the position, moved to the position's first card; null
     * past the end.
     */
    @Nullable
    public FLCardDataGroup.Cursor getCursor(int position) {
        int start = 0;
        for (FLCardDataGroup group : groups) {
            int size = group.getSize();
            if (position >= start && position < start + size) {
                return group.getCursor(position - start);
            }
            start += size;
        }
        return null;
    }
}
