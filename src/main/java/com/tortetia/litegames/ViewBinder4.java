/*
 * Contract for binding JSON data with a callback, attaching to a linear layout, and reporting
 * availability.
 */
package com.tortetia.litegames;

import android.widget.LinearLayout;

public interface ViewBinder4 {
    public void bindData(String jsonString, final DataCallback2 callback);

    public void attachTo(final LinearLayout containerLayout);

    public boolean isAvailable();
}
