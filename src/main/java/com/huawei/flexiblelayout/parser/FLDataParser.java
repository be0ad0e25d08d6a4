package com.huawei.flexiblelayout.parser;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.ServiceRegistry;
import com.huawei.flexiblelayout.creator.FLResolverRegistry;
import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.DataSource2;
import com.huawei.flexiblelayout.data.FLCardDataGroup;
import com.huawei.flexiblelayout.data.FLNodeData;
import com.huawei.flexiblelayout.data.NodeDataFactory;
import com.huawei.flexiblelayout.json.JsonArr;
import com.huawei.flexiblelayout.json.JsonObj;
import com.huawei.flexiblelayout.json.Jsons;
import com.huawei.flexiblelayout.log.Log;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.tortetia.litegames.ResourceNode;
import com.tortetia.litegames.StyleParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns layout data into an FLDataStream in the background. Each layout becomes a group with the
 * layout's id, and each item of its data list a node holding a card of the item's type. The keys
 * it reads come from its ParserKeyConfig, and its ParseCallback may change or drop what it reads
 * and makes.
 */
public class FLDataParser {
    private static final String TAG = "FLDataParser";

    private final ParserKeyConfig config;

    private final StyleParser cssStyle;

    private final Set<String> parserTypes;

    private final ParseCallback callback;

    private FLDataParser(Builder builder) {
        config = builder.config != null ? builder.config : new DefaultKeyConfig();
        cssStyle = builder.cssStyle;
        parserTypes = builder.parserTypes;
        callback = builder.callback;
    }

    /**
     * A builder that starts with the engine's default node parsers.
     */
    public static Builder builder(@NonNull ServiceRegistry engine) {
        Builder builder = new Builder();
        List<NodeParser> parsers = engine.getDispatcher().getParsers();
        if (parsers != null) {
            for (NodeParser parser : parsers) {
                builder.register(parser);
            }
        }
        return builder;
    }

    /**
     * A parser with the default keys for the layout's engine.
     */
    public static FLDataParser getDefault(@NonNull FLayout layout) {
        return builder(layout.getEngine()).build();
    }

    /**
     * Text holding either a json array of layouts or a single layout object. Text that is neither
     * fails the task with a ParseException.
     */
    public Task<FLDataStream> parse(final String data) {
        return Tasks.callInBackground(() -> {
            Object json = data != null ? new JSONTokener(data).nextValue() : null;
            if (json instanceof JSONObject) {
                return parseLayouts(new JSONArray().put(json));
            }
            if (json instanceof JSONArray) {
                return parseLayouts((JSONArray) json);
            }
            throw new ParseException("Not a json array or object: " + data);
        });
    }

    public Task<FLDataStream> parse(final JSONArray data) {
        return Tasks.callInBackground(() -> parseLayouts(data));
    }

    public Task<FLDataStream> parse(final JSONObject data) {
        return Tasks.callInBackground(() -> parseLayouts(new JSONArray().put(data)));
    }

    private FLDataStream parseLayouts(JSONArray data) {
        Stream stream = new Stream();
        ParseNode parent = new ParseNode(Jsons.getJsonObj(new JSONObject()), 0);
        for (int i = 0, count = data != null ? data.length() : 0; i < count; i++) {
            JSONObject entry = data.optJSONObject(i);
            if (entry != null) {
                parseLayout(stream, parent, entry);
            }
        }
        return stream;
    }

    private void parseLayout(Stream stream, ParseNode parent, JSONObject entry) {
        String idKey = config.getLayoutIdKey();
        ParseNode layout = new ParseNode(Jsons.getJsonObj(entry), idKey != null ? entry.optInt(idKey) : 0);
        if (callback != null) {
            layout = callback.onParseLayout(parent, layout);
            if (layout == null) {
                return;
            }
        }
        String cssKey = config.getCssKey();
        if (layout.getStyle() == null && cssStyle != null && cssKey != null) {
            String css = layout.getData().optString(cssKey);
            if (!TextUtils.isEmpty(css)) {
                layout.setStyle(cssStyle.getNode(css));
            }
        }

        Layout parsed = new Layout(layout);
        stream.layouts.add(parsed);
        // Without a data-list key the layout is its own single item.
        String listKey = config.getDataListKey();
        JsonArr list = listKey != null ? layout.getData().optJsonArr(listKey) : null;
        if (listKey == null) {
            parseItem(parsed, layout.getData());
        }
        for (int i = 0, count = list != null ? list.size() : 0; i < count; i++) {
            JsonObj item = list.optJsonObj(i);
            if (item != null) {
                parseItem(parsed, item);
            }
        }
    }

    private void parseItem(Layout layout, JsonObj data) {
        ParseNode item = new ParseNode(data, layout.node.getLayoutId());
        if (callback != null) {
            item = callback.onParseItem(layout.node, item);
            if (item == null) {
                return;
            }
        }
        try {
            layout.add(item, createNode(layout.node, item));
        } catch (ParseException e) {
            final ParseNode failed = item;
            if (callback == null || !callback.onParseError(layout.node, item, e, () -> retry(layout, failed))) {
                Log.w(TAG, "Ignore item, " + e.getMessage());
            }
        }
    }

    private void retry(Layout layout, ParseNode item) {
        try {
            layout.add(item, createNode(layout.node, item));
        } catch (ParseException e) {
            Log.w(TAG, "Retry failed, " + e.getMessage());
        }
    }

