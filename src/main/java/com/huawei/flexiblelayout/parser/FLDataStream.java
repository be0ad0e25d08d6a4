package com.huawei.flexiblelayout.parser;

import com.huawei.flexiblelayout.data.FLCardDataSource;

/**
 * Parsed data as a tree under getRoot; apply hands it to an FLCardDataSource.
 */
public interface FLDataStream {
    DataItem getRoot();

    void apply(FLCardDataSource cardDataSource);
}
