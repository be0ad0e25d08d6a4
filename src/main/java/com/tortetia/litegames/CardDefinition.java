/*
 * Holds one parsed card for the flexible-layout engine. Builder.fromContent reads the namespace,
 * name and version from the card's JSON, and the setters add the type, layout type and binding.
 * After build every field is fixed except the children list, which CardParserHelper fills through
 * addChild from the content's "children" array.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.data.DataBinding;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A parsed card: its type, the namespace, name and version its content gives, its layout type,
 * the binding of its data and the cards nested in it.
 */
public final class CardDefinition implements ResolvedValue {
    private final String type;

    private final String namespace;

    private final String name;

    private final String version;

    private final String layoutType;

    private final DataBinding.BindInfo bindInfo;

    /**
     * Null when the builder got empty content or text that is no JSON object; CardParserHelper
     * then finds no children to parse.
     */
    @Nullable
    private final JSONObject content;

    /**
     * Stays empty at build time and grows only through addChild, so a card gains its nested cards
     * after it is built.
     */
    private final List<CardDefinition> children = new ArrayList<>();

    private CardDefinition(Builder builder) {
        type = builder.type;
        namespace = builder.namespace;
        name = builder.name;
        version = builder.version;
        layoutType = builder.layoutType;
        bindInfo = builder.bindInfo;
        content = builder.content;
    }

    public String getType() {
        return type;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public DataBinding.BindInfo getBindInfo() {
        return bindInfo;
    }

    @Nullable
    JSONObject getContent() {
        return content;
    }

    @NonNull
    public List<CardDefinition> getChildren() {
        // A read-only view, not a copy, so children added later through addChild show through a
        // list fetched earlier.
        return Collections.unmodifiableList(children);
    }

    void addChild(@NonNull CardDefinition child) {
        children.add(child);
    }

    /**
     * Builds a card; {@link #fromContent} reads the namespace, name and version from the card's
     * JSON content.
     */
    public static final class Builder {
        private String type;

        private String namespace;

        private String name;

        private String version;

        private String layoutType;

        private DataBinding.BindInfo bindInfo;

        private JSONObject content;

        /**
         * Content that is no JSON object gives a card without namespace, name and version.
         */
        public static Builder fromContent(String content) {
            Builder builder = new Builder();
            // Empty or null content leaves namespace, name, version and content null.
            if (TextUtils.isEmpty(content)) {
                return builder;
            }
            try {
                JSONObject json = new JSONObject(content);
                builder.content = json;
                // optString returns "" for a missing key, so {"name":"card"} gives namespace ""
                // and version "", and CardParserHelper.buildTypeName makes that "card".
                builder.namespace = json.optString("namespace");
                builder.name = json.optString("name");
                builder.version = json.optString("version");
            } catch (JSONException e) {
                // The exception comes from the JSONObject constructor, before any field is set, so
                // all four fields stay null.
                Logger4.warn("CardDefinition", "card content is no json object: " + e.getMessage());
            }
            return builder;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setLayoutType(String layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder setBindInfo(DataBinding.BindInfo bindInfo) {
            this.bindInfo = bindInfo;
            return this;
        }

        public CardDefinition build() {
            // Nothing is checked here, so a card may be built with a null type or binding.
            return new CardDefinition(this);
        }
    }
}
