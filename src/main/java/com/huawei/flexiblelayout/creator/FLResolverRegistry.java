package com.huawei.flexiblelayout.creator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.data.CardData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows every type a layout can show: card types with the class of their cell, and node types
 * with the resolver that makes their view and data. A later registration under the same name
 * replaces the earlier one.
 */
public final class FLResolverRegistry {

    private static final Map<String, Class<? extends FLCell>> CARDS = new ConcurrentHashMap<>();

    private static final Map<String, NodeResolver> NODES = new ConcurrentHashMap<>();

    private FLResolverRegistry() {
    }

    public static void registerCard(@NonNull String type, @NonNull Class<? extends FLCell> cardClass) {
        CARDS.put(type, cardClass);
    }

    public static void registerNode(@NonNull String type, @NonNull NodeResolver resolver) {
        NODES.put(type, resolver);
    }

    public static boolean isDefinedCard(String type) {
        return type != null && CARDS.containsKey(type);
    }

    public static boolean isDefinedNode(String type) {
        return type != null && NODES.containsKey(type);
    }

    @Nullable
    public static NodeResolver getNodeProvider(String type) {
        return type != null ? NODES.get(type) : null;
    }

    /**
     * A new cell for the card type, or null when the type is unknown or the cell cannot be made.
     */
    @Nullable
    public static FLCell<CardData> createCard(String type) {
        Class<? extends FLCell> cardClass = type != null ? CARDS.get(type) : null;
        return cardClass != null ? (FLCell<CardData>) ObjectCreator.create(cardClass) : null;
    }
}
