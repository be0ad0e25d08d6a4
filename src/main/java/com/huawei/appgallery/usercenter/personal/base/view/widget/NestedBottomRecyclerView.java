/*
 * Pull-up list that works with a header-aware parent. It reports extra vertical scroll capacity to
 * a parent implementing HeaderStateChecker, so nested scrolling reaches that parent. It also turns
 * its over-scroll callbacks into expanded, progress and collapsed events for a
 * HeaderScrollListener.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.huawei.uikit.hwrecyclerview.widget.HwOnOverScrollListener;

public class NestedBottomRecyclerView extends PullUpListView {
    private HeaderScrollListener headerScrollListener;

    public NestedBottomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NestedBottomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedBottomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Under a HeaderStateChecker parent, dy > 0 always reports true. For dy < 0 it reports true
     * while the parent says it is collapsible, and otherwise falls back to the list's own answer.
     */
    @Override
    public boolean canScrollVertically(int dy) {
        ViewParent parent = getParent();
        if (dy > 0) {
            if (parent instanceof HeaderStateChecker) {
                return true;
            }
        } else if (dy < 0) {
            if (parent instanceof HeaderStateChecker) {
                final HeaderStateChecker checker = (HeaderStateChecker) parent;
                if (checker.isCollapsible()) {
                    return true;
                } else {
                    return super.canScrollVertically(dy);
                }
            }
        }
        return super.canScrollVertically(dy);
    }

    /**
     * The listener is installed on each attach and reads headerScrollListener when an event fires.
     * So setScrollDownListener may be called before or after attaching, and with a null listener
     * the events are simply dropped.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 设置OverScroll监听器，将事件转传出去
        setOverScrollListener(new HwOnOverScrollListener() {
            @Override
            public void onOverScrollStart() {
                if (headerScrollListener != null) {
                    headerScrollListener.onExpanded();
                }
            }

            @Override
            public void onOverScrolled(float scrollFraction) {
                if (headerScrollListener != null) {
                    headerScrollListener.onProgressChanged(scrollFraction);
                }
            }

            @Override
            public void onOverScrollEnd() {
                if (headerScrollListener != null) {
                    headerScrollListener.onCollapsed();
                }
            }
        });
    }

    public void setScrollDownListener(HeaderScrollListener listener) {
        this.headerScrollListener = listener;
    }
}
