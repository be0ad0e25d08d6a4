package com.tortetia.litegames;

import android.view.View;

/**
 * Binds to and unbinds from a view.
 *
 * @param <T> the view type
 */
public interface ViewBinder3<T extends View> {

    /**
     * Bind to view.
     *
     * @param holderView The view to bind to.
     */
    void onBind(T holderView);

    /**
     * Unbind from view.
     *
     * @param holderView The view to unbind from.
     */
    void onUnbind(T holderView);
}
