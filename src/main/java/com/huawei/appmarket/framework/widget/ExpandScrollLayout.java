package com.huawei.appmarket.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Vertical layout whose head view (a filter bar) scrolls away as the content below is pushed up,
 * and comes back when the content is pulled down while it stands at its top.
 */
public class ExpandScrollLayout extends LinearLayout {
    /**
     * Tells whether the content stands at its top, so that pulling down may expand the head.
     */
    public interface CanScrollListener {
        boolean canScroll();
    }

    /**
     * Older form of {@link CanScrollListener}: asks whether the shown child stands at its top.
     */
    public interface OnScrollListener {
        boolean isChildOnTop();
    }

    private View headView;

    private ViewPager viewPager;

    private View scrollableTab;

    private CanScrollListener canScrollListener;

    private OnScrollListener onScrollListener;

    /**
     * The scrolling content below the head, when a subclass names it.
     */
    protected View contentView;

    private boolean hasExpandLayout;

    private boolean expandEnabled = true;

    private final int touchSlop;

    private float lastY;

    private boolean dragging;

    public ExpandScrollLayout(Context context) {
        this(context, null);
    }

    public ExpandScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * The tab row stays in view when the head has scrolled away.
     */
    public void setScrollableTab(View scrollableTab) {
        this.scrollableTab = scrollableTab;
        requestLayout();
    }

    public void setOnScrollListener(CanScrollListener listener) {
        this.canScrollListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setHasExpandLayout(boolean hasExpandLayout) {
        this.hasExpandLayout = hasExpandLayout;
        if (!hasExpandLayout) {
            scrollTo(0, 0);
        }
    }

    public void setExpandEnabled(boolean expandEnabled) {
        this.expandEnabled = expandEnabled;
        if (!expandEnabled) {
            scrollTo(0, 0);
        }
    }

    /**
     * Shows the head fully when {@code expanded}, else leaves it scrolled away; scrolling follows
     * the same flag.
     */
    public void initTopStatus(boolean expanded) {
        this.expandEnabled = expanded;
        scrollTo(0, expanded ? 0 : getScrollRange());
    }

    private int getScrollRange() {
        if (headView == null || headView.getVisibility() == GONE) {
            return 0;
        }
        return headView.getMeasuredHeight();
    }

    private boolean canScrollLayout() {
        return hasExpandLayout && expandEnabled && getScrollRange() > 0;
    }

    private boolean isContentOnTop() {
        if (canScrollListener != null) {
            return canScrollListener.canScroll();
        }
        if (onScrollListener != null) {
            return onScrollListener.isChildOnTop();
        }
        return contentView == null || !contentView.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!canScrollLayout() || getChildCount() == 0) {
            return;
        }
        // The content below the head gets the whole height, so it fills the layout once the head is away.
        View content = contentView != null ? contentView : viewPager;
        if (content == null) {
            content = getChildAt(getChildCount() - 1);
        }
        if (content == headView || content.getParent() != this) {
            return;
        }
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (scrollableTab != null && scrollableTab.getParent() == this && scrollableTab.getVisibility() != GONE) {
            height -= scrollableTab.getMeasuredHeight();
        }
        content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScrollLayout()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                if (Math.abs(dy) > touchSlop) {
                    boolean collapse = dy < 0 && getScrollY() < getScrollRange();
                    boolean expand = dy > 0 && getScrollY() > 0 && isContentOnTop();
                    if (collapse || expand) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScrollLayout()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                int target = Math.max(0, Math.min(getScrollRange(), getScrollY() + dy));
                scrollTo(0, target);
                return true;
            default:
                dragging = false;
                return super.onTouchEvent(ev);
        }
    }
}
