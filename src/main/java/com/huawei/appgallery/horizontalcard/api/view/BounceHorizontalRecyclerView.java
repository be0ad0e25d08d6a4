/*
 * Horizontal RecyclerView that decides per gesture whether the parent may intercept touches,
 * optionally adds an edge bounce through BounceHandler, and fires a load-more callback near the
 * end of the list. dispatchTouchEvent records the down point and compares horizontal and vertical
 * travel on each move. The resulting horizontalScrolling flag is reapplied in
 * onInterceptTouchEvent and onTouchEvent. onScrollStateChanged tracks the last visible item and
 * calls LoadListener at most once per gesture while not already loading, and smooth scrolls use an
 * ease-out curve.
 */
package com.huawei.appgallery.horizontalcard.api.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.appgallery.foundation.ui.framework.widget.BounceHandler;
import com.tortetia.litegames.HorizontalCardType;
import com.tortetia.litegames.Styleables;
import com.tortetia.litegames.FormatUtils;

/**
 * 支持边缘回弹的横向RecyclerView控件
 */
@SuppressLint("ClickableViewAccessibility")
public class BounceHorizontalRecyclerView extends RecyclerView implements BounceHandler.BounceView {
    /**
     * Created only when bounceEnabled is read as true from the layout attributes; stays null
     * otherwise.
     */
    protected BounceHandler bounceHelper = null;
    protected boolean bounceEnabled = false;
    private Interpolator interpolator;
    private float downY = 0;
    private float downX = 0;

    private boolean horizontalScrolling = false;
    private boolean unInterceptOnRight = false;
    /**
     * Kept between calls, so with a non-linear layout manager the last known position is reused.
     */
    private int lastVisiblePosition;
    /**
     * Set when onLoad returns true and cleared only through setLoading(false); until then no
     * further load is attempted.
     */
    private boolean loading = false;
    /**
     * Re-armed on each ACTION_DOWN and cleared once a load is attempted, which limits loads to one
     * per gesture.
     */
    private boolean enableLoad = false;
    /**
     * Number of trailing items left before the end when loading starts; 1 means the last item must
     * be visible.
     */
    private int startLoadNum = 1;
    private TouchListener touchListener;
    private LoadListener loadListener;

    public BounceHorizontalRecyclerView(Context context) {
        super(context);
        initAttributes(null);
        initInterpolator();
    }

