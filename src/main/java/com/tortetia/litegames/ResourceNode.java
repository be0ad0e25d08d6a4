/*
 * Stores named CSSRule entries in a tree of resource nodes. A plain node answers a lookup only
 * from its own map. A composite node checks its own map first, then gathers the matching rule from
 * each child in the order they were added, merges them with CSSRule.Builder and caches the merged
 * result. NodeBuilder assembles such a composite root.
 */
package com.tortetia.litegames;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import com.huawei.flexiblelayout.css.CSSRule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResourceNode {
    protected String name;
    /**
     * Null entries are never stored, so a null from get means the name is absent.
     */
    protected final Map<String, CSSRule> entries = new ArrayMap<>();

    void setName(String name) {
        this.name = name;
    }

    public void addEntry(String key, CSSRule entry) {
        if (entry != null) {
            entries.put(key, entry);
        }
    }

    public String getName() {
        return name;
    }

    public CSSRule findEntry(String resName) {
        CSSRule r = entries.get(resName);
        if (r != null) {
            r.setParent(this);
        }
        return r;
    }

    public static class CompositeNode extends ResourceNode {
        private final List<ResourceNode> children;

        CompositeNode() {
            children = new ArrayList<>();
        }

        @Override
        public CSSRule findEntry(String resName) {
            // A cached or directly added rule is returned without setting its parent again. A
            // merged rule stays cached, so children added later are not consulted for that name.
            if (entries.containsKey(resName)) {
                return entries.get(resName);
            }
            CSSRule.Builder builder = new CSSRule.Builder();
            for (int i = 0, l = children.size(); i < l; i++) {
                final ResourceNode child = children.get(i);
                CSSRule result = child.findEntry(resName);
                if (result != null) {
                    builder.add(result);
                }
            }
            CSSRule r = builder.build();
            // When no child matches, nothing is cached, and the next lookup asks the children
            // again.
            if (r.isEmpty()) {
                return null;
            }
            r.setParent(this);
            entries.put(resName, r);
            return r;
        }

        public void addChild(ResourceNode node) {
            if (node == null) {
                return;
            }
            // The composite takes the first non-empty name among its children, unless it already
            // has one.
            if (TextUtils.isEmpty(name)) {
                name = node.getName();
            }
            children.add(node);
        }
    }

    public static class NodeBuilder {
        private final CompositeNode root = new CompositeNode();

        public NodeBuilder addChild(ResourceNode node) {
            root.addChild(node);
            return this;
        }

        @NonNull
        public ResourceNode build() {
            return root;
        }
    }
}
