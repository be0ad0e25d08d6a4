package com.huawei.flexiblelayout.creator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.card.FLCell;
import com.huawei.flexiblelayout.common.GenericTypeReflector;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.codec.impl.JsonReaderDecode;
import com.huawei.flexiblelayout.parser.KeyAttributes;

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

    private static final Map<String, FLayoutSpec.FNodeSpec> NODE_SPECS = new ConcurrentHashMap<>();

    private static final Map<Class<?>, Class<?>> DATA_CLASSES = new ConcurrentHashMap<>();

    private static volatile KeyAttributes dataKeys = new KeyAttributes();

    private FLResolverRegistry() {
    }

    public static void registerCard(@NonNull String type, @NonNull Class<? extends FLCell> cardClass) {
        CARDS.put(type, cardClass);
    }

    public static void registerNode(@NonNull String type, @NonNull NodeResolver resolver) {
        NODES.put(type, resolver);
    }

    /**
     * Registers a layout under its name, so that data naming it is built from it.
     */
    public static void registerNodeSpec(@NonNull FLayoutSpec.FNodeSpec spec) {
        NODE_SPECS.put(spec.getName(), spec);
    }

    /**
     * The JSON keys layout data is read by when a parser is given no keys of its own. A later
     * registration replaces the keys.
     */
    public static void registerDataKey(@NonNull KeyAttributes keys) {
        dataKeys = keys;
    }

    @NonNull
    public static KeyAttributes getDataKeys() {
        return dataKeys;
    }

    public static boolean isDefinedCard(String type) {
        return type != null && CARDS.containsKey(type);
    }

    public static boolean isDefinedNode(String type) {
        return type != null && NODES.containsKey(type);
    }

    public static boolean isDefinedNodeSpec(String name) {
        return name != null && NODE_SPECS.containsKey(name);
    }

    @Nullable
    public static FLayoutSpec.FNodeSpec getNodeSpec(String name) {
        return name != null ? NODE_SPECS.get(name) : null;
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

    /**
     * The data of a card of the type: an object of the data class its cell is declared for, or a
     * plain CardData when it names none, holding the json with its annotated members decoded from
     * it. The data class must have a constructor that takes the type.
     *
     * @throws IllegalArgumentException when the data class cannot be made
     */
    @NonNull
    public static CardData createCardData(@NonNull String type, @Nullable JsonObj data) {
        Class<? extends FLCell> cardClass = CARDS.get(type);
        Class<?> dataClass = cardClass != null ? DATA_CLASSES.get(cardClass) : null;
        if (cardClass != null && dataClass == null) {
            dataClass = GenericTypeReflector.getType(cardClass);
            if (dataClass == null || !CardData.class.isAssignableFrom(dataClass)) {
                dataClass = CardData.class;
            }
            DATA_CLASSES.put(cardClass, dataClass);
        }
        CardData cardData = dataClass != null && dataClass != CardData.class
                ? (CardData) ObjectCreator.create(dataClass, type) : new CardData(type);
        cardData.setData(data);
        new JsonReaderDecode(cardData).fromJson(data);
        return cardData;
    }
}
