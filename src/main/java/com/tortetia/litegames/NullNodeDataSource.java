package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.FLCardDataGroup;

public class NullNodeDataSource implements NodeDataSource {
    @Override
    public int getIndex() {
        return -1;
    }

    @Override
    public FLCardDataGroup getNodeData() {
        return null;
    }

    @Override
    public int getPosition() {
        return 0;
    }
}
