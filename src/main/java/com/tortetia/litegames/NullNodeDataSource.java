/*
 * Data source with no content: it reports position -1, a null data group and a span of zero.
 */
package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.FLCardDataGroup;

public class NullNodeDataSource implements NodeDataSource {
    @Override
    public int getPosition() {
        return -1;
    }

    @Override
    public FLCardDataGroup getData() {
        return null;
    }

    @Override
    public int getSpan() {
        return 0;
    }
}
