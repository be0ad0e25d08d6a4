package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.NodeGroup;

public class NullNodeDataSource implements NodeDataSource {
    @Override
    public int getIndex() {
        return -1;
    }

    @Override
    public NodeGroup getNodeData() {
        return null;
    }

    @Override
    public int getPosition() {
        return 0;
    }
}
