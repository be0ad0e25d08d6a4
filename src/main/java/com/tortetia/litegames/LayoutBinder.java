/*
 * Readiness check, LinearLayout binding and URI data loading through a DataCallback.
 */
package com.tortetia.litegames;

import android.widget.LinearLayout;

public interface LayoutBinder {

    boolean isReady();
    void bindLayout(LinearLayout linearLayout);
    void loadData(String uri, DataCallback dataCallback);
}
