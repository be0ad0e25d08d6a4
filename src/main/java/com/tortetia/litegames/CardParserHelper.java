package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helps {@link FlexibleCardParser}: names card types, parses the cards nested in a card and makes
 * cards of the node types the engine of its registry defines.
 */
final class CardParserHelper {
    /**
     * The registry of the engine the parsed cards are for, bound for the helper's lifetime.
     */
    private final ServiceRegistry registry;

    private CardParserHelper(@NonNull ServiceRegistry registry) {
        this.registry = registry;
    }

    static CardParserHelper create(@NonNull ServiceRegistry registry) {
        return new CardParserHelper(registry);
    }

    /**
     * The type name of a card, such as "ns.card@1" for namespace ns, name card and version 1;
     * empty parts are left out, and a card without a name has no type name (null).
     */
    @Nullable
    static String buildTypeName(String namespace, String name, String version) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(namespace)) {
            builder.append(namespace).append('.');
        }
        builder.append(name);
        if (!TextUtils.isEmpty(version)) {
            builder.append('@').append(version);
        }
        return builder.toString();
    }

    /**
     * Parses the cards of the card's "children" through the resolver (type and JSON content of
     * each child) and adds those that resolve to cards. Without a resolver nothing is parsed.
     */
    void parse(@NonNull CardDefinition card, @Nullable ValueResolver resolver) {
        JSONObject content = card.getContent();
        JSONArray children = content == null ? null : content.optJSONArray("children");
        if (resolver == null || children == null) {
            return;
        }
        for (int i = 0; i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            String type = child == null ? null : child.optString("type");
            if (TextUtils.isEmpty(type)) {
                continue;
            }
            ResolvedValue value = resolver.resolve(type, child.toString());
            if (value instanceof CardDefinition) {
                card.addChild((CardDefinition) value);
            }
        }
    }

    /**
     * A card without content of a node type the engine defines, or null for another type.
     */
    @Nullable
    CardDefinition createCard(String type) {
        if (!FLResolverRegistry.isDefinedNode(type)) {
            return null;
        }
        return new CardDefinition.Builder().setType(type).build();
    }
}
