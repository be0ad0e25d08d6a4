/*
 * Answers the scroll layout's can-scroll query by asking the scrollable content whether its child
 * is at the top, holding that content only weakly.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import com.huawei.appmarket.framework.widget.ExpandScrollLayout;
import com.tortetia.litegames.ScrollableContent;

import java.lang.ref.WeakReference;

public class WeakCanScrollListener implements ExpandScrollLayout.CanScrollListener {

    private WeakReference<ScrollableContent> listenerRef;

    public WeakCanScrollListener(ScrollableContent listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public boolean canScroll() {
        if (listenerRef != null) {
            ScrollableContent listener = listenerRef.get();
            if (listener != null) {
                return listener.isChildOnTop();
            } else {
                // Once the content is collected, the layout is told it cannot scroll.
                return false;
            }
        } else {
            return false;
        }
    }
}
