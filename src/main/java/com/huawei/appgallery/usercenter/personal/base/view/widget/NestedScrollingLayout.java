/*
 * Coordinates a scrollable header with nested-scrolling children by scrolling the layout itself
 * between 0 and maxScrollY. The first child that accepts a nested scroll drives the header in
 * onNestedPreScroll, and later children have their scroll consumed. The offset is classified
 * against normalScrollY, half of maxScrollY and maxScrollY. When the last nested child stops,
 * settleScroll either reports expanded or collapsed or animates to a rest point. Scroll changes
 * are relayed to the pull-up list and, past the normal position, to the ScrollListener.
 */
package com.huawei.appgallery.usercenter.personal.base.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.widget.PullUpListView;
import com.tortetia.litegames.AppLogger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 嵌套滑动布局：顶部区域随嵌套滚动的子view一起纵向滚动，在展开与收起两种状态之间切换
 */
public class NestedScrollingLayout extends LinearLayout implements NestedScrollingParent2, HeaderStateChecker {
    private static final String TAG = "NestedScrollingLayout";
    // 正常展示时的顶部滚动值
    private int normalScrollY = -1;
    // 中间过渡态时的滚动值
    private int midScrollY = -1;
    // 最大滚动值
    private int maxScrollY = -1;

    /**
     * Offset seen by the previous onScrollChanged, used to detect a move from above normalScrollY
     * back to it or below.
     */
    private int lastScrollY = -1;

    /**
     * Children with an active nested scroll, in acceptance order; only index 0 moves the header.
     */
    private List<View> nestedViews = new ArrayList<>(2);
    // 辅助回调事件
    private NestedScrollingParentHelper scrollHelper = new NestedScrollingParentHelper(this);
    // 动画，时长250ms
    private ValueAnimator animator;
    // 高度计算辅助类
    private HeaderHeightProvider heightProvider;
    // 监听器，用于触发header的动画事件
    private ScrollListener normalScrollListener;
    private ExpandStateListener stateListener;
    // 收起状态控制变量
    private boolean expanded = true;
    /**
     * Cast to PullUpListView in onScrollChanged, so setTopAndRecyclerView must be given that type
     * or null.
     */
    private View pullUpView;

    public NestedScrollingLayout(Context context) {
        this(context, null);
    }

    public NestedScrollingLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any upward header offset counts as collapsible, which lets the bottom list hand upward drags
     * back to this layout.
     */
    @Override
    public boolean isCollapsible() {
        return getScrollY() > 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        if (!nestedViews.contains(child)) {
            nestedViews.add(child);
        }
        scrollHelper.onNestedScrollAccepted(child, target, nestedScrollAxes, type);
    }

