/*
 * Layout listener that, once an FLayout is ready, fills a new data source from the stored data
 * stream and sets it on that layout.
 */
package com.tortetia.litegames;

import androidx.annotation.NonNull;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.parser.FLDataStream;

/**
 * FLayout DataBinder.
 */
public class LayoutDataBinder implements FLayoutListener {
    private final FLDataStream dataStream;

    public LayoutDataBinder(@NonNull FLDataStream dataStream) {
        this.dataStream = dataStream;
    }

    @Override
    public void onLayoutReady(FLayout layout) {
        // A destroyed layout is logged and skipped, so no data source is built or set.
        if (layout.isDestroyed()) {
            Logger4.error("PageBundle", "apply error, layout is destroyed.");
            return;
        }

        com.huawei.flexiblelayout.data.DataSource2 dataSource = new com.huawei.flexiblelayout.data.DataSource2();
        // The stream must fill the source before it is handed to the layout.
        dataStream.apply(dataSource);
        layout.setDataSource(dataSource);
    }
}
