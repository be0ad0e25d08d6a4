/*
 * Node whose children, each made an FLNodeData, are later moved into a data group in one commit.
 * Update notifications raised before that are queued and replayed after the commit. It also
 * carries a data source, a last position and a space offset for callers, with no logic of its own
 * around them.
 */
package com.huawei.flexiblelayout.data;

import com.tortetia.litegames.CardValueHelper;

import java.util.ArrayList;
import java.util.List;

public class FLSNodeData extends FLNodeData {

    private final List<CardData> pendingNodes = new ArrayList<>();

    private DataSource2 dataSource;

    private int lastPosition;

    private int spaceOffset;

    public FLSNodeData(String type) {
        super(type);
    }

    private void flushPending() {
        for (CardData node : pendingNodes) {
            node.update();
        }
        pendingNodes.clear();
    }

    @Override
    public void addChild(CardData data) {
        // Non-node data is wrapped so that appendToGroup can cast every child to FLNodeData.
        if (!(data instanceof FLNodeData)) {
            FLNodeData wrapper = NodeDataFactory.getInstance().createNodeData();
            wrapper.addChild(data);
            data = wrapper;
        }
        super.addChild(data);
        // The listener only queues the node. flushPending later calls update on each queued entry,
        // so a node queued twice is updated twice.
        data.setUpdateListener(pendingNodes::add);
    }

    public void appendToGroup(FLCardDataGroup dataGroup) {
        FLCardDataGroup.PendingDataSet editor = dataGroup.addData();
        // Reads the stored list directly and drops each child's provider before the child enters
        // the group editor.
        for (CardData node : super.getChildren()) {
            node.setProvider(null);
            editor.add((FLNodeData) node);
        }
        editor.commit();
        // Queued updates run after the commit, so they reach nodes that are already in the group.
        flushPending();
    }

    @Override
    public Object get() {
        return CardValueHelper.valueOf(this);
    }

    public DataSource2 getDataSource() {
        return dataSource;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public int getSpaceOffset() {
        return spaceOffset;
    }

    public void setDataSource(DataSource2 dataSource) {
        this.dataSource = dataSource;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public void setSpaceOffset(int spaceOffset) {
        this.spaceOffset = spaceOffset;
    }
}
