package com.huawei.flexiblelayout.parser;

import com.huawei.flexiblelayout.data.DataSource2;


/**
 * Parsed data as a tree under getRoot; apply hands it to an DataSource2.
 */
public interface FLDataStream {
    DataItem getRoot();

    void apply(DataSource2 cardDataSource);
}
