package com.tortetia.litegames;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ResultMerger {
    private final List<StyleParser> sources;
    private final List<ResourceNode> cachedResults = new ArrayList();
    private String key;

    ResultMerger(@NonNull List<StyleParser> list) {
        this.sources = list;
    }

    private ResourceNode mergeByKey(String str) {
        ResourceNode.NodeBuilder nodeBuilder = new ResourceNode.NodeBuilder();
        for (StyleParser source : this.sources) {
            List<ResourceNode> list = source.getNodes(this.key);
            if (list != null) {
                for (ResourceNode resourceNode : list) {
                    if (str.equals(resourceNode.getName())) {
                        nodeBuilder.addChild(resourceNode);
                    }
                }
            }
        }
        return nodeBuilder.build();
    }

    private List<String> collectKeys(List<List<ResourceNode>> list) {
        ArrayList arrayList = new ArrayList();
        for (List<ResourceNode> list2 : list) {
            for (ResourceNode resourceNode : list2) {
                if (!arrayList.contains(resourceNode.getName())) {
                    arrayList.add(resourceNode.getName());
                }
            }
        }
        return arrayList;
    }

    @Nullable
    public ResourceNode getMergedResult() {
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
        if (this.cachedResults.isEmpty()) {
            List<List<ResourceNode>> arrayList = new ArrayList<>();
            for (StyleParser source : this.sources) {
                List<ResourceNode> nodes = source.getNodes(this.key);
                if (nodes != null) {
                    arrayList.add(nodes);
                }
            }
            for (String str : collectKeys(arrayList)) {
                this.cachedResults.add(mergeByKey(str));
            }
        }
        return this.cachedResults;
    }

    public static class Builder2 {
        private final ResultMerger merger;

        public Builder2(StyleParser source) {
            ArrayList arrayList = new ArrayList();
            if (source != null) {
                arrayList.add(source);
            }
            this.merger = new ResultMerger(arrayList);
        }

        public Builder2(@NonNull List<StyleParser> list) {
            this.merger = new ResultMerger(list);
        }

        public ResultMerger build() {
            return this.merger;
        }

        public Builder2 setKey(String str) {
            this.merger.key = str;
            return this;
        }
    }
}
