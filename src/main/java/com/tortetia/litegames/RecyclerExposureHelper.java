/*
 * Reports per-item exposure for a RecyclerView. After bind, each scroll walks the visible
 * positions and tells the listener, for each item that is on screen, whether more than half its
 * width is visible. Nothing is reported until bind attaches the scroll listener, and only scroll
 * events trigger a check.
 */
package com.tortetia.litegames;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.utils.FastLogUtils;

import org.jetbrains.annotations.NotNull;

public class RecyclerExposureHelper {


    private RecyclerView recyclerView;
    private StateListener listener;

    private void handleVisibleItems() {
        // Skips the whole pass when the list itself is hidden or entirely off screen.
        if (!recyclerView.isShown() || !recyclerView.getGlobalVisibleRect(new Rect())) {
            FastLogUtils.wF("ViewExposeUtil", "recyclerView not isShown");
            return;
        }

        try {
            // Stays {0, 0} for layout managers other than LinearLayoutManager, so only position 0
            // is then checked.
            int[] visibleRange = new int[2];
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                visibleRange = getVisiblePositionRange((LinearLayoutManager) layoutManager);
            }
            if (visibleRange == null || visibleRange.length < 2) {
                return;
            }
            // The range is inclusive; with an empty list both ends are NO_POSITION, which is -1.
            for (int i = visibleRange[0]; i <= visibleRange[1]; i++) {
                View itemView = layoutManager.findViewByPosition(i);
                exposeItemIfVisible(itemView, i);
            }
        } catch (Exception e) {
            FastLogUtils.wF("ViewExposeUtil", "handleCurrentVisibleItems error");
        }
    }

    // Reports an item as visible when more than half of its width is on screen.
    private void exposeItemIfVisible(View itemView, int position) {
        if (itemView == null || itemView.getVisibility() != View.VISIBLE) return;
        // Items with no on-screen part get no callback at all, while partly visible ones report
        // false. A width of 301 gives 301 / 2 = 150 by integer division, so 151 visible pixels
        // count and 150 do not.
        if (itemView.isShown() && itemView.getGlobalVisibleRect(new Rect())) {
            Rect visibleRect = new Rect();
            boolean isVisible = itemView.getGlobalVisibleRect(visibleRect);
            if (isVisible && visibleRect.width() > itemView.getMeasuredWidth() / 2) {
                listener.onStateChanged(true, position);
            } else {
                listener.onStateChanged(false, position);
            }
        }

    }

    private int[] getVisiblePositionRange(LinearLayoutManager layoutManager) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return new int[]{first, last};
    }

    public void bind(@NotNull RecyclerView recyclerView, @NotNull StateListener stateListener) {
        this.recyclerView = recyclerView;
        this.listener = stateListener;
        // The listener is attached only if the list is visible at bind time; a list that becomes
        // visible later is not tracked by this call.
        if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                    RecyclerExposureHelper.this.handleVisibleItems();
                }
            });
        } else {
            FastLogUtils.wF("ViewExposeUtil", "recyclerView not show");
        }
    }

}
