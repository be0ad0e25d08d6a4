package com.tortetia.litegames;

import com.huawei.flexiblelayout.adapter.FLAdapter;
import com.huawei.flexiblelayout.data.DataSource2;

/**
 * Adds nothing to FLAdapter. It only passes the data source to the superclass constructor.
 */
class CompatAdapter extends FLAdapter {
    public CompatAdapter(DataSource2 fl) {
        super(fl);
    }
}
