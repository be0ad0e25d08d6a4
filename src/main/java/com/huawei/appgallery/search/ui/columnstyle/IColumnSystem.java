/*
 * Callback that ColumnHandler calls each time its onCreateView runs.
 */
package com.huawei.appgallery.search.ui.columnstyle;

public interface IColumnSystem {
    void onColumnChange();
}
