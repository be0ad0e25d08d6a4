/*
 * Declares a status view that inflates its own View, shows loading or a status code, resets, and
 * takes a retry listener.
 */
package com.tortetia.litegames;

import android.view.LayoutInflater;
import android.view.View;

public interface StatusView {
    View createView(LayoutInflater inflater);

    void showLoading();

    void showStatus(int statusCode);

    void reset();

    void setRetryClickListener(View.OnClickListener listener);

    boolean isEmpty();
}
