/*
 * Adapts a ScrollableContent to ExpandScrollLayout's scroll listener by forwarding isChildOnTop.
 * The content is held through a weak reference, so the listener does not keep it reachable.
 */
package com.huawei.appgallery.foundation.ui.framework.cardframe.fragment;

import com.tortetia.litegames.ScrollableContent;
import com.huawei.appmarket.framework.widget.ExpandScrollLayout;

import java.lang.ref.WeakReference;

/**
 * ExpandScrollLayout滚动监听，控制滚动
 *
 */
public class ExpandLayoutScroll implements ExpandScrollLayout.OnScrollListener {
    private WeakReference<ScrollableContent> scrollListenerRef;

    public ExpandLayoutScroll(ScrollableContent listener) {
        this.scrollListenerRef = new WeakReference<>(listener);
    }

    @Override
    public boolean isChildOnTop() {
        if (scrollListenerRef != null) {
            ScrollableContent listener = scrollListenerRef.get();
            if (listener != null) {
                return listener.isChildOnTop();
            }
        }
        // Once the content has been collected, the child is reported as not being on top.
        return false;
    }
}
