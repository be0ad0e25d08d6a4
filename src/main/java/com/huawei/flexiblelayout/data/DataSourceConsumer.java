/*
 * Receives a whole data source; FLDynamicChildrenData hands its source to such a container instead
 * of returning nodes.
 */
package com.huawei.flexiblelayout.data;

public interface DataSourceConsumer {

    void acceptDataSource(DataSource2 dataSource);

}