    public BounceHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initInterpolator();
    }

    public BounceHorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        initInterpolator();
    }

    private void initInterpolator() {
        interpolator = new BounceInterpolator();
    }

    /**
     * Reads bounceEnabled from the styled attributes, logging rather than throwing on failure, and
     * always recycles the TypedArray.
     */
    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = null;
            try {
                ta = getContext().obtainStyledAttributes(attrs, Styleables.BounceHorizontalRecyclerView);
                bounceEnabled = ta.getBoolean(Styleables.BounceHorizontalRecyclerView_bounceEnabled, false);
            } catch (RuntimeException e) {
                HorizontalCardType.INSTANCE.e("BounceHorizontalRecyclerView", "init(AttributeSet attrs) " + e.toString());
            } finally {
                if (ta != null)
                    ta.recycle();
            }
        }
        // Nested scrolling is disabled whether or not attributes were given.
        setNestedScrollingEnabled(false);
        if (bounceEnabled) {
            bounceHelper = new BounceHandler(this);
        }
    }

    @Override
    public boolean isLeft() {
        // At the left edge when the content cannot scroll any further toward negative x.
        return !canScrollHorizontally(-1);
    }

    @Override
    public boolean isRight() {
        return !canScrollHorizontally(1);
    }

    @Override
    public boolean isTop() {
        return false;
    }

    @Override
    public boolean isBottom() {
        return false;
    }

    /**
     * 是否已在边缘且继续向外滑动
     *
     * @param ev 滑动事件
     * @return true if 已在边缘且继续向外滑动
     */
    private boolean shouldInterceptHorizontal(MotionEvent ev) {
        // With FormatUtils.isFeatureEnabled true, this is a rightward drag at the left edge;
        // otherwise it is a leftward drag at the right edge.
        return (FormatUtils.isFeatureEnabled(getContext()) && ((ev.getX() - downX) > 0) && isLeft()) ||
                (!FormatUtils.isFeatureEnabled(getContext()) && ((ev.getX() - downX) < 0) && isRight());
    }


    /**
     * @param ev 滑动事件
     * @return return 横向滑动距离
     */
    public int getDeltaX(MotionEvent ev) {
        return Math.abs((int) (ev.getX() - downX));
    }

    /**
     * @param ev 滑动事件
     * @return return 纵向滑动距离
     */
    public int getDeltaY(MotionEvent ev) {
        return Math.abs((int) (ev.getY() - downY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            // 触摸点下去时的坐标
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downX = ev.getX();
                enableLoad = true;
                break;
            // There are three cases. If unInterceptOnRight is set and the drag pushes past the
            // edge, the down point is reset and the parent may take over. If horizontal travel is
            // at least the vertical travel, for example dx 30 and dy 10, the parent is blocked;
            // otherwise the parent may intercept.
            case MotionEvent.ACTION_MOVE:
                // 滑动距离
                if (unInterceptOnRight && shouldInterceptHorizontal(ev)) {
                    downY = ev.getY();
                    downX = ev.getX();
                    horizontalScrolling = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                } else if (getDeltaX(ev) >= getDeltaY(ev)) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    horizontalScrolling = true;
                } else {
                    horizontalScrolling = false;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            default:
                break;
        }
        // The event always reaches the normal dispatch; the code above only adjusts parent
        // interception.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reapplies the block on every intercept check while a horizontal drag is in progress.
        if (horizontalScrolling && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (bounceEnabled && bounceHelper != null) {
            // Every event seen here is forwarded to the bounce helper, not only touch-downs.
            bounceHelper.recordTouchDown(ev);
        }
        // An IllegalArgumentException from the base class is swallowed and treated as not
        // intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 忽略异常，不拦截
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (horizontalScrolling && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        try {
            // The touch-end callback fires before bounce handling, so it runs even when the bounce
            // helper consumes the up event.
            if (ev.getAction() == MotionEvent.ACTION_UP && touchListener != null) {
                // 触摸事件结束回调
                touchListener.onTouchEnd();
            }
            // When the bounce helper consumes the event, the normal scrolling is skipped.
            if (bounceEnabled && bounceHelper != null && bounceHelper.onTouchEvent(ev)) {
                return true;
            }
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Errors are logged and the event is reported as not handled.
            HorizontalCardType.INSTANCE.e("BounceHorizontalRecyclerView", "onTouchEvent(MotionEvent ev)  " + e.toString());
        }
        return false;
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        // Every two-argument smooth scroll goes through the ease-out interpolator.
        super.smoothScrollBy(dx, dy, interpolator);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setEnableLoad(boolean enableLoad) {
        this.enableLoad = enableLoad;
    }

    public void setStartLoadNum(int startLoadNum) {
        this.startLoadNum = startLoadNum;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScrollStateChanged(int state) {
        int itemCount = getLayoutManager().getItemCount();
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
            lastVisiblePosition = manager.findLastVisibleItemPosition();
        }
        // The position is refreshed before this check, so it stays current even while loading is
        // blocked.
        if (!enableLoad || loading) {
            return;
        }
        // For example, with 10 items and startLoadNum 1, loading starts once item 9 is the last
        // visible one.
        if (lastVisiblePosition >= itemCount - startLoadNum) {
            if (loadListener != null) {
                // enableLoad is cleared before the call, so a listener that returns false is not
                // called again until the next touch-down or setEnableLoad(true).
                enableLoad = false;
                if (loadListener.onLoad()) {
                    loading = true;
                }
            }
        }
    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setUnInterceptOnRight(boolean unInterceptOnRight) {
        this.unInterceptOnRight = unInterceptOnRight;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface LoadListener {
        boolean onLoad();
    }

    /**
     * Recycleview中touch事件的回调
     */
    public interface TouchListener {
        /**
         * touch事件结束后回调函数
         */
        void onTouchEnd();
    }

    /**
     * 减速插值器
     */
    private static class BounceInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Computes 1 - (1 - t)^2 for t in 0..1, fast at the start and slowing to a stop; for
            // example, t = 0.5 gives 0.75.
            return (float) (1.0 - Math.pow(Math.abs(input - 1.0f), 2.0));
        }
    }

}
