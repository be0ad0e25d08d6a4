/*
 * Hooks called as the parser starts each card, combo, group or node, given the parent item and the
 * new item. Each hook returns a DataItem, which its annotation allows to be null.
 */
package com.huawei.flexiblelayout.parser;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ParseDelegate {

    @Nullable DataItem onCardStart(@NonNull DataItem parent, @NonNull DataItem data);

    @Nullable DataItem onComboStart(@NonNull DataItem parent, @NonNull DataItem data);

    @Nullable DataItem onGroupStart(@NonNull DataItem parent, @NonNull DataItem data);

    @Nullable DataItem onNodeStart(@NonNull DataItem parent, @NonNull DataItem data);

    /**
     * Pass-through implementation that returns each item unchanged, so a subclass overrides only
     * the hooks it needs.
     */
    class Adapter implements ParseDelegate {

        @Nullable
        @Override
        public DataItem onCardStart(@NonNull DataItem parent, @NonNull DataItem data) {
            return data;
        }

        @Nullable
        @Override
        public DataItem onComboStart(@NonNull DataItem parent, @NonNull DataItem data) {
            return data;
        }

        @Nullable
        @Override
        public DataItem onGroupStart(@NonNull DataItem parent, @NonNull DataItem data) {
            return data;
        }

        @Nullable
        @Override
        public DataItem onNodeStart(@NonNull DataItem parent, @NonNull DataItem data) {
            return data;
        }
    }
}
