/*
 * Contract for a view that hosts an FLayout, with its orientation and data-change and refresh
 * requests.
 */
package com.tortetia.litegames;

import android.view.View;

import com.huawei.flexiblelayout.FLayout;

public interface LayoutHost {

    enum Orientation {VERTICAL, HORIZONTAL}

    View getView();

    void setLayout(FLayout layout);

    Orientation getOrientation();

    void requestDataChanged(LayoutData item);

    void refresh();
}
