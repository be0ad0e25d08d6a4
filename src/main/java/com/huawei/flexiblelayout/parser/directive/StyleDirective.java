/*
 * Builds CSS rules for card data from a style given as an expression, a JSON object or a plain
 * string, and stores them on the data. The constructor picks one of three modes. Mode 1 evaluates
 * the expression for each frame, mode 2 evaluates a parsed style tree for each frame, and mode 3
 * resolves the raw string as a name against a resource node. buildStyles makes one rule per named
 * resource node by combining the frame node's entries with inline links from the options tree.
 * When there are no such nodes, it falls back to a single default rule. Chaining to another
 * StyleDirective records it as the parent, and buildStyleChain merges the parent's rules with this
 * directive's.
 */
package com.huawei.flexiblelayout.parser.directive;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.huawei.flexiblelayout.css.CSSRule;

import com.huawei.flexiblelayout.data.CardData;
import com.huawei.flexiblelayout.data.Chainable;
import com.huawei.flexiblelayout.data.DataFrame;
import com.huawei.flexiblelayout.data.DataHolder;
import com.huawei.flexiblelayout.data.DataNode;
import com.huawei.flexiblelayout.data.Directive;
import com.huawei.flexiblelayout.data.FLCardDirective;
import com.huawei.flexiblelayout.data.FLNodeDirective;
import com.huawei.flexiblelayout.data.FLayoutSpec;
import com.huawei.flexiblelayout.data.NodeTree.NodeContext;
import com.huawei.flexiblelayout.data.ValueReceiver;
import com.huawei.flexiblelayout.parser.expr.ExprException;
import com.huawei.flexiblelayout.parser.expr.model.MapModel;
import com.tortetia.litegames.ExprContext2;
import com.tortetia.litegames.JsonUtils;
import com.tortetia.litegames.Logger4;
import com.tortetia.litegames.MediaRuleMap;
import com.tortetia.litegames.NameRef;
import com.tortetia.litegames.ResourceFactory;
import com.tortetia.litegames.ResourceNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleDirective extends ValueReceiver implements Chainable, Directive, FLNodeDirective, FLCardDirective {

    private final StyleTree extraStyle;
    /**
     * Stays 0 when the style expression fails to parse, and buildStyle then returns null for every
     * node.
     */
    private int mode;
    private StyleExpr exprStyle;
    private StyleTree jsonStyle;
    private String rawStyle;
    private DataNode next;
    @Nullable
    private StyleDirective parent;

    public StyleDirective(@NonNull String styleStr) {
        this(styleStr, (JSONObject) null);
    }

    public StyleDirective(@NonNull String styleStr, JSONObject options) {
        // A string that matches the expression syntax becomes an expression. Any other string is
        // tried as JSON and, if that fails, kept as a raw name.
        if (isExprStyle(styleStr)) {
            try {
                exprStyle = new StyleExpr(styleStr);
                this.mode = 1;
            } catch (ExprException ignore) {
                Logger4.warn("StyleDirective", "parse style expr exception");
            }
        } else {
            try {
                jsonStyle = parseStyleTree(new JSONObject(styleStr));
                this.mode = 2;
            } catch (JSONException e) {
                rawStyle = styleStr;
                this.mode = 3;
            }
        }
        // Options are parsed apart from the style. Null options leave extraStyle null, so no
        // inline links are added.
        extraStyle = parseStyleTree(options);
    }

    public StyleDirective(@NonNull JSONObject style) {
        this(style, (JSONObject) null);
    }

    public StyleDirective(@NonNull JSONObject style, JSONObject options) {
        this.jsonStyle = parseStyleTree(style);
        this.mode = 2;
        extraStyle = parseStyleTree(options);
    }

    /**
     * Returns the first node with the given name, or null, and removes it from the list. The nodes
     * left in the list are the extras that matched no entry.
     */
    private ResourceNode removeByName(String name, List<ResourceNode> list) {
        for (final Iterator<ResourceNode> iter = list.iterator(); iter.hasNext(); ) {
            ResourceNode node = iter.next();
            if (name.equals(node.getName())) {
                iter.remove();
                return node;
            }
        }
        return null;
    }

    /**
     * The node is null when the default rule is built. Then mode 1 yields a rule only from a map
     * or a JSON string, mode 3 always yields null, and mode 2 does not use the node.
     */
    private CSSRule buildStyle(final ResourceNode node, DataFrame frame) {
        Object value = null;
        CSSRule s;
        switch (mode) {
            case 1:
                if (exprStyle != null) {
                    value = exprStyle.evaluate(frame);
                }
                // A null or empty evaluation result goes through parseValue and comes back as a
                // null rule.
                value = s = parseValue(node, value);
                break;
            case 2:
                value = s = evalStyle(jsonStyle, frame);
                break;
            case 3:
                value = s = fromString(node, rawStyle);
                break;
            default:
                s = null;
        }
        // setRuleSet runs only on a non-null rule. In every mode value equals s, so a null result is
        // returned without being touched.
        if (null != value) {
            // Attaches the node to the rule. For the default rule this node is null.
            s.setRuleSet(node);
        }
        return s;
    }

    @NonNull
    private MediaRuleMap buildStyleChain(DataFrame frame) {
        if (null == parent) {
            return buildStyles(frame);
        } else {
            return new MergedStyle(parent.buildStyleChain(frame), buildStyles(frame));
        }
    }

    private List<ResourceNode> inlineLinks(StyleTree expr, DataFrame frame) {
        if (null == expr) {
            return null;
        }
        // The evaluated options tree is wrapped as a resource under "_inline_link_", and its nodes
        // are read back from that same key.
        return ResourceFactory.create("_inline_link_", expr.evaluate(frame)).getNodes("_inline_link_");
    }

    static boolean isExprStyle(String expr) {
        return StyleExpr.matches(expr);
    }

    @NonNull
    private MediaRuleMap buildStyles(DataFrame frame) {
        List<ResourceNode> inlineLinks = inlineLinks(extraStyle, frame);
        List<ResourceNode> entries;
        if (null != frame.getNode()) {
            entries = frame.getNode().getEntries();
        } else {
            entries = null;
        }
        // With neither source there are no named nodes, so a single default rule is built.
        if (null == entries && null == inlineLinks) {
            MediaRuleMap rules = new MediaRuleMap();
            rules.setDefaultRule(buildStyle(null, frame));
            return rules;
        }
        List<ResourceNode> nodes = new ArrayList<>();
        if (null == entries) {
            nodes.addAll(inlineLinks);
        } else if (null == inlineLinks) {
            nodes.addAll(entries);
        } else {
            // Entries stay first, in their own order, and each is merged with an inline link of
            // the same name if there is one. Inline links that match no entry are appended. For
            // example, entries [a, b] and links [b', c] give [a, merge(b, b'), c].
            final Iterator<ResourceNode> iterator = entries.iterator();
            final List<ResourceNode> extra = new ArrayList<>(inlineLinks);
            while (iterator.hasNext()) {
                ResourceNode node = iterator.next();
                nodes.add(mergeStyle(node, removeByName(node.getName(), extra)));
            }
            if (!extra.isEmpty()) {
                nodes.addAll(extra);
            }
        }
        MediaRuleMap rules = new MediaRuleMap();
        // Both lists can be non-null but empty, which also leads to the default rule.
        if (!nodes.isEmpty()) {
            for (ResourceNode node : nodes) {
                rules.putRule(node.getName(), buildStyle(node, frame));
            }
        } else {
            rules.setDefaultRule(buildStyle(null, frame));
        }
        return rules;
    }

    private static StyleTree parseStyleTree(JSONObject style) {
        if (null == style) {
            return null;
        }
        return StyleTree.parse(style);
    }

    @Override
    public void onValue(final Object value) {
    }

    /**
     * Records nextNode as the parent when it is a StyleDirective, and otherwise links it as the
     * next node. Always returns this.
     */
    @Override
    @NonNull
    public DataNode chain(@NonNull DataNode nextNode) {
        if (nextNode instanceof StyleDirective) {
            // A StyleDirective passed to chain is never set as next, so its process does not run
            // here; only its rules are used.
            this.parent = (StyleDirective) nextNode;
        } else {
            setNext(nextNode);
        }
        return this;
    }

    @Override
    public CardData process(NodeContext context, DataFrame frame) {
        if (null == next) {
            return null;
        }
        // The rules are built only after the downstream data exists, and from the same frame it
        // was built with.
        CardData data = next.process(context, frame);
        if (null == data) {
            return null;
        }
        applyStyle(data, buildStyleChain(frame));
        return data;
    }

    @Override
    public void setNext(DataNode prev) {
        this.next = prev;
    }

    /**
     * As a card or node directive: the style is built against the holder's data and applied to the
     * data.
     */
    @Override
    public void execute(FLayoutSpec.Spec spec, CardData data, DataHolder dataHolder) {
        if (null == data) {
            return;
        }
        // The frame has no parent, so expressions see only the holder's data, or null data when
        // there is no holder.
        DataFrame frame = new DataFrame.FrameBuilder(null)
                .withData(dataHolder == null ? null : dataHolder.getData()).build();
        applyStyle(data, buildStyleChain(frame));
    }

    /**
     * The rules become the data's CSS rule; the one that applies is picked for the screen when it
     * is read.
     */
    private void applyStyle(@NonNull CardData data, @NonNull MediaRuleMap rules) {
        data.setCssRule(rules);
    }

    ResourceNode mergeStyle(ResourceNode a, ResourceNode b) {
        // When only one side is present it is returned as it is, and when both are null the result
        // is null.
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        // Both nodes become children of one new node, with a added before b.
        ResourceNode.NodeBuilder builder = new ResourceNode.NodeBuilder();
        builder.addChild(a);
        builder.addChild(b);
        return builder.build();
    }

    /**
     * A MapModel is converted to JSON. A non-empty string is tried as JSON first and
     * otherwise resolved as a name against the node. Any other value gives null.
     */
    CSSRule parseValue(final ResourceNode node, final Object value) {
        if (value instanceof MapModel) {
            try {
                return fromJson(JsonUtils.toJsonObject((MapModel) value));
            } catch (JSONException e) {
                Logger4.error("StyleDirective", "JSONException when cast to JSONObject.", e);
                return null;
            }
        } else if (value instanceof String && !((String) value).isEmpty()) {
            try {
                return fromJson(new JSONObject((String) value));
            } catch (JSONException e) {
                return fromString(node, (String) value);
            }
        } else {
            return null;
        }
    }

    CSSRule fromString(ResourceNode node, String value) {
        // A name can be resolved only against a node, so a rule never comes from a name when there
        // is no node or the value is empty.
        if (null == node || TextUtils.isEmpty(value)) {
            return null;
        }
        NameRef name = NameRef.of(value);
        return name.resolve(node);
    }

    CSSRule evalStyle(StyleTree expr, ExprContext2 context) {
        if (null == expr) {
            return null;
        }
        // The tree is evaluated against the context before conversion, so each frame can give a
        // different rule.
        return ResourceFactory.fromJson(expr.evaluate(context));
    }

    CSSRule fromJson(@NonNull JSONObject json) {
        return ResourceFactory.fromJson(json);
    }

    /**
     * Used for chained directives. Its effective rule is made from the effective rules of the two
     * maps it wraps.
     */
    private static class MergedStyle extends MediaRuleMap {
        @NonNull
        private final MediaRuleMap first;
        @NonNull
        private final MediaRuleMap second;

        MergedStyle(@NonNull MediaRuleMap first, @NonNull MediaRuleMap second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public CSSRule getEffectiveRule() {
            // The rule is rebuilt on every call from first's rule and then second's, so it
            // reflects both maps as they are when it is read.
            return new CSSRule.Builder().add(first.getEffectiveRule()).add(second.getEffectiveRule()).build();
        }
    }

}
