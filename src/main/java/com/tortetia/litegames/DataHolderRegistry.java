package com.tortetia.litegames;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Data holder that stores the style configuration correspondence to the data.
 * Used to store style configurations that correspond to data groups.
 */
public class DataHolderRegistry {

    /**
     * One registry for the whole process; all callers share the same holder map.
     */
    private static final DataHolderRegistry instance = new DataHolderRegistry();

    /**
     * Weak keys: an entry disappears once its data group is no longer strongly referenced
     * elsewhere, so holders do not keep groups alive.
     */
    private final Map<com.huawei.flexiblelayout.data.g, DataHolder> holders =
            new WeakHashMap<com.huawei.flexiblelayout.data.g, DataHolder>();

    /**
     * Get data holder registry.
     *
     * @return data holder registry
     */
    public static DataHolderRegistry getInstance() {
        return instance;
    }

    /**
     * Find data style configuration.
     *
     * @param data data
     * @return style configuration
     */
    public CssStyle findData(@NonNull com.huawei.flexiblelayout.data.f data) {
        // Returns null when the data has no group or the group has no holder.
        com.huawei.flexiblelayout.data.g group = com.huawei.flexiblelayout.data.h.findDataGroup(data);
        if (group != null) {
            DataHolder holder = getHolder(group);
            if (holder != null) {
                return holder.getCssStyle();
            }
        }
        return null;
    }

    /**
     * Get data holder.
     *
     * @param array data group
     * @return data holder
     */
    public DataHolder getHolder(@NonNull com.huawei.flexiblelayout.data.g array) {
        return holders.get(array);
    }

    /**
     * Set data holder.
     *
     * @param array data group
     * @param holder data holder
     */
    public void setHolder(@NonNull com.huawei.flexiblelayout.data.g array, @Nullable DataHolder holder) {
        // Passing null removes the mapping instead of storing a null value.
        if (holder != null) {
            holders.put(array, holder);
        } else {
            holders.remove(array);
        }
    }

}
