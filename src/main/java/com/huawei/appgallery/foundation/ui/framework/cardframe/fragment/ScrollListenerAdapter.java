/*
 * Bridges ExpandScrollLayout's scroll callback to a weakly held ScrollListener, so the layout can
 * ask whether scrolling is allowed without keeping the listener alive.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import com.huawei.appmarket.framework.widget.ExpandScrollLayout;
import com.huawei.appgallery.foundation.ui.framework.widget.recyclerview.ScrollListener;

import java.lang.ref.WeakReference;

public class ScrollListenerAdapter implements ExpandScrollLayout.ScrollCallback {

    private WeakReference<ScrollListener> listenerRef;

    public ScrollListenerAdapter(ScrollListener listener) {
        this.listenerRef = new WeakReference(listener);
    }

    @Override
    public boolean canScroll() {
        // Answers false once the listener has been collected, so a vanished listener counts as not
        // scrollable.
        if (this.listenerRef != null) {
            ScrollListener listener = (ScrollListener) this.listenerRef.get();
            if (listener != null) {
                return listener.canScroll();
            }
        }
        return false;
    }
}
