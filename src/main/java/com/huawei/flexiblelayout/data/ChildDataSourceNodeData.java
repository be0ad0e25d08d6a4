/*
 * Collects children into numbered data groups and exposes them as one flat child list spanning
 * those groups. acceptDataSource moves every group out of a supplied source into the cache under
 * increasing keys. addChild puts later children into the group at the current key and creates that
 * group on first use. Reads build every cached group, add each one to a data source created on
 * demand, and then index across the groups in order.
 */
package com.huawei.flexiblelayout.data;

import androidx.annotation.Nullable;

import com.huawei.flexiblelayout.layoutstrategy.GroupLayoutStrategy;
import com.huawei.flexiblelayout.json.Jsons;
import com.tortetia.litegames.Logger4;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Added children go into cached groups, not the node list. getChild and getSize read them from
 * dataSource, which takes in the cached groups, built, on each read; with none it stays null.
 */
public abstract class ChildDataSourceNodeData extends FLNodeData implements DataSourceConsumer {

    private DataSource2 dataSource;

    /**
     * Key of the group that addChild fills. It starts at 100, and each adopted group takes the
     * next key.
     */
    private int groupIndex = 100;

    /**
     * Insertion order decides the order in which groups reach the data source, and therefore the
     * child positions.
     */
    private final Map<Integer, CachedDataGroup> cachedGroups = new LinkedHashMap<>();

    public ChildDataSourceNodeData(String type) {
        super(type);
    }

    /**
     * Wraps an existing group or builds a new one. Nodes added while it is unbound wait as pending
     * nodes and are copied in when it is built; later ones go straight into the group.
     */
    private static class CachedDataGroup extends FLCardDataGroup.Builder {

        /**
         * Holds nodes only until the first build; after that, addNode writes straight into the
         * group.
         */
        private List<FLNodeData> pendingNodes = new ArrayList<>();

        private FLCardDataGroup group;

        CachedDataGroup() {
            this(null);
        }

        CachedDataGroup(FLCardDataGroup group) {
            this.group = group;
        }

        @Override
        public FLCardDataGroup build() {
            // Creates the group only on the first call; later calls return the same group, so
            // repeated reads never make duplicates.
            if (isUnbound()) {
                group = super.build();
                group.addData(pendingNodes);
            }
            return group;
        }

        void addNode(FLNodeData data) {
            if (isUnbound()) {
                pendingNodes.add(data);
            } else {
                group.addData(data);
            }
        }

        boolean isUnbound() {
            return group == null;
        }
    }

    @Nullable
    protected GroupLayoutStrategy getDefaultHandler() {
        return null;
    }

    private void cacheDataSource(DataSource2 fromSource) {
        // A null or empty source is skipped without advancing groupIndex.
        if (fromSource == null || fromSource.getSize() == 0) {
            Logger4.warn("ChildDataSourceNodeData", "cacheDataSource, fromSource is empty");
            return;
        }
        // Always takes index 0 and removes it, draining the source. For example, with groupIndex
        // 100 and two groups, they are cached under 101 and 102, and groupIndex then becomes 103.
        while (fromSource.getDataGroupSize() > 0) {
            FLCardDataGroup group = fromSource.getDataGroupByIndex(0);
            if (group != null) {
                fromSource.removeGroup(group);
                cachedGroups.put(++groupIndex, new CachedDataGroup(group));
            }
        }
        ++groupIndex; // later children go into a new group
    }

    private void addToDataSource(CardData data) {
        if (data == null) {
            Logger4.warn("ChildDataSourceNodeData", "addToDataSource, cardData == null");
            return;
        }
        // A new group gets the current key as its id, an empty JSON data object and the default
        // layout strategy. That strategy is null unless a subclass overrides getDefaultHandler.
        CachedDataGroup group = cachedGroups.get(groupIndex);
        if (group == null) {
            group = new CachedDataGroup();
            group.id(groupIndex);
            group.data(Jsons.getJsonObj(new JSONObject()));
            group.flex(getDefaultHandler());
            cachedGroups.put(groupIndex, group);
        }
        // Non-node children are wrapped in a factory node, because a group accepts only
        // FLNodeData.
        if (data instanceof FLNodeData) {
            group.addNode((FLNodeData) data);
        } else {
            FLNodeData node = NodeDataFactory.getInstance().createNodeData();
            node.addChild(data);
            group.addNode(node);
        }
    }

    @Override
    public void addChild(CardData data) {
        // super.addChild is not called, so the child never enters FLNodeData's own list, which
        // getChild and getSize here do not read.
        addToDataSource(data);
    }

    @Override
    public void acceptDataSource(DataSource2 dataSource) {
        cacheDataSource(dataSource);
    }

    /**
     * Adds each cached group, built, to dataSource in key order; a group already there stays once.
     */
    private void buildDataSource() {
        // dataSource is created only once a cached group exists; with none, getChild returns null
        // and getSize returns 0.
        for (CachedDataGroup group : cachedGroups.values()) {
            if (dataSource == null) {
                dataSource = new DataSource2();
            }
            dataSource.addGroup(group.build());
        }
    }

    @Override
    public CardData getChild(int index) {
        buildDataSource();
        if (dataSource == null) {
            return null;
        }
        // Walks the groups while keeping a running total. For example, with group sizes 3 and 2
        // and index 4, the total reaches 3 and then 5 > 4, so node 4 - 3 = 1 of the second group
        // is returned. An index past the end gives null.
        int previousSize = 0;
        for (int i = 0; i < dataSource.getDataGroupSize(); i++) {
            FLCardDataGroup dataGroup = dataSource.getDataGroupByIndex(i);
            int groupSize = dataGroup.getCursor().getSize();
            previousSize += groupSize;
            if (index < previousSize) {
                return dataGroup.getNodeAt(index - (previousSize - groupSize));
            }
        }
        return null;
    }

    @Override
    public int getSize() {
        // Sums the node counts of every group, so the result matches the positions getChild walks.
        buildDataSource();
        if (dataSource == null) {
            return 0;
        }
        int totalSize = 0;
        for (int i = 0; i < dataSource.getDataGroupSize(); i++) {
            totalSize += dataSource.getDataGroupByIndex(i).getCursor().getSize();
        }
        return totalSize;
    }
}