    /**
     * The item's type is the first value, read from the item and then from its layout, of the
     * card-type, template and layout-name keys that names a registered card or a type of a
     * registered node parser.
     */
    private FLNodeData createNode(ParseNode layout, ParseNode item) throws ParseException {
        String type = null;
        String[] keys = {config.getCardTypeKey(), config.getTemplateKey(), config.getLayoutNameKey()};
        for (JsonObj data : new JsonObj[] {item.getData(), layout.getData()}) {
            for (String key : keys) {
                String value = key != null ? data.optString(key) : "";
                if (FLResolverRegistry.isDefinedCard(value) || parserTypes.contains(value)) {
                    return createCardNode(layout, item, value);
                }
                if (type == null && !TextUtils.isEmpty(value)) {
                    type = value;
                }
            }
        }
        throw new ParseException("Not a card or parser type: " + type);
    }

    private FLNodeData createCardNode(ParseNode layout, ParseNode item, String type) throws ParseException {
        CardData card;
        try {
            card = FLResolverRegistry.createCardData(type, item.getData());
        } catch (IllegalArgumentException e) {
            throw new ParseException("Failed to create data of " + type + ": " + e.getMessage());
        }
        ResourceNode style = layout.getStyle();
        if (style != null) {
            String styleKey = config.getStyleKey();
            String name = styleKey != null ? item.getData().optString(styleKey) : "";
            card.setCssRule(style.findEntry(TextUtils.isEmpty(name) ? type : name));
        }
        FLNodeData node = NodeDataFactory.getInstance().createNodeData();
        node.addChild(card);
        return node;
    }

    /**
     * One parsed layout: its node, the nodes of its items, and once applied, the group they went
     * to. An item retried after that goes straight to the group.
     */
    private final class Layout {
        final ParseNode node;

        final List<ParseNode> items = new ArrayList<>();

        final List<FLNodeData> nodes = new ArrayList<>();

        FLCardDataGroup group;

        Layout(ParseNode node) {
            this.node = node;
        }

        synchronized void add(ParseNode item, FLNodeData data) {
            if (group == null) {
                items.add(item);
                nodes.add(data);
                return;
            }
            FLNodeData added = callback != null ? callback.onNodeCreated(group, data, item) : data;
            if (added != null) {
                group.addData(added);
            }
        }

        synchronized void apply(DataSource2 source, boolean merge) {
            if (nodes.isEmpty()) {
                return;
            }
            FLCardDataGroup target = merge ? source.getDataGroupById(node.getLayoutId()) : null;
            boolean created = target == null;
            if (created) {
                target = FLCardDataGroup.create().id(node.getLayoutId()).data(node.getData())
                        .flex(node.getLayoutStrategy()).build();
                if (callback != null) {
                    target = callback.onGroupCreated(source, target, node);
                    if (target == null) {
                        return;
                    }
                }
            }
            // Added one by one, so the callback sees the nodes kept before each new one.
            for (int i = 0; i < nodes.size(); i++) {
                FLNodeData data = callback != null ? callback.onNodeCreated(target, nodes.get(i), items.get(i)) : nodes.get(i);
                if (data != null) {
                    target.addData(data);
                }
            }
            if (created && target.getCursor().getSize() > 0) {
                source.addGroup(target);
            }
            group = target;
        }
    }

    private static final class Stream implements FLDataStream {
        final List<Layout> layouts = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void apply(DataSource2 cardDataSource) {
            apply(cardDataSource, true);
        }

        @Override
        public void apply(DataSource2 cardDataSource, boolean merge) {
            for (Layout layout : new ArrayList<>(layouts)) {
                layout.apply(cardDataSource, merge);
            }
        }
    }

    /**
     * Keys of layouts given as {"layoutId", "layoutName", "type", "link", "style", "data": [...]}.
     * The data, type, style and link keys are the ones registered with the resolver registry.
     */
    private static final class DefaultKeyConfig extends ParserKeyConfig {
        private final KeyAttributes keys = FLResolverRegistry.getDataKeys();

        @Override
        public String getTemplateKey() {
            return null;
        }

        @Override
        public String getDataListKey() {
            return keys.data();
        }

        @Override
        public String getLayoutIdKey() {
            return "layoutId";
        }

        @Override
        public String getCssKey() {
            return keys.link();
        }

        @Override
        public String getStyleKey() {
            return keys.style();
        }

        @Override
        public String getLayoutNameKey() {
            return "layoutName";
        }

        @Override
        public String getCardTypeKey() {
            return keys.type();
        }
    }

    /**
     * Sets up a parser. Nothing is required; an unset key config gives the default keys.
     */
    public static class Builder {
        private ParserKeyConfig config;

        private StyleParser cssStyle;

        private final Set<String> parserTypes = new HashSet<>();

        private ParseCallback callback;

        public Builder setParserConfig(@Nullable ParserKeyConfig config) {
            this.config = config;
            return this;
        }

        /**
         * The style sheet a layout's css key names its style in.
         */
        public Builder setCssStyle(@Nullable StyleParser cssStyle) {
            this.cssStyle = cssStyle;
            return this;
        }

        public Builder register(@NonNull NodeParser parser) {
            Collections.addAll(parserTypes, parser.getSupportedTypes());
            return this;
        }

        public Builder setParseCallback(@Nullable ParseCallback callback) {
            this.callback = callback;
            return this;
        }

        public FLDataParser build() {
            return new FLDataParser(this);
        }
    }
}
