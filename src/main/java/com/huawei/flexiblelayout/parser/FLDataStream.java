package com.huawei.flexiblelayout.parser;

import com.huawei.flexiblelayout.data.DataSource2;


/**
 * Parsed data, ready to be handed to a DataSource2 by apply.
 */
public interface FLDataStream {
    /**
     * Same as apply(source, true).
     */
    void apply(DataSource2 cardDataSource);

    /**
     * Adds the parsed groups to the source. With merge, the nodes of a group whose id the source
     * already holds are added to that group instead of a new one.
     */
    void apply(DataSource2 cardDataSource, boolean merge);
}
