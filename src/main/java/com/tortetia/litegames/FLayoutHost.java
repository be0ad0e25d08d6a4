/*
 * Contract for a view host that a FLayout attaches to and detaches from; it exposes its view and
 * orientation and takes data-change requests.
 */
package com.tortetia.litegames;

import android.view.View;

import com.huawei.flexiblelayout.FLayout;
import com.huawei.flexiblelayout.data.changed.FLDataChangedRequest;

public interface FLayoutHost {

    enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    View getView();

    Orientation getOrientation();

    void requestDataChanged(FLDataChangedRequest dataSource);

    void attachLayout(FLayout layout);

    void detachLayout();

}
