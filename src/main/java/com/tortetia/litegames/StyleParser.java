package com.tortetia.litegames;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.css.CSSRule;
import com.huawei.flexiblelayout.css.action.value.ActionValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A page's style sheet: named rule sets, each holding rules by name, read from json such as
 * {"link": {"rule": {"property": "value"}}}.
 */
public class StyleParser {
    private final Map<String, ResourceNode> nodes = new ArrayMap<>();

    /**
     * Entries that are no json object, and empty rules, are left out. A null json gives an empty
     * sheet.
     */
    public static StyleParser fromJson(@Nullable JSONObject json) {
        StyleParser sheet = new StyleParser();
        Iterator<String> links = json != null ? json.keys() : Collections.<String>emptyIterator();
        while (links.hasNext()) {
            String name = links.next();
            JSONObject link = json.optJSONObject(name);
            if (link == null) {
                continue;
            }
            ResourceNode node = new ResourceNode();
            node.setName(name);
            Iterator<String> rules = link.keys();
            while (rules.hasNext()) {
                String ruleName = rules.next();
                node.addEntry(ruleName, parseRule(link.optJSONObject(ruleName)));
            }
            sheet.nodes.put(name, node);
        }
        return sheet;
    }

    @Nullable
    static CSSRule parseRule(@Nullable JSONObject json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        CSSRule rule = new CSSRule();
        Iterator<String> properties = json.keys();
        while (properties.hasNext()) {
            String property = properties.next();
            JSONObject pseudo = property.startsWith(":") ? json.optJSONObject(property) : null;
            if (pseudo != null) {
                // A pseudo-class such as ":active" holds the style of that state.
                rule.setPseudoValue(property, new ActionValue(rule, parseRule(pseudo)));
                continue;
            }
            String value = json.optString(property);
            if (!TextUtils.isEmpty(value)) {
                rule.addDeclaration(property, value);
            }
        }
        return rule;
    }

    @Nullable
    public ResourceNode getNode(String name) {
        return name != null ? nodes.get(name) : null;
    }

    /**
     * The rule sets under the name: the one of that name, or none.
     */
    public List<ResourceNode> getNodes(String name) {
        ResourceNode node = getNode(name);
        return node != null ? Collections.singletonList(node) : Collections.<ResourceNode>emptyList();
    }

    /**
     * All rule sets of the sheet.
     */
    public List<ResourceNode> getEntries() {
        return new ArrayList<>(nodes.values());
    }
}
