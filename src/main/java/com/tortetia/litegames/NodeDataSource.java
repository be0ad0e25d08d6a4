package com.tortetia.litegames;

import com.huawei.flexiblelayout.data.FLCardDataGroup;

/**
 * A data group placed at a position of the layout, taking span positions.
 */
public interface NodeDataSource {
    int getSpan();

    FLCardDataGroup getData();

    int getPosition();
}
