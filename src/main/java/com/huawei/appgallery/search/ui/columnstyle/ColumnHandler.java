/*
 * On view creation, records the current screen width in dp from the application configuration and
 * then calls the column system given at construction, if any.
 */
package com.huawei.appgallery.search.ui.columnstyle;

import com.huawei.appmarket.sdk.service.app.ApplicationWrapper;

public class ColumnHandler {
    int screenWidth;
    IColumnSystem columnSystem;

    public ColumnHandler(IColumnSystem columnSystem) {
        this.columnSystem = columnSystem;
    }

    public void onCreateView() {
        // This is the only place screenWidth is set, so it stays zero until onCreateView runs.
        this.screenWidth = ApplicationWrapper.getInstance().getContext().getResources().getConfiguration().screenWidthDp;
        if (this.columnSystem != null) {
            this.columnSystem.onColumnChange();
        }
    }
}