    /**
     * Events for a second or later pointer are reported as handled without reaching children, so
     * only the first finger drives the nested scroll.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getPointerCount() > 1 && ev.getActionIndex() >= 1) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getNestedScrollAxes() {
        return scrollHelper.getNestedScrollAxes();
    }

    /**
     * Pending states are reported before the target is removed, and settling starts only once
     * every nested child has stopped.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        ScrollState state = getCurrentScrollState();
        if (state == ScrollState.PENDING_EXPAND) {
            notifyExpandChanged(true);
        } else if (state == ScrollState.PENDING_COLLAPSE) {
            notifyExpandChanged(false);
        }

        nestedViews.remove(target);
        if (isNullOrEmpty(nestedViews)) {
            settleScroll();
        }
        scrollHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        updateScrollRange();
        // A target other than the first nested child has both deltas marked consumed, so it
        // neither scrolls itself nor moves the header. An empty list yields null and also lands
        // here.
        if (getListItem(nestedViews, 0) != target) {
            // 非顶部滚动的view，不做处理
            consumed[0] = dx;
            consumed[1] = dy;
            return;
        }

        boolean canScrollDownVertically = dy > 0 && getScrollY() < maxScrollY;

        boolean canScrollUpVertically = false;
        // For a RecyclerView with a LinearLayoutManager, the content offset tells whether the list
        // has moved away from its top; any other view is asked directly.
        if (target instanceof RecyclerView && ((RecyclerView)target).getLayoutManager() instanceof LinearLayoutManager) {
            canScrollUpVertically = ((RecyclerView) target).computeVerticalScrollOffset() > 0;
        } else {
            canScrollUpVertically = target.canScrollVertically(-1);
        }

        // The header follows a downward drag only while it is offset and the child's content is at
        // its top. E.g. scrollY 120, list offset 0 and dy -30 scroll the header to 90 and consume
        // -30.
        canScrollUpVertically = dy < 0 && getScrollY() > 0 && !canScrollUpVertically;

        if (canScrollDownVertically || canScrollUpVertically) {
            // 当前位于滚动探索区间的情况，直接处理嵌套滚动事件
            this.scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    /**
     * Only touch-driven scrolls are accepted, and a running settle animation is cancelled so the
     * finger takes over. The equality test rejects any request that includes the horizontal axis.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        if (type == ViewCompat.TYPE_TOUCH) {
            // 仅处理手指接触引发的滚动
            if (isAnimating()) {
                cancelAnimator();
            }
            return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
        } else {
            return false;
        }
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        /*
         * 根据当前滚动状态和velocityY，判断是否要消耗掉fling事件
         */
        ScrollState state = getCurrentScrollState();
        // The fling is swallowed for any view other than the first nested child, for targets that
        // are not a RecyclerView, and for an upward fling while the header is over-scrolled,
        // expanded or pending expand. Otherwise the list flings normally.
        View currentView = getListItem(nestedViews, 0);
        if (currentView != target) {
            return true;
        }

