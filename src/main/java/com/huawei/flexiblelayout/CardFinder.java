package com.huawei.flexiblelayout;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.card.FLCell;

import java.util.List;

/**
 * Finds cards of a layout by passing a list of cards through filters.
 */
public interface CardFinder {
    /**
     * Turns a list of cards into the cards it selects.
     */
    interface Filter {
        @NonNull
        List<FLCell<?>> filter(@NonNull List<FLCell<?>> list);
    }
}
