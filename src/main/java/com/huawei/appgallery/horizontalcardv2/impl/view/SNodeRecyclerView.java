/*
 * Horizontal card list with snapping, a right-to-left aware layout and touch sharing with a
 * vertically scrolling parent. Touch-down records the start point; each move compares horizontal
 * and vertical travel from it, and when horizontal wins the parent is told not to intercept, a
 * choice the intercept and touch handlers repeat. Scroll states feed the video player: reaching
 * idle starts auto-play if a video is inside, and when the onScrolled flag is set, scroll events
 * pass on the last state. A custom layout manager widens the reported visible range to every
 * laid-out neighbour.
 */
package com.huawei.appgallery.horizontalcardv2.impl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastapp.quickcard.state.GravitySnapHelper;
import com.huawei.appmarket.support.video.VideoPlayerManager;
import com.huawei.flexiblelayout.adapter.FLLinearLayoutManager;
import android.text.TextUtils;

import java.util.Locale;

public class SNodeRecyclerView extends AbsSNodeRecyclerView {
    /**
     * Last state seen by onScrollStateChanged, which onScrolled passes on to the video player.
     */
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private float lastTouchY = 0;
    private float lastTouchX = 0;
    /**
     * Set on each move and not reset on touch-down, so the intercept and touch handlers repeat the
     * last move's decision until the next move.
     */
    private boolean horizontalScroll = false;
    private long lastScrollTime;

    public SNodeRecyclerView(@NonNull Context context) {
        super(context);
        setupLayout(context);
    }

    public SNodeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayout(context);
    }

    public SNodeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupLayout(context);
    }

    private void setupLayout(Context context) {
        LinearLayoutManager layout = new HorizontalLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Locale direction 1 is right-to-left, so those locales mirror the list; other locales
        // keep the default direction.
        if (isRTL()) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Turning off padding clipping lets items draw into the padding area while scrolling.
        setClipToPadding(false);
        setLayoutManager(layout);
    }

    private boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }


    @Override
    public void attachSnapHelper() {
        // Clears any existing fling listener first, so the new snap helper can install its own.
        setOnFlingListener(null);
        GravitySnapHelper snapHelper = new GravitySnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    public int horizontalDistance(MotionEvent event) {
        return Math.abs((int) (event.getX() - lastTouchX));
    }

    public int verticalDistance(MotionEvent event) {
        return Math.abs((int) (event.getY() - lastTouchY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Ties count as horizontal. For example, 30 px across and 30 down keeps the
                // gesture here, while 10 across and 40 down hands it back to the parent. Both
                // distances are measured from the touch-down point, not from the previous move.
                if (horizontalDistance(ev) >= verticalDistance(ev)) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    horizontalScroll = true;
                } else {
                    horizontalScroll = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            // The move branch falls through into these cases, which only break.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (horizontalScroll) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        // An IllegalArgumentException from the base class is caught and treated as not
        // intercepting.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        scrollState = state;
        // Auto-play runs only on reaching idle, and only when a video is inside this list.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            if (VideoPlayerManager.getInstance().hasVideoIn(this)) {
                VideoPlayerManager.autoPlay(getContext());
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (getOnScrolled()) {
            long currentTime = System.currentTimeMillis();
            // handle at most once every 100 ms
            if (currentTime - lastScrollTime < 100) {
                return;
            }
            // The time is updated only when the check passes. So after one handled call, calls 40
            // ms and 90 ms later are skipped and one 100 ms later goes through.
            lastScrollTime = currentTime;
            VideoPlayerManager.getInstance().setScrollState(scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (horizontalScroll) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouchEvent(e);
    }

    /**
     * Linear manager that widens the visible range by checking neighbouring positions for attached
     * views.
     */
    private static class HorizontalLayoutManager extends FLLinearLayoutManager {
        private HorizontalLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public int findFirstVisibleItemPosition() {
            final int posCandidate = super.findFirstVisibleItemPosition();
            int pos = posCandidate;
            // Walks back while the previous position still has an attached view, so laid-out items
            // that are only partly shown count too; for example, candidate 3 with views for 1 and
            // 2 gives 1.
            while (pos > 0 && findViewByPosition(pos - 1) != null) {
                pos--;
            }
            return pos;
        }

        @Override
        public int findLastVisibleItemPosition() {
            final int posCandidate = super.findLastVisibleItemPosition();
            int pos = posCandidate;
            // Same walk forward, stopping at the last item; AbsSNodeRecyclerView uses this value
            // for its load-more check.
            while (pos < getItemCount() - 1 && findViewByPosition(pos + 1) != null) {
                pos++;
            }
            return pos;
        }

        @Override
        public void scrollToPositionWithOffset(int position, int offset) {
            int pos = position;
            // Shifts the target by one, except for position 0. For example, 3 scrolls to 4; 0
            // stays 0 unless the first visible item is 1, in which case it becomes 1.
            if (position == 0 && super.findFirstVisibleItemPosition() != 1) {
                pos = 0;
            } else {
                pos++;
            }
            super.scrollToPositionWithOffset(pos, offset);
        }
    }

}
