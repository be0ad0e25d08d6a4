/*
 * Merges the style resource nodes that several StyleParser sources give for one key. Builder2 is
 * the only way to set the key. getMergedResult combines each source's single node. getResults
 * instead groups the sources' node lists by node name, builds one merged node per name and caches
 * that list.
 */
package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ResultMerger {
    private final List<StyleParser> sources;
    /**
     * Filled once by getResults and never cleared, so it reflects the sources as they were at that
     * first call.
     */
    private final List<ResourceNode> cachedResults = new ArrayList();
    private String key;

    ResultMerger(@NonNull List<StyleParser> sources) {
        this.sources = sources;
    }

    /**
     * Queries every source again and keeps only the nodes whose name matches, in source order.
     */
    private ResourceNode mergeByKey(String name) {
        ResourceNode.NodeBuilder nodeBuilder = new ResourceNode.NodeBuilder();
        for (StyleParser source : this.sources) {
            List<ResourceNode> nodes = source.getNodes(this.key);
            if (nodes != null) {
                for (ResourceNode resourceNode : nodes) {
                    if (name.equals(resourceNode.getName())) {
                        nodeBuilder.addChild(resourceNode);
                    }
                }
            }
        }
        return nodeBuilder.build();
    }

    /**
     * Returns the distinct names in first-seen order across all the lists.
     */
    private List<String> collectKeys(List<List<ResourceNode>> nodeLists) {
        ArrayList keys = new ArrayList();
        for (List<ResourceNode> nodes : nodeLists) {
            for (ResourceNode resourceNode : nodes) {
                if (!keys.contains(resourceNode.getName())) {
                    keys.add(resourceNode.getName());
                }
            }
        }
        return keys;
    }

    @Nullable
    public ResourceNode getMergedResult() {
        // An empty key yields null; a key with no matching nodes still builds from an empty
        // builder.
        if (TextUtils.isEmpty(this.key)) {
            return null;
        }
        ResourceNode.NodeBuilder nodeBuilder = new ResourceNode.NodeBuilder();
        for (StyleParser source : this.sources) {
            ResourceNode node = source.getNode(this.key);
            if (node != null) {
                nodeBuilder.addChild(node);
            }
        }
        return nodeBuilder.build();
    }

    public List<ResourceNode> getResults() {
        if (TextUtils.isEmpty(this.key) || this.sources == null || this.sources.isEmpty()) {
            return this.cachedResults;
        }
        // Example: source A gives nodes x and y, and source B gives y and z. The names are x, y
        // and z, so three nodes result, with y merging the nodes from A and B. If no source
        // returns nodes, the cache stays empty and the work is repeated on the next call.
        if (this.cachedResults.isEmpty()) {
            List<List<ResourceNode>> nodeLists = new ArrayList<>();
            for (StyleParser source : this.sources) {
                List<ResourceNode> nodes = source.getNodes(this.key);
                if (nodes != null) {
                    nodeLists.add(nodes);
                }
            }
            for (String name : collectKeys(nodeLists)) {
                this.cachedResults.add(mergeByKey(name));
            }
        }
        return this.cachedResults;
    }

    public static class Builder2 {
        private final ResultMerger merger;

        /**
         * A null source leaves the list empty, so getResults returns the empty cache.
         */
        public Builder2(StyleParser source) {
            ArrayList sources = new ArrayList();
            if (source != null) {
                sources.add(source);
            }
            this.merger = new ResultMerger(sources);
        }

        public Builder2(@NonNull List<StyleParser> sources) {
            this.merger = new ResultMerger(sources);
        }

        public ResultMerger build() {
            return this.merger;
        }

        public Builder2 setKey(String key) {
            this.merger.key = key;
            return this;
        }
    }
}