        if (target instanceof RecyclerView) {
            if (velocityY > 0
                    && (state == ScrollState.EXPAND || state == ScrollState.PENDING_EXPAND || state == ScrollState.OVER_SCROLL)) {
                // 未收起时向上fling，直接消耗掉事件
                return true;
            } else {
                AppLogger2.logVerbose(TAG, "onNestedPreFling,"
                        + "canScrollDown:" + target.canScrollVertically(-1)
                        + ",canScrollUp:" + target.canScrollVertically(1));
            }
        } else {
            return true;
        }
        return false;
    }

    private boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Returns null for empty lists or out-of-range positions, so comparisons against a target fail
     * instead of throwing.
     */
    private <T> T getListItem(List<T> list, int position) {
        return isNullOrEmpty(list) || position < 0 || position >= list.size() ? null : list.get(position);
    }

    private boolean isAnimating() {
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    private void cancelAnimator() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View pullUpView = this.pullUpView;
        if(pullUpView != null){
            (((PullUpListView)pullUpView)).notifyScrollChanged();
        }
        super.onScrollChanged(l, t, oldl, oldt);
        int scrollY = getScrollY();
        // Moving from above normalScrollY back to it or below reports a single (0, 0) so listeners
        // can reset.
        if (scrollY >= 0 && scrollY <= normalScrollY && lastScrollY > normalScrollY) {
            if (normalScrollListener != null) {
                normalScrollListener.onScrolled(0f, 0);
            }
        }
        // E.g. normal 40, max 340 and scrollY 190 give fraction 0.5 and distance 150.
        if (scrollY > normalScrollY) {
            // 回调给外部，交个外部处理
            if (normalScrollListener != null) {
                normalScrollListener.onScrolled(getScrollFraction(scrollY), scrollY - normalScrollY);
            }
        }
        lastScrollY = scrollY;
    }


    /**
     * scrollBy and the animator's setScrollY both reach this method. The offset is clamped to
     * 0..maxScrollY against a freshly computed range, and an unchanged offset makes no call.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y < 0){
            y = 0;
        }
        updateScrollRange();
        if (y > maxScrollY){
            y = maxScrollY;
        }

        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    private float getScrollFraction(int scrollY) {
        return (scrollY - normalScrollY) * 1.0f / (maxScrollY - normalScrollY);
    }

    /**
     * Rest states only report expanded or collapsed. Otherwise it animates over 250 ms, to
     * normalScrollY from over-scroll or pending expand, or to maxScrollY from pending collapse. A
     * running animation is left alone rather than restarted.
     */
    private void settleScroll() {
        updateScrollRange();
        ScrollState state = getCurrentScrollState();
        if (state == ScrollState.EXPAND || state == ScrollState.COLLAPSE) {
            if (state == ScrollState.EXPAND) {
                notifyExpandChanged(true);
            } else {
                notifyExpandChanged(false);
            }
            return;
        }

        int currentY = getScrollY();
        int nextY = currentY;

        if (state == ScrollState.OVER_SCROLL) {
            nextY = normalScrollY;
        } else if (state == ScrollState.PENDING_EXPAND) {
            nextY = normalScrollY;
        } else if (state == ScrollState.PENDING_COLLAPSE) {
            nextY = maxScrollY;
        } else {
            // 其他情况，不执行动画
            return;
        }
        if (isAnimating()) {
            // 动画进行时，不用重新设置
            return;
        }
        animator = ValueAnimator.ofInt(currentY, nextY);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object value = animation.getAnimatedValue();
                NestedScrollingLayout.this.setScrollY((int) value);
            }
        });
        animator.start();
    }

    /**
     * With a height provider this overwrites any value from setMaxScrollY on every call; without
     * one, that value stands.
     */
    private void updateScrollRange() {
        if (heightProvider != null) {
            maxScrollY = heightProvider.getMaxHeight() - heightProvider.getMinHeight();
        }
    }

    /**
     * With normal 40 and max 300 the midpoint is 150: 0-39 is over-scroll, 40 expand, 41-149
     * pending expand, 150-299 pending collapse and 300 collapse; anything else is UN_KNOWN.
     */
    private ScrollState getCurrentScrollState() {
        updateScrollRange();
        midScrollY = maxScrollY / 2;
        ScrollState state = ScrollState.UN_KNOWN;
        int currentScrollY = getScrollY();

        if (currentScrollY >= 0 && currentScrollY < normalScrollY) {
            state = ScrollState.OVER_SCROLL;
        } else if (currentScrollY == normalScrollY) {
            state = ScrollState.EXPAND;
        } else if (currentScrollY > normalScrollY && currentScrollY < midScrollY) {
            state = ScrollState.PENDING_EXPAND;
        } else if (currentScrollY >= midScrollY && currentScrollY < maxScrollY) {
            state = ScrollState.PENDING_COLLAPSE;
        } else if (currentScrollY == maxScrollY) {
            state = ScrollState.COLLAPSE;
        }
        return state;
    }

    /**
     * Fires only on a real change; since expanded starts true, the first expanded report is
     * silent.
     */
    private void notifyExpandChanged(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            if (stateListener != null) {
                stateListener.onExpandChanged(expanded);
            }
        }
    }

    public void setNormalScrollListener(ScrollListener normalScrollListener) {
        this.normalScrollListener = normalScrollListener;
    }

    public void setMaxScrollY(int maxScrollY) {
        this.maxScrollY = maxScrollY;
    }

    /**
     * Also resets lastScrollY, so the first scroll change is not taken as a return from above the
     * normal position.
     */
    public void setNormalScrollY(int normalScrollY) {
        this.normalScrollY = normalScrollY;
        this.lastScrollY = normalScrollY;
    }

    public void setStateChangedListener(ExpandStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The header gives the scroll range; the list below it is told when the layout scrolls.
     */
    public void setTopAndRecyclerView(HeaderHeightProvider header, View list) {
        this.heightProvider = header;
        this.pullUpView = list;
    }

    public enum ScrollState {
        OVER_SCROLL, EXPAND, PENDING_EXPAND, PENDING_COLLAPSE, COLLAPSE, UN_KNOWN
    }

    public interface ExpandStateListener {
        void onExpandChanged(boolean expand);
    }

    public interface ScrollListener {
        /**
         * 滚动超过正常位置时回调
         *
         * @param scrollFraction 当前滚动比例
         * @param distance       超过正常位置的滚动距离
         */
        void onScrolled(float scrollFraction, int distance);
    }
}
